/*
 * A read-only view of one command parameter: its name, its integer type code and its value as a
 * string.
 */
package com.calvevio.designer;

public interface MaxCommandParamFace {
  public abstract String getParamName();

  public abstract int getParamType();

  public abstract String getParamValue();

}
