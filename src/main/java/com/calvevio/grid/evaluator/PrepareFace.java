/*
 * Empty marker interface with no methods, so implementing it only tags a type.
 */
package com.calvevio.grid.evaluator;

public interface PrepareFace {
}
