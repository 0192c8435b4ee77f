package com.reportlib.core;

import com.maxbase.ObjectConst;
import com.maxbase.ShortMap;
import com.maxbase.VariableTool;
import com.calvevio.datasource.MaxDataMetaDataFace;
import com.calvevio.datasource.MaxDataSourceEngineFace;
import com.calvevio.datasource.MaxDataSourceFieldFace;
import com.calvevio.datasource.MaxDataSourceRecordFace;
import com.calvevio.grid.IReportLink;
import com.calvevio.grid.MaxCell;
import com.calvevio.grid.MaxCellConstant;
import com.calvevio.grid.MaxCells;
import com.calvevio.grid.VariableTable;
import com.calvevio.grid.evaluator.EvaluatorFace;
import com.calvevio.grid.evaluator.Node;
import com.calvevio.grid.evaluator.ParseException;
import com.calvevio.grid.evaluator.VariableNodeFace;
import com.calvevio.grid.util.CellPoint;
import com.calvevio.report.MaxReportEngineFace;
import com.calvevio.report.MaxReportInfoFace;
import com.reportengine.functiontable.DefaultFunctions;
import com.reportengine.parser.ExpressionParser;
import com.reportengine.parser.NameResolver;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the result grid of a report from its template.
 * Template cells are evaluated row by row, left to right, each in a record context: a Map of
 * lower-cased source name to the List of its records in scope (a source not in the map has all
 * its records). A List result of a canExtend function adds one row per item (one column per
 * item for access type CELL_ACCESS_HORIZONTAL); the cells after it are evaluated per item.
 * The system functions reach the builder through the VariableTable object under KEY.
 */
public class BaseReportBuilder implements NameResolver {
	public static final Object KEY = BaseReportBuilder.class;

	/** The List of a function whose items each have their own record context. */
	public static class ItemList extends ArrayList {
		private static final long serialVersionUID = 1L;
		public List contexts = new ArrayList();

		public void add(Object value, Map context) {
			add(value);
			contexts.add(context);
		}
	}

	/** A column of the result: the template column it copies and its record context. */
	private static class Col {
		int tcol;
		Map ctx;
		Integer hkey;
		Object hvalue;
		MaxCell header;

		Col(int tcol, Map ctx) {
			this.tcol = tcol;
			this.ctx = ctx;
		}
	}

	/** A result cell: from column start to end, over rows result rows. */
	private static class Placed {
		MaxCell cell;
		Col start;
		Col end;
		int rows = 1;
		int trow;
	}

	private static class RowOut {
		int trow;
		boolean child;
		List placed = new ArrayList();

		RowOut(int trow) {
			this.trow = trow;
		}
	}

	private DefaultFunctions functions = new DefaultFunctions();
	private VariableTable varTable = new VariableTable();
	private LinkedHashMap sources = new LinkedHashMap();
	private HashMap allRecords = new HashMap();
	private MaxReportEngineFace engine;
	private MaxReportInfoFace reportInfo;
	private String instanceID;
	private ShortMap cellsProperties = new ShortMap((short) 5);
	private LinkedHashMap controlParams = new LinkedHashMap();

	private MaxCells template;
	private ArrayList cols;
	private HashMap parsed;
	private HashMap instances;
	private IdentityHashMap ctxOf;
	private ArrayList placedAll;

	private Map curCtx;
	private MaxCell curCell;
	private int curRow;
	private int curCol;

	public BaseReportBuilder() {
		varTable.putObject(KEY, this);
		varTable.putObject(ExpressionParser.RESOLVER, this);
	}

	/** The run's params as variables. */
	public void setParamValue(String name, Object value) {
		varTable.putData(name, value);
	}

	/** A control param (MAXCONTROL_...): a variable, and a param of every cell's report link. */
	public void addControlParam(String name, Object value) {
		varTable.putData(name, value);
		controlParams.put(name, value);
	}

	/** A data source of the run, found by its name without regard to case. */
	public void addDataSourceEngine(String name, MaxDataSourceEngineFace engine) {
		sources.put(name.toLowerCase(), engine);
		varTable.putObject(name.toLowerCase(), engine);
	}

	public void setReportEngine(MaxReportEngineFace engine) {
		this.engine = engine;
	}

