/*
 * Checks the expression parser with the default function table: operators, built-in functions,
 * range and syntax errors, variables, a name resolver, a custom function and the current cell.
 * eval and error parse, evaluate and only then read the error state, so errors raised during
 * evaluation count as well as parse errors. vars is an instance field and JUnit makes a new
 * instance per test method, so values put in one test do not reach another.
 */
package com.reportengine.parser;

import static org.junit.Assert.*;

import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.FunctionManager;
import com.calvevio.grid.VariableTable;
import com.calvevio.grid.evaluator.MathCommand;
import com.calvevio.grid.evaluator.VariableNodeFace;
import com.formula.evaluator.ExpressionEvaluator;
import com.maxbase.ObjectConst;
import com.reportengine.functiontable.DefaultFunctions;

import java.util.Arrays;
import java.util.Map;
import java.util.Stack;

import org.junit.Test;

public class ExpressionParserTest {

	public static class NameOf extends MathCommand {
		{
			numberOfParameters = 1;
			setNowRun(false);
		}

		/**
		 * Replaces the one argument node on the stack with its name.
		 */
		public void run(Stack s) {
			s.push(((VariableNodeFace) s.pop()).getName());
		}
	}

	private VariableTable vars = new VariableTable();

	private Object eval(String text) {
		ExpressionParser p = new ExpressionParser(new DefaultFunctions(), vars);
		p.parseExpression(text);
		Object value = p.getValue();
		assertFalse(text + ": " + p.getErrorInfo(), p.hasError());
		return value;
	}

	private String error(String text) {
		ExpressionParser p = new ExpressionParser(new DefaultFunctions(), vars);
		p.parseExpression(text);
		p.getValue();
		assertTrue(text, p.hasError());
		return p.getErrorInfo();
	}

	@Test
	public void operators() {
		assertEquals(7, eval("=1 + 2 * 3"));
		assertEquals(9, eval("(1 + 2) * 3"));
		// Exact division gives the Integer 3 and inexact division the Double 2.5. assertEquals
		// compares boxed values, so the type has to match.
		assertEquals(2.5, eval("5 / 2"));
		assertEquals(3, eval("6 / 2"));
		assertEquals(1, eval("7 % 3"));
		assertEquals(-4, eval("-(1 + 3)"));
		assertEquals(1.5, eval("0.5 + 1"));
		// Evaluated left to right: "a" + 'b' is "ab", then + 1 appends, giving "ab1".
		assertEquals("ab1", eval("\"a\" + 'b' + 1"));
		assertEquals(Boolean.TRUE, eval("1 + 1 = 2 and not 3 < 2"));
		assertEquals(Boolean.TRUE, eval("\"b\" > \"a\" && (1 <> 1 || 2 >= 2)"));
		assertEquals(Boolean.FALSE, eval("2 == 3 or false"));
		// A bare = gives null without an error.
		assertNull(eval("="));
	}

	@Test
	public void functions() {
		// Only the chosen branch is evaluated, so the unknown nosuch raises no error. Function
		// names ignore case.
		assertEquals("yes", eval("iif(1 < 2, \"yes\", nosuch)"));
		assertEquals("no", eval("IIF(1 > 2, nosuch, \"no\")"));
		assertEquals(2, eval("len(upper(\"ab\"))"));
		// The string "1,2" is split into numbers and merged with 3.
		assertEquals(Arrays.asList(1, 2, 3), eval("list(\"1,2\", 3)"));
		// Counts from 3 in steps of 2 up to 10: 3, 5, 7, 9.
		assertEquals(Arrays.asList(3, 5, 7, 9), eval("loop(3, 10, 2)"));
		assertEquals(9, eval("max(list(3, 9), 1)"));
		assertEquals(1.5, eval("min(list(3, 9, 1.5), 4)"));
		assertEquals("z", eval("max(\"a\", \"z\", \"m\")"));
		assertEquals("女", eval("dict(2, \"1,男;2,女\")"));
		assertEquals("?", eval("dict(3, \"1,男;2,女\", \"?\")"));
		// With no match and no default, the code 3 itself comes back.
		assertEquals(3, eval("dict(3, \"1,男;2,女\")"));
		assertEquals("1,2,x", eval("uninonstr(list(1, 2), \"x\")"));
		// Column 2 is B, followed by row 3, giving B3.
		assertEquals("B3", eval("toexcel(3, 2)"));
		Map map = (Map) eval("colsmap(list(\"a\", \"b\"), list(1, 2))");
		assertEquals(2, map.get("b"));
		assertNull(eval("iif(true, , 1)"));
	}

