package com.maxengine.functions;

import com.calvevio.grid.evaluator.MathCommand;

/**
 * System function base; empty until the report builder issue fills it.
 */
public class AbstractSubReport extends MathCommand {
}