	public MaxReportEngineFace getReportEngine() {
		return engine;
	}

	public void setReportInfo(MaxReportInfoFace info) {
		reportInfo = info;
	}

	public void setInstanceID(String id) {
		instanceID = id;
	}

	public MaxCells getTemplate() {
		return template;
	}

	/** The cell being evaluated; functions may set its properties (type, chart map, ...). */
	public MaxCell getCurrentCell() {
		return curCell;
	}

	/** A property the result table gets. */
	public void setCellsProperty(short key, Object value) {
		cellsProperties.put(key, value);
	}

	public static BaseReportBuilder get(VariableTable table) {
		return table == null ? null : (BaseReportBuilder) table.getObject(KEY);
	}

	/** The name of a name node (variable, source.field, cell reference), else null. */
	public static String nameOf(Node node) {
		return node instanceof VariableNodeFace ? ((VariableNodeFace) node).getName() : null;
	}

	public MaxCells build(MaxCells template) throws Exception {
		this.template = template;
		cols = new ArrayList();
		parsed = new HashMap();
		instances = new HashMap();
		ctxOf = new IdentityHashMap();
		placedAll = new ArrayList();
		allRecords.clear();
		for (Iterator it = sources.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			ArrayList recs = new ArrayList();
			MaxDataMetaDataFace md = ((MaxDataSourceEngineFace) e.getValue()).getSourceMetaData();
			for (boolean more = md.firstRecord(); more; more = md.nextRecord()) {
				recs.add(md.getReccord());
			}
			allRecords.put(e.getKey(), recs);
		}
		for (int c = 1; c < template.getColCount(); c++) {
			cols.add(new Col(c, new HashMap()));
		}
		ArrayList rows = new ArrayList();
		for (int r = 1; r < template.getRowCount(); r++) {
			rows.addAll(produce(r, 0, new HashMap(), new RowOut(r)));
		}
		return assemble(rows);
	}

	/** The rows made from template row trow, from column index k on, in record context ctx. */
	private List produce(int trow, int k, Map ctx, RowOut cur) throws Exception {
		for (; k < cols.size(); k++) {
			Col col = (Col) cols.get(k);
			MaxCell templateCell = templateCell(trow, col.tcol);
			if (templateCell == null) {
				continue;
			}
			Integer key = key(trow, col.tcol);
			Map cellCtx = meet(ctx, col.ctx);
			MaxCell work = (MaxCell) templateCell.clone();
			ExpressionParser parser = parse(templateCell, trow, col.tcol);
			if (parser == null || key.equals(col.hkey)) {
				place(cur, work, key.equals(col.hkey) ? col.hvalue : templateCell.getValue(), parser != null, cellCtx,
						k, trow);
				continue;
			}
			Object value = evaluate(parser, cellCtx, work, trow, col.tcol);
			if (!(value instanceof List) || !parser.getTopNode().canExtend()) {
				place(cur, work, value, true, cellCtx, k, trow);
				continue;
			}
			List items = (List) value;
			List itemCtxs = value instanceof ItemList ? ((ItemList) value).contexts : null;
			if (MaxCellConstant.CELL_ACCESS_HORIZONTAL.equals(templateCell.getAccessType())) {
				int n = Math.max(items.size(), 1);
				Map base = col.ctx;
				for (int i = 0; i < n; i++) {
					Col itemCol = col;
					if (i > 0) {
						itemCol = new Col(col.tcol, base);
						cols.add(k + i, itemCol);
						widen((Col) cols.get(k + i - 1), itemCol, trow);
					}
					itemCol.ctx = meet(base, itemContext(itemCtxs, i, key));
					itemCol.hkey = key;
					itemCol.hvalue = i < items.size() ? items.get(i) : null;
					place(cur, (MaxCell) work.clone(), itemCol.hvalue, true, meet(ctx, itemCol.ctx), k + i, trow);
				}
				k += n - 1;
				continue;
			}
			int before = cur.placed.size();
			ArrayList all = new ArrayList();
			int n = Math.max(items.size(), 1);
			for (int i = 0; i < n; i++) {
				RowOut row = i == 0 ? cur : new RowOut(trow);
				Map itemCtx = meet(ctx, itemContext(itemCtxs, i, key));
				Placed placed = place(row, (MaxCell) work.clone(), i < items.size() ? items.get(i) : null, true,
						meet(itemCtx, col.ctx), k, trow);
				List sub = produce(trow, k + 1, itemCtx, row);
				placed.rows = sub.size();
				all.addAll(sub);
			}
			for (int i = 0; i < before; i++) {
				((Placed) cur.placed.get(i)).rows = all.size();
			}
			return all;
		}
		ArrayList one = new ArrayList();
		one.add(cur);
		return one;
	}

