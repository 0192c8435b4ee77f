package com.oOOoOoOo0OOOOOo0OOOOo0.oOoo00OOOo000O000oOooO;

import com.calvevio.grid.evaluator.MathCommand;

/**
 * System function base; empty until the report builder issue fills it.
 */
public class BaseCells extends MathCommand {
}
