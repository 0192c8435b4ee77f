package com.calvevio.grid;

import com.runtime.function.FunctionManagerBase;

/**
 * Declares no members; all behaviour comes from FunctionManagerBase.
 */
public class FunctionManager extends FunctionManagerBase {
}