	/** The context of an item; an item of a plain List gets a context of its own, a marker. */
	private static Map itemContext(List itemCtxs, int i, Integer key) {
		if (itemCtxs != null && i < itemCtxs.size()) {
			return (Map) itemCtxs.get(i);
		}
		HashMap m = new HashMap();
		m.put("$" + key, Collections.singletonList(new Object()));
		return m;
	}

	/** After column col was split, the cells of earlier rows that ended at it end at added. */
	private void widen(Col col, Col added, int trow) {
		for (int i = 0; i < placedAll.size(); i++) {
			Placed p = (Placed) placedAll.get(i);
			if (p.end == col && p.trow != trow) {
				p.end = added;
			}
		}
	}

	private Placed place(RowOut row, MaxCell cell, Object value, boolean computed, Map ctx, int k, int trow) {
		Placed p = new Placed();
		p.cell = cell;
		p.start = (Col) cols.get(k);
		p.end = p.start;
		p.trow = trow;
		int tcol = p.start.tcol;
		int span = Math.max(cell.getColSpan(), 1);
		for (int j = k + 1; j < cols.size(); j++) {
			Col c = (Col) cols.get(j);
			if (c.tcol <= tcol || c.tcol >= tcol + span) {
				break;
			}
			p.end = c;
		}
		if (computed) {
			value = VariableTool.getValue(value);
			cell.setValue(value);
			Integer type = cell.getType();
			if (MaxCellConstant.CELL_TYPE_FILEPICTURE.equals(type)) {
				cell.setDispValue(VariableTool.toString(value));
			} else if (!MaxCellConstant.CELL_TYPE_NORMAL.equals(type)) {
				cell.setDispValue("");
			} else {
				cell.setDispValue(format(value, cell.getFormat()));
			}
		}
		IReportLink link = cell.getReportLink();
		for (Iterator it = controlParams.entrySet().iterator(); link != null && it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			link.setParam((String) e.getKey(), e.getValue());
		}
		row.placed.add(p);
		placedAll.add(p);
		Integer key = key(trow, tcol);
		List list = (List) instances.get(key);
		if (list == null) {
			list = new ArrayList();
			instances.put(key, list);
		}
		list.add(cell);
		ctxOf.put(cell, ctx);
		return p;
	}

	/** The grid of a subreport cell (a MaxCells value) goes to new rows after the cell's row. */
	private void splice(List rows) {
		for (int i = 0; i < rows.size(); i++) {
			RowOut row = (RowOut) rows.get(i);
			for (int q = 0; q < row.placed.size(); q++) {
				Placed p = (Placed) row.placed.get(q);
				if (!(p.cell.getValue() instanceof MaxCells)) {
					continue;
				}
				MaxCells sub = (MaxCells) p.cell.getValue();
				p.cell.setDispValue("");
				int k = cols.indexOf(p.start);
				for (int sc = cols.size() - k + 1; sc < sub.getColCount(); sc++) {
					Col c = new Col(-1, new HashMap());
					c.header = sub.getCell(0, sc);
					cols.add(c);
				}
				int n = sub.getRowCount() - 1;
				for (int r = 0; r <= i; r++) {
					for (Iterator it = ((RowOut) rows.get(r)).placed.iterator(); it.hasNext();) {
						Placed x = (Placed) it.next();
						if (r + x.rows - 1 > i) {
							x.rows += n;
						}
					}
				}
				for (int sr = 1; sr <= n; sr++) {
					RowOut child = new RowOut(row.trow);
					child.child = true;
					for (int sc = 1; sc < sub.getColCount(); sc++) {
						MaxCell c = sub.getCell(sr, sc);
						if (c == null || sub.isMerged(sr, sc)) {
							continue;
						}
						Placed x = new Placed();
						x.cell = (MaxCell) c.clone();
						x.start = (Col) cols.get(k + sc - 1);
						x.end = (Col) cols.get(Math.min(k + sc + c.getColSpan() - 2, cols.size() - 1));
						x.rows = Math.max(c.getRowSpan(), 1);
						x.trow = -1;
						child.placed.add(x);
					}
					rows.add(i + sr, child);
				}
				i += n;
				break;
			}
		}
	}

