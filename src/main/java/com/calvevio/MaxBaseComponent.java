/*
 * Concrete component that cannot be created with new, because its only constructor always throws.
 */
package com.calvevio;

import com.core.BaseBaseComponent;

public class MaxBaseComponent
    extends BaseBaseComponent
    implements MaxBaseComponentFace {
  public MaxBaseComponent() throws  Exception {
	  throw new Exception("can not use new MaxBaseComponent().");
  }


}
