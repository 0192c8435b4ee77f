package com.runtime.function;

import com.calvevio.grid.definefun.*;
import com.calvevio.grid.definefun.convert.*;
import com.calvevio.grid.definefun.datetime.*;
import com.calvevio.grid.definefun.format.*;
import com.calvevio.grid.definefun.math.*;
import com.calvevio.grid.definefun.string.*;
import com.calvevio.grid.evaluator.MathCommandFace;
import com.calvevio.grid.sysfun.*;

import java.util.HashMap;

/**
 * The name to function registry: one class per lower-cased name, a new instance per lookup, as a
 * function keeps its argument count, variables and options in fields. It holds every class of
 * grid/definefun under its class name lower-cased and the system functions of grid/sysfun.
 */
public class FunctionManagerBase {

	private static final HashMap functions = new HashMap(100);

	static {
		Class[] defined = { ColsMap.class, Dict.class, FusionCharts.class, IIF.class,
				com.calvevio.grid.definefun.List.class, Loop.class, Max.class, Min.class,
				ToExcel.class, ToField.class, UninonStr.class,
				DateToStr.class, RGB.class, RMB.class,
				DayAdd.class, DayDiffer.class, DayOfMonth.class, DayOfYear.class, DaysOfMonth.class,
				Hour.class, IsLeapYear.class, IsRangeDate.class, Minute.class, Month.class, Now.class,
				Quarter.class, Second.class, ToDateTime.class, WeekOfMonth.class, WeekOfYear.class,
				Year.class,
				Format.class, MultiLines.class, NumToChinaNum.class,
				Abs.class, Cos.class, Fact.class, Int.class, IsRangeNum.class, Log.class, Mod.class,
				Power.class, Rdom.class, Round.class, Sin.class, Sqrt.class, Tg.class,
				ASII.class, Contains.class, Delete.class, Equal.class, Insert.class, Len.class,
				Lower.class, Pos.class, Replace.class, Split.class, SubString.class,
				ToCharArray.class, Trim.class, Upper.class,
				Cell.class, Cell2.class, Cells.class, Chart.class, ClickSort.class, Count.class,
				Ele.class, Group.class, Num.class, Num2.class, OrderNo.class, Picture.class,
				com.calvevio.grid.sysfun.Range.class, Row.class, Select.class, Sum.class,
				Tree.class };
		for (int i = 0; i < defined.length; i++) {
			addFunction(defined[i].getSimpleName(), defined[i]);
		}
		// functions whose names are not their class names
		addFunction("pre", PreCell.class);
		addFunction("subreport", SubReport.class);
	}

	public static void addFunction(String name, Class function) {
		functions.put(name.toLowerCase(), function);
	}

	public static MathCommandFace getFunction(String name) {
		Class function = name == null ? null : (Class) functions.get(name.toLowerCase());
		try {
			return function == null ? null : (MathCommandFace) function.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(name + ": " + e);
		}
	}
}