	private MaxCells assemble(List rows) {
		splice(rows);
		HashMap colIndex = new HashMap();
		for (int j = 0; j < cols.size(); j++) {
			colIndex.put(cols.get(j), Integer.valueOf(j + 1));
		}
		MaxCells result = new MaxCells(rows.size() + 1, cols.size() + 1);
		result.cloneProperties(template.getProperties());
		result.cloneProperties(cellsProperties);
		result.setCell(0, 0, copy(template.getCell(0, 0)), true);
		for (int j = 0; j < cols.size(); j++) {
			Col c = (Col) cols.get(j);
			result.setCell(0, j + 1, copy(c.header != null ? c.header : templateHeader(0, c.tcol)), true);
		}
		for (int i = 0; i < rows.size(); i++) {
			RowOut row = (RowOut) rows.get(i);
			result.setCell(i + 1, 0, copy(templateHeader(row.trow, 0)), true);
			if (row.child) {
				result.getCell(i + 1, 0).setRowColType(MaxCellConstant.BAND_CHILD);
			}
			for (Iterator it = row.placed.iterator(); it.hasNext();) {
				Placed p = (Placed) it.next();
				int tspan = p.trow < 0 ? 1 : Math.max(p.cell.getRowSpan(), 1);
				int last = i + p.rows;
				while (last < rows.size() && ((RowOut) rows.get(last)).trow > p.trow
						&& ((RowOut) rows.get(last)).trow < p.trow + tspan) {
					last++;
				}
				int c1 = ((Integer) colIndex.get(p.start)).intValue();
				int c2 = ((Integer) colIndex.get(p.end)).intValue();
				p.cell.setRowSpan(last - i);
				p.cell.setColSpan(c2 - c1 + 1);
				result.setCell(i + 1, c1, p.cell, true);
			}
		}
		if (reportInfo != null) {
			result.setProperty(MaxCellConstant.REPORT_NAME, reportInfo.getName());
			result.setProperty(MaxCellConstant.REPORT_DISPALYNAME, reportInfo.getDisplayname());
			if (reportInfo.getProject() != null) {
				result.setProperty(MaxCellConstant.REPORT_ROJECTNAME, reportInfo.getProject().getName());
			}
		}
		if (instanceID != null) {
			result.setInstanceID(instanceID);
			result.setProperty(MaxCellConstant.CELLS_INSTANCEID, instanceID);
		}
		result.build();
		return result;
	}

	private MaxCell copy(MaxCell cell) {
		if (cell == null) {
			return new MaxCell(null);
		}
		return (MaxCell) cell.clone();
	}

	private MaxCell templateHeader(int row, int col) {
		if (row < 0 || col < 0 || row >= template.getRowCount() || col >= template.getColCount()) {
			return null;
		}
		return template.getCell(row, col);
	}

	/** The template cell whose origin is (row, col), else null. */
	private MaxCell templateCell(int row, int col) {
		MaxCell cell = templateHeader(row, col);
		if (cell == null || template.isMerged(row, col)) {
			return null;
		}
		return cell;
	}

	private static Integer key(int row, int col) {
		return Integer.valueOf(row * 65536 + col);
	}

	// ------------------------------------------------------------- expressions

	/** The parsed text of a cell: its expression, or a display text that begins with "=". */
	private ExpressionParser parse(MaxCell cell, int row, int col) throws Exception {
		Integer key = key(row, col);
		if (parsed.containsKey(key)) {
			return (ExpressionParser) parsed.get(key);
		}
		String text = cell.getExpression();
		if (text == null || text.trim().length() == 0) {
			text = cell.getDispValue();
			if (text == null || !text.trim().startsWith("=")) {
				text = null;
			}
		}
		ExpressionParser parser = null;
		if (text != null) {
			parser = new ExpressionParser(functions, varTable);
			parser.parseExpression(text);
			if (parser.hasError()) {
				throw new Exception(CellPoint.toExcelName(row, col) + ": " + parser.getErrorInfo());
			}
		}
		parsed.put(key, parser);
		return parser;
	}

