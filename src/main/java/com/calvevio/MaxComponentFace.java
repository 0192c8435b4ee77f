/*
 * Minimal contract that lets a component render itself as XML text into a buffer.
 */
package com.calvevio;

public interface MaxComponentFace {
  public  StringBuffer toXML(Object oDOMDocument);
}