	@Test
	public void quarterInsertReplaceFormat() {
		assertEquals(2, eval("quarter(5)"));
		assertEquals(3, eval("quarter(\"2020-08-01\")"));
		assertEquals("abXcd", eval("insert(\"abcd\", \"X\", 2)"));
		assertEquals("abcdX", eval("insert(\"abcd\", \"X\", 4)"));
		assertTrue(error("replace(\"abc\", \"z\", \"\")").indexOf("不存在") >= 0);
		assertEquals("ac", eval("replace(\"abc\", \"b\", \"\")"));
		assertEquals("aXbYc", eval("format(\"a%b%c\", list(\"X\", \"Y\"))"));
		// A single non-list value fills the %, and "aXYZb" has length 5.
		assertEquals(5, eval("len(format(\"a%b\", \"XYZ\"))"));
		// an option given to one call is not kept for the next
		assertEquals("aXb", eval("format(\"a#b\", \"X\", \"#\")"));
		assertEquals("x=5", eval("format(\"x=%\", 5)"));
	}

	@Test
	public void stringRanges() {
		assertTrue(error("substring(\"abc\", 1, 5)").indexOf("超界") >= 0);
		assertTrue(error("substring(\"abc\", , 5)").indexOf("超界") >= 0);
		assertTrue(error("trim(\" a\", \"0\")").indexOf("Trim()") >= 0);
		// Positions 0 through 2 are removed, leaving "def".
		assertEquals("def", eval("delete(\"abcdef\", 0, 2)"));
		assertTrue(error("delete(\"abc\", 1, 5)").indexOf("超界") >= 0);
	}

	@Test
	public void dateAndNumberText() {
		assertEquals(1, eval("dayofmonth(\"2020-08-01\", \"yyyy-MM-dd\")"));
		assertEquals("壹拾贰", eval("numtochinanum(\" 12\")"));
	}

	@Test
	public void errors() {
		assertTrue(error("len(\"a\", \"b\")").indexOf("参数个数") >= 0);
		assertTrue(error("nofun(1)").indexOf("nofun") >= 0);
		// The '*' is the fifth character of "1 + * 2", the column the message reports.
		assertTrue(error("1 + * 2").indexOf("列 5") >= 0);
		assertTrue(error("(1 + 2").indexOf("<EOF>") >= 0);
		assertTrue(error("len(x)").indexOf("x") >= 0);
		assertTrue(error("\"a\" - 1").length() > 0);
	}

	@Test
	public void variablesAndContext() {
		ExpressionEvaluator ev = new ExpressionEvaluator();
		ev.addVariable("WarnValue", 120);
		ev.parseExpression("WarnValue > 100");
		assertEquals(Boolean.TRUE, ev.getValue());
		// Names ignore case, so warnvalue replaces WarnValue, and the parsed expression, evaluated
		// again, sees 80.
		ev.addVariable("warnvalue", 80);
		assertEquals(Boolean.FALSE, ev.getValue());

		vars.putData("x", 2);
		vars.putObject(ExpressionParser.RESOLVER, new NameResolver() {
			public Object resolve(String name) {
				return name.equals("emp.name") ? "Ann" : ObjectConst.NULL_VALUE;
			}
		});
		// emp.name comes from the resolver and X from x in the table: "Ann" + 2.
		assertEquals("Ann2", eval("emp.name + X"));
		assertEquals("Ann", eval("tofield(\"emp.\" + \"name\")"));
		// a function that is not "now run" gets its argument nodes
		FunctionManager.addFunction("nameof", NameOf.class);
		assertEquals("emp.name", eval("nameOf(emp.name)"));

		MaxCells cells = new MaxCells(2, 2);
		MaxCell cell = cells.newCell(1, 1);
		vars.putObject(ExpressionParser.CURRENT_CELL, cell);
		// The returned HTML is also stored in the cell set as CURRENT_CELL.
		String html = (String) eval("fusioncharts(\"Column2D\", \"<chart/>\")");
		assertEquals(html, cell.getProperty(MaxCellConstant.CELLCHART_FUSION_OUT));
		assertTrue(html.indexOf("_HTTP_SERVER_FusionCharts/Column2D.swf") > 0);
	}
}