	private Object evaluate(ExpressionParser parser, Map ctx, MaxCell work, int row, int col) throws Exception {
		curCtx = ctx;
		curCell = work;
		curRow = row;
		curCol = col;
		varTable.putObject(ExpressionParser.CURRENT_CELL, work);
		Object value = parser.getValue();
		if (parser.hasError()) {
			throw new Exception(CellPoint.toExcelName(row, col) + ": " + parser.getErrorInfo());
		}
		return value;
	}

	/** source.field and cell references: their value in the current context. */
	public Object resolve(String name) {
		int dot = name.indexOf('.');
		if (dot > 0 && sources.containsKey(name.substring(0, dot).toLowerCase())) {
			List recs = records(name.substring(0, dot));
			return recs.isEmpty() ? null
					: fieldValue(name.substring(0, dot), (MaxDataSourceRecordFace) recs.get(0), name.substring(dot + 1));
		}
		if (cellRef(name) != null) {
			List scope = instances(name);
			return scope.isEmpty() ? null : cellValue((MaxCell) scope.get(0));
		}
		return ObjectConst.NULL_VALUE;
	}

	// ------------------------------------------------------------- record contexts

	/** The records of a source in the current context. */
	public List records(String source) {
		String key = source.toLowerCase();
		if (curCtx != null && curCtx.containsKey(key)) {
			return (List) curCtx.get(key);
		}
		List all = (List) allRecords.get(key);
		if (all == null) {
			throw new IllegalArgumentException("数据源不存在: " + source);
		}
		return all;
	}

	/** The value of a field of a record; a non-text database field's text read as a number or date. */
	public Object fieldValue(String source, MaxDataSourceRecordFace rec, String field) {
		String text = rec.getFieldValue(field);
		MaxDataSourceEngineFace sourceEngine = (MaxDataSourceEngineFace) sources.get(source.toLowerCase());
		MaxDataSourceFieldFace fieldInfo = sourceEngine.getSourceMetaData().getField(field);
		if (text == null || fieldInfo == null || fieldInfo.isTextField() || fieldInfo.isBigField()) {
			return text;
		}
		return VariableTool.parse(text);
	}

	/**
	 * The current context with the source narrowed to recs; detail sources linked to it
	 * (their engine's result maps master records to detail records) narrowed with it.
	 */
	public Map narrow(String source, List recs) {
		HashMap narrowed = new HashMap(curCtx == null ? new HashMap() : curCtx);
		String key = source.toLowerCase();
		narrowed.put(key, recs);
		for (Iterator it = sources.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			MaxDataSourceEngineFace detail = (MaxDataSourceEngineFace) e.getValue();
			if (detail.getResultData() instanceof Map
					&& key.equalsIgnoreCase(detail.getDataSourceInfo().getMasterName())) {
				ArrayList details = new ArrayList();
				for (int i = 0; i < recs.size(); i++) {
					List recDetails = (List) ((Map) detail.getResultData()).get(recs.get(i));
					if (recDetails != null) {
						details.addAll(recDetails);
					}
				}
				narrowed.put(e.getKey(), details);
			}
		}
		return narrowed;
	}

	private static Map meet(Map a, Map b) {
		if (b.isEmpty()) {
			return a;
		}
		if (a.isEmpty()) {
			return b;
		}
		HashMap m = new HashMap(a);
		for (Iterator it = b.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			List l = (List) m.get(e.getKey());
			if (l == null) {
				m.put(e.getKey(), e.getValue());
			} else {
				ArrayList both = new ArrayList(l);
				both.retainAll(new HashSet((List) e.getValue()));
				m.put(e.getKey(), both);
			}
		}
		return m;
	}

	/** Whether every source narrowed in outer is narrowed in inner to a part of it. */
	private static boolean within(Map inner, Map outer) {
		for (Iterator it = outer.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			List innerRecs = (List) inner.get(e.getKey());
			if (innerRecs == null || !new HashSet((List) e.getValue()).containsAll(innerRecs)) {
				return false;
			}
		}
		return true;
	}

