/*
 * Turns expression text into a node tree once and evaluates that tree on demand. tokenize builds a
 * linked chain of tokens ending in an EOF token. The parse methods walk that chain by recursive
 * descent through the shared token field, whose next token is the lookahead, and build constants,
 * variables, empty arguments and FunctionNodes for operators and calls. getValue runs eval over
 * topNode; eval reads variables, applies operators in operate or runs a function's command. Parse
 * and evaluation errors are caught and kept in errorInfo instead of being thrown.
 */
package com.reportengine.parser;

import com.calvevio.grid.VariableTable;
import com.calvevio.grid.evaluator.CallbackFace;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.FunctionNodeFace;
import com.calvevio.grid.evaluator.MathCommandFace;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.calvevio.grid.evaluator.VariableNodeFace;
import com.expression.parser.Operator;
import com.expression.parser.Token;
import com.maxbase.ObjectConst;
import com.maxbase.OperatorTool;
import com.maxbase.VariableTool;
import com.reportengine.functiontable.DefaultFunctions;

import java.util.Stack;

/**
 * Cell expressions. Parse once, evaluate as often as needed:
 *   ExpressionParser p = new ExpressionParser(new DefaultFunctions(), varTable);
 *   p.parseExpression("=iif(x > 1, A1, src.name)"); // throws nothing: see hasError(), getErrorInfo()
 *   Object value = p.getValue(); // evaluates the tree against varTable now; null and hasError() on failure
 * Names (x, src.name, A1): varTable.getData(name) when varTable.isDataName(name), else the
 * NameResolver put with varTable.putObject(RESOLVER, resolver), which returns
 * ObjectConst.NULL_VALUE for a name it does not know; an unknown name is an evaluation error.
 * Context: a function gets varTable by setVariableTable before each run; there it finds this
 * evaluator under EVALUATOR, the calling cell (a MaxCell put by the caller) under CURRENT_CELL,
 * and whatever else the caller puts. A function whose isNowRun() is false gets its argument Nodes
 * pushed instead of their values (VariableNodeFace.getName(), or EVALUATOR.eval(node)); a
 * CallbackFace function gets evaluate(node, evaluator) with its arguments unevaluated.
 */
public class ExpressionParser implements EvaluatorFace {

	/**
	 * Keys under which callers and functions share objects through the variable table.
	 */
	public static final String RESOLVER = "$resolver";
	public static final String EVALUATOR = "$evaluator";
	public static final String CURRENT_CELL = "$cell";

	/**
	 * Token kinds double as indexes into TOKEN_IMAGE, so both must keep the same order.
	 */
	private static final int EOF = 0, NUMBER = 1, DECIMAL = 2, STRING = 3, NAME = 4, OP = 5;
	private static final String[] TOKEN_IMAGE = { "<EOF>", "<NUMBER>", "<DECIMAL>", "<STRING>",
			"<NAME>", "<OPERATOR>" };
	/**
	 * Commas bound each symbol so indexOf matches whole operators only; "<" is not found inside
	 * ",<=,".
	 */
	private static final String COMPARE = ",=,==,!=,<>,<,>,<=,>=,";

	private DefaultFunctions functions;
	private VariableTable varTable;
	private Node topNode;
	private String errorInfo;
	// the last token consumed
	private Token token;

	public ExpressionParser(DefaultFunctions functions, VariableTable varTable) {
		this.functions = functions;
		this.varTable = varTable;
	}

	public void parseExpression(String expression) {
		topNode = null;
		errorInfo = null;
		try {
			// A leading "=" is optional, so "=1+2" and "1+2" parse alike; empty text becomes an
			// EmptyNode with value null.
			String text = expression == null ? "" : expression.trim();
			if (text.startsWith("=")) {
				text = text.substring(1);
			}
			token = tokenize(text);
			// token is the head before the first real token, so token.next is always the
			// lookahead.
			Node node = token.next.kind == EOF ? new EmptyNode() : parseOr();
			// Leftover input such as "1 2" is a syntax error.
			if (token.next.kind != EOF) {
				throw syntaxError();
			}
			// Set only on success, so after a failed parse getValue returns null.
			topNode = node;
		} catch (ParseException e) {
			setError(e);
		}
	}

