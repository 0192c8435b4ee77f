/*
 * Subclass of BasePrintMessage adding only a no-argument constructor and an empty method.
 */
package com.calvevio.debug;

import com.maxcore.debug.BasePrintMessage;

public class MaxPrintMessage extends BasePrintMessage {

    public MaxPrintMessage() {
	    super();
	 }
 public void EmptyMethod(){
 	      
	      }
}