	/** The {source, field} a src.field argument names. */
	public String[] sourceField(Node node) throws ParseException {
		String name = nameOf(node);
		int dot = name == null ? -1 : name.indexOf('.');
		if (dot <= 0 || !sources.containsKey(name.substring(0, dot).toLowerCase())) {
			throw new ParseException("参数应该为 数据源.字段: " + node);
		}
		return new String[] { name.substring(0, dot), name.substring(dot + 1) };
	}

	/**
	 * The values an argument stands for: those of the instances of a referenced cell in the
	 * current context, else the items of its List value, else its value.
	 */
	public List argValues(Node node, EvaluatorFace evaluator) throws ParseException {
		ArrayList values = new ArrayList();
		String name = nameOf(node);
		if (cellRef(name) != null) {
			List scope = instances(name);
			for (int i = 0; i < scope.size(); i++) {
				Object v = cellValue((MaxCell) scope.get(i));
				if (v instanceof List) {
					values.addAll((List) v);
				} else {
					values.add(v);
				}
			}
			return values;
		}
		Object v = VariableTool.getValue(evaluator.eval(node));
		if (v instanceof List) {
			values.addAll((List) v);
		} else if (v != null) {
			values.add(v);
		}
		return values;
	}

	// ------------------------------------------------------------- cell references

	/** The template {row, col} an A1-style name refers to, else null. */
	public int[] cellRef(String name) {
		if (name == null || name.indexOf('.') >= 0 || varTable.isDataName(name)) {
			return null;
		}
		CellPoint cp = new CellPoint(name);
		if (cp.Row() < 1 || cp.Col() < 1 || cp.Row() >= template.getRowCount() || cp.Col() >= template.getColCount()
				|| !name.toUpperCase().equals(CellPoint.toExcelName(cp.Row(), cp.Col()))) {
			return null;
		}
		return new int[] { cp.Row(), cp.Col() };
	}

	/** All instances (result cells) of a template cell, in the order they were made. */
	public List allInstances(String ref) {
		int[] rc = cellRef(ref);
		List l = rc == null ? null : (List) instances.get(key(rc[0], rc[1]));
		return l == null ? new ArrayList() : l;
	}

	/**
	 * The instances of a template cell in the current context: those whose context lies within
	 * it, else the last one whose context holds it.
	 */
	public List instances(String ref) {
		List all = allInstances(ref);
		ArrayList in = new ArrayList();
		for (int i = 0; i < all.size(); i++) {
			if (within((Map) ctxOf.get(all.get(i)), curCtx)) {
				in.add(all.get(i));
			}
		}
		for (int i = all.size() - 1; in.isEmpty() && i >= 0; i--) {
			if (within(curCtx, (Map) ctxOf.get(all.get(i)))) {
				in.add(all.get(i));
			}
		}
		return in;
	}

	/** The number of instances made so far of the cell being evaluated. */
	public int currentInstanceCount() {
		List l = (List) instances.get(key(curRow, curCol));
		return l == null ? 0 : l.size();
	}

	/** The template cell being evaluated. */
	public MaxCell getCurrentTemplateCell() {
		return template.getCell(curRow, curCol);
	}

	/** The value of a result cell; its text when it has no value. */
	public static Object cellValue(MaxCell cell) {
		return cell.getValue() != null ? cell.getValue() : cell.getDispValue();
	}

	/** The text of a value in a format (prop 17): a number or date pattern. */
	public static String format(Object value, String format) {
		if (value == null) {
			return "";
		}
		if (format != null && format.length() > 0) {
			try {
				if (value instanceof Number) {
					return new DecimalFormat(format).format(value);
				}
				if (value instanceof Date) {
					return new SimpleDateFormat(format).format((Date) value);
				}
			} catch (IllegalArgumentException ex) {
			}
		}
		if (value instanceof List) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ((List) value).size(); i++) {
				sb.append(i > 0 ? "," : "").append(VariableTool.toString(((List) value).get(i)));
			}
			return sb.toString();
		}
		return VariableTool.toString(value);
	}
}