	public Object getValue() {
		if (topNode == null) {
			return null;
		}
		errorInfo = null;
		// The previous evaluator is restored afterwards, so an evaluation started from inside a
		// function leaves the outer one in place.
		Object previous = varTable.getObject(EVALUATOR);
		varTable.putObject(EVALUATOR, this);
		try {
			return eval(topNode);
		} catch (ParseException e) {
			setError(e);
		} catch (RuntimeException e) {
			setError(e);
		} finally {
			if (previous == null) {
				varTable.removeObject(EVALUATOR);
			} else {
				varTable.putObject(EVALUATOR, previous);
			}
		}
		return null;
	}

	public boolean hasError() {
		return errorInfo != null;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public Node getTopNode() {
		return topNode;
	}

	public VariableTable getVariableTable() {
		return varTable;
	}

	private void setError(Exception e) {
		// Falls back to toString when the message is missing or empty.
		errorInfo = e.getMessage() != null && e.getMessage().length() > 0 ? e.getMessage() : e.toString();
	}

	public Object eval(Node node) throws ParseException {
		if (node instanceof ConstantNode) {
			return ((ConstantNode) node).getValue();
		}
		if (node.isEmptyNode()) {
			return null;
		}
		if (node instanceof VariableNodeFace) {
			return variable((VariableNodeFace) node);
		}
		FunctionNodeFace function = (FunctionNodeFace) node;
		if (function.isOperator()) {
			return operate(function.getOperator().getSymbol(), node);
		}
		MathCommandFace command = function.getCommand();
		int count = node.getNumChildren();
		// A callback gets its count and table set, then evaluates its unevaluated children itself.
		if (command instanceof CallbackFace) {
			command.setCurNumberOfParameters(count);
			command.setVariableTable(varTable);
			return ((CallbackFace) command).evaluate(node, this);
		}
		Stack stack = new Stack();
		for (int i = 0; i < count; i++) {
			// Arguments are pushed in order, leaving the last on top, so commands pop them in
			// reverse.
			stack.push(command.isNowRun() ? eval(node.getChild(i)) : node.getChild(i));
		}
		command.setCurNumberOfParameters(count);
		command.setVariableTable(varTable);
		command.run(stack);
		// A command must leave a result; an empty stack is reported as an error.
		if (stack.isEmpty()) {
			throw new ParseException("函数 " + function.getName() + " 没有返回值");
		}
		return stack.pop();
	}

	private Object variable(VariableNodeFace node) throws ParseException {
		if (node.getVar() != null) {
			return node.getVar().getValue();
		}
		String name = node.getName();
		if (varTable.isDataName(name)) {
			return VariableTool.getValue(varTable.getData(name));
		}
		NameResolver resolver = (NameResolver) varTable.getObject(RESOLVER);
		if (resolver != null) {
			Object value = resolver.resolve(name);
			// The resolver signals an unknown name with NULL_VALUE, so a real null can still be
			// returned as a value.
			if (value != ObjectConst.NULL_VALUE) {
				return value;
			}
		}
		throw new ParseException("未定义的变量: " + name);
	}

	private Object operate(String op, Node node) throws ParseException {
		Object a = eval(node.getChild(0));
		if (op.equals("not")) {
			return Boolean.valueOf(!VariableTool.booleanValue(a));
		}
		if (op.equals("and") || op.equals("or")) {
			boolean left = VariableTool.booleanValue(a);
			// Short-circuits: "or" with a true left or "and" with a false left returns it without
			// evaluating the right side.
			if (left == op.equals("or")) {
				return Boolean.valueOf(left);
			}
			return Boolean.valueOf(VariableTool.booleanValue(eval(node.getChild(1))));
		}
		if (node.getNumChildren() == 1) {
			a = VariableTool.getValue(a);
			// Integer negation stays integral; negating Integer.MIN_VALUE no longer fits an int
			// and gives a Long.
			if (a instanceof Integer || a instanceof Long) {
				return integer(-((Number) a).longValue());
			}
			return new Double(-VariableTool.doubleValue(a));
		}
		Object b = eval(node.getChild(1));
		if (op.equals("+")) {
			return OperatorTool.add(a, b);
		}
		// The parser maps "==" to "=" and "<>" to "!=", so only six symbols reach here, and the
		// last branch covers ">=".
		if (COMPARE.indexOf("," + op + ",") >= 0) {
			int c = VariableTool.compareTo(a, b);
			boolean result = op.equals("=") ? c == 0 : op.equals("!=") ? c != 0 : op.equals("<") ? c < 0
					: op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : c >= 0;
			return Boolean.valueOf(result);
		}
		a = VariableTool.getValue(a);
		b = VariableTool.getValue(b);
		// Integer pairs keep - and * integral. Division stays integral only when exact: 6/3 gives
		// 2, while 7/2 falls through to 3.5. A zero divisor falls through to double arithmetic.
		if ((a instanceof Integer || a instanceof Long) && (b instanceof Integer || b instanceof Long)) {
			long x = ((Number) a).longValue();
			long y = ((Number) b).longValue();
			if (op.equals("-")) {
				return integer(x - y);
			}
			if (op.equals("*")) {
				return integer(x * y);
			}
			if (y != 0 && (op.equals("%") || x % y == 0)) {
				return integer(op.equals("%") ? x % y : x / y);
			}
		}
		double x = VariableTool.doubleValue(a);
		double y = VariableTool.doubleValue(b);
		// Any other operand types use doubles, e.g. 1.5 * 2 gives 3.0.
		return new Double(op.equals("-") ? x - y : op.equals("*") ? x * y : op.equals("/") ? x / y : x % y);
	}

	private static Object integer(long value) {
		// Integer when the value fits an int, else Long.
		return value == (int) value ? (Object) ObjectConst.getInteger((int) value) : new Long(value);
	}

	// ---- parsing: or > and > not > comparison > + - > * / % > unary > primary

	private Node parseOr() throws ParseException {
		Node left = parseAnd();
		// Each level loops, so operators are left-associative: "8-3-2" is (8-3)-2, which is 3.
		// at() ignores case, so "OR" works too.
		while (at("or") || at("||")) {
			next();
			left = operator("or", left, parseAnd());
		}
		return left;
	}

	private Node parseAnd() throws ParseException {
		Node left = parseNot();
		while (at("and") || at("&&")) {
			next();
			left = operator("and", left, parseNot());
		}
		return left;
	}

	private Node parseNot() throws ParseException {
		// "not" is looser than comparison, so "not a = b" is not (a = b).
		if (at("not") || at("!")) {
			next();
			return operator("not", parseNot(), null);
		}
		return parseCompare();
	}

	private Node parseCompare() throws ParseException {
		Node left = parseAdd();
		// Comparisons chain to the left: "1 < 2 = true" is (1 < 2) = true.
		while (token.next.kind == OP && COMPARE.indexOf("," + token.next.image + ",") >= 0) {
			String op = next().image;
			op = op.equals("==") ? "=" : op.equals("<>") ? "!=" : op;
			left = operator(op, left, parseAdd());
		}
		return left;
	}

	private Node parseAdd() throws ParseException {
		Node left = parseMul();
		while (at("+") || at("-")) {
			left = operator(next().image, left, parseMul());
		}
		return left;
	}

	private Node parseMul() throws ParseException {
		Node left = parseUnary();
		while (at("*") || at("/") || at("%")) {
			left = operator(next().image, left, parseUnary());
		}
		return left;
	}

	private Node parseUnary() throws ParseException {
		// Unary minus binds tighter than *, so "-2*3" is (-2)*3; unary plus is dropped.
		if (at("-")) {
			next();
			return operator("-", parseUnary(), null);
		}
		if (at("+")) {
			next();
			return parseUnary();
		}
		return parsePrimary();
	}

	private Node parsePrimary() throws ParseException {
		Token t = token.next;
		if (t.kind == NUMBER) {
			next();
			try {
				// Digits too long for a long give a Double instead.
				return new ConstantNode(integer(Long.parseLong(t.image)));
			} catch (NumberFormatException e) {
				return new ConstantNode(new Double(t.image));
			}
		}
		if (t.kind == DECIMAL) {
			next();
			return new ConstantNode(new Double(t.image));
		}
		if (t.kind == STRING) {
			next();
			return new ConstantNode(t.image);
		}
		if (t.kind == NAME) {
			next();
			// true and false in any case are Boolean constants and cannot name variables.
			if (t.image.equalsIgnoreCase("true") || t.image.equalsIgnoreCase("false")) {
				return new ConstantNode(Boolean.valueOf(t.image.equalsIgnoreCase("true")));
			}
			if (!at("(")) {
				return new VariableNode(t.image);
			}
			next();
			FunctionNode function = new FunctionNode();
			function.setFunction(t.image, null);
			if (at(")")) {
				next();
			} else {
				while (true) {
					// An empty slot becomes an EmptyNode, so f(a,,b) has three children and f()
					// has none.
					function.addChild(at(",") || at(")") ? new EmptyNode() : parseOr());
					if (!at(",")) {
						break;
					}
					next();
				}
				expect(")");
			}
			function.parse(functions);
			return function;
		}
		if (at("(")) {
			next();
			Node node = parseOr();
			expect(")");
			return node;
		}
		throw syntaxError();
	}

	private Node operator(String symbol, Node left, Node right) {
		FunctionNode node = new FunctionNode();
		node.setOperator(new Operator(symbol));
		node.addChild(left);
		if (right != null) {
			node.addChild(right);
		}
		return node;
	}

	private boolean at(String image) {
		Token t = token.next;
		// Only operator and name tokens match, so a quoted "or" is never taken as an operator.
		return (t.kind == OP || t.kind == NAME) && t.image.equalsIgnoreCase(image);
	}

	private Token next() {
		token = token.next;
		return token;
	}

	private void expect(String image) throws ParseException {
		if (!at(image)) {
			throw syntaxError();
		}
		next();
	}

	// the token after the last one consumed is the bad one
	private ParseException syntaxError() {
		// Reports the lookahead token as the unexpected one.
		return new ParseException(token, new int[][] { { token.next.kind } }, TOKEN_IMAGE);
	}

	private Token tokenize(String text) throws ParseException {
		Token head = new Token();
		head.image = "";
		Token last = head;
		int i = 0;
		int n = text.length();
		while (true) {
			while (i < n && Character.isWhitespace(text.charAt(i))) {
				i++;
			}
			Token t = new Token();
			t.beginLine = 1;
			t.beginColumn = i + 1;
			last.next = t;
			last = t;
			if (i >= n) {
				t.kind = EOF;
				t.image = "";
				return head;
			}
			char c = text.charAt(i);
			int start = i;
			if (Character.isDigit(c)) {
				t.kind = NUMBER;
				while (i < n && Character.isDigit(text.charAt(i))) {
					i++;
				}
				// "12.5" is one DECIMAL; "12." leaves "." on its own, and "." is not an accepted
				// operator character.
				if (i + 1 < n && text.charAt(i) == '.' && Character.isDigit(text.charAt(i + 1))) {
					t.kind = DECIMAL;
					i++;
					while (i < n && Character.isDigit(text.charAt(i))) {
						i++;
					}
				}
			} else if (c == '"' || c == '\'') {
				// A string ends at the next quote of the same kind, and its image excludes both
				// quotes.
				int end = text.indexOf(c, i + 1);
				if (end < 0) {
					throw new ParseException("表达式错误: 字符串没有结束 行 1, 列 " + (i + 1));
				}
				t.kind = STRING;
				t.image = text.substring(i + 1, end);
				i = end + 1;
			} else if (Character.isJavaIdentifierStart(c)) {
				t.kind = NAME;
				// Dots stay inside names, so "src.name" is a single NAME token.
				while (i < n && (Character.isJavaIdentifierPart(text.charAt(i)) || text.charAt(i) == '.')) {
					i++;
				}
			} else {
				t.kind = OP;
				String two = i + 1 < n ? text.substring(i, i + 2) : "";
				// Two-character operators are tried first so "<=" is not split into "<" and "=".
				if (",==,!=,<>,<=,>=,&&,||,".indexOf("," + two + ",") >= 0) {
					i += 2;
				} else if ("+-*/%=<>!(),".indexOf(c) >= 0) {
					i++;
				} else {
					throw new ParseException("表达式错误: 不能识别的字符 " + c + " 行 1, 列 " + (i + 1));
				}
			}
			if (t.image == null) {
				t.image = text.substring(start, i);
			}
		}
	}
}
