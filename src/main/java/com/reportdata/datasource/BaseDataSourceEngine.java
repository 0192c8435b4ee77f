/*
 * Loads one report data source into a metadata object of fields and records, and can group those
 * records under a master source. The constructor fixes the statement text. execDataSourceEngine
 * then clears the last result, prepares the expand object and loads either a client file (XML
 * packet or CSV) or a database result through runQuery. After loading it links detail records to
 * master records, and the expand hooks run before and after all of this. Each loader adds data
 * through insertField and insertRecord, so the record hook sees every row, and run values from
 * setParamValue take precedence over param definitions wherever values are bound.
 */
package com.reportdata.datasource;

import com.calvevio.config.MaxDBConnectionConfigFace;
import com.calvevio.config.MaxDataOptionsConfigFace;
import com.calvevio.config.MaxProjectsConfigFace;
import com.calvevio.database.MaxConnectionFactory;
import com.calvevio.database.MaxDBConnectionFace;
import com.calvevio.database.MaxUserConnFactory;
import com.calvevio.datasource.MaxClientSourceFace;
import com.calvevio.datasource.MaxCustomParamsSourceFace;
import com.calvevio.datasource.MaxDBDataSourceFace;
import com.calvevio.datasource.MaxDataMetaData;
import com.calvevio.datasource.MaxDataMetaDataFace;
import com.calvevio.datasource.MaxDataSourceEngine;
import com.calvevio.datasource.MaxDataSourceEngineFace;
import com.calvevio.datasource.MaxDataSourceFieldFace;
import com.calvevio.datasource.MaxDataSourceRecordFace;
import com.calvevio.datasource.MaxDataSourceUserExpand;
import com.calvevio.datasource.MaxProcedureSourceFace;
import com.calvevio.datasource.MaxRootDataSourceFace;
import com.calvevio.datasource.MaxTableSourceFace;
import com.calvevio.datasource.MaxUserClientSourceFace;
import com.calvevio.param.MaxArrayParamFace;
import com.calvevio.param.MaxDateTimeParamFace;
import com.calvevio.param.MaxParamBaseFace;
import com.calvevio.report.MaxReportEngineFace;
import com.calvevio.util.MaxReportsConstantsl;
import com.calvevio.util.MaxReportsEncodeUtil;
import com.dorderix.MaxDataPacket;
import com.dorderix.MaxXmlFieldFace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Runs one data source into its MaxDataMetaData: SQL query, virtual query, table and
 * procedure sources through the config's connections, client sources from their XML
 * (data packet) or CSV file in the project folder.
 * For a detail source (getMasterName set) getResultData() is a Map of each master record
 * to the List of its detail records.
 */
public class BaseDataSourceEngine implements MaxDataSourceEngineFace {
	/** The report engine running this source, handed to the expand class; set by the report engine. */
	public MaxReportEngineFace reportEngine = null;

	private MaxRootDataSourceFace source;
	private String sql;
	/**
	 * Cleared at the start of every run; the constructor points its engine field back at this
	 * engine.
	 */
	private BaseDataMetaData metaData = new MaxDataMetaData();
	/** Run values by upper-cased param name. */
	private HashMap paramValues = new HashMap();
	/**
	 * When false, execDataSourceEngine returns at once and keeps the previous fields, records and
	 * result.
	 */
	private boolean canexec = true;
	private String expandClassName;
	/**
	 * Built from the class name on the first run that finds it null, then reused by later runs.
	 */
	private Object expandClass;
	/**
	 * Null after each run unless linkMaster sets it to the map of master records to detail lists.
	 */
	private Object resultData;
	/**
	 * From/to pair applied to text values in loadFromResultSet. It is set only while runQuery runs
	 * and reset in its finally, so a direct loadFromResultSet call converts nothing.
	 */
	private String[] resultsetEncoding;

	/**
	 * A table source gives "select * from" plus its table name. A procedure source gives the JDBC
	 * call escape with one ? per defined param, e.g. procedure p with three params gives "{call
	 * p(?, ?, ?)}". Any other source uses its own SQL text.
	 */
	public BaseDataSourceEngine(MaxRootDataSourceFace source) throws Exception {
		this.source = source;
		metaData.engine = this;
		if (source instanceof MaxTableSourceFace) {
			sql = "select * from " + ((MaxTableSourceFace) source).getTableName();
		} else if (source instanceof MaxProcedureSourceFace) {
			StringBuffer b = new StringBuffer("{call ");
			b.append(((MaxProcedureSourceFace) source).getProcedureName()).append("(");
			// The placeholder count is fixed here, while runQuery binds one value per param from
			// params() at each run.
			MaxParamBaseFace[] ps = params();
			for (int i = 0; i < ps.length; i++) {
				b.append(i > 0 ? ", ?" : "?");
			}
			sql = b.append(")}").toString();
		} else {
			sql = source.getSQL();
		}
	}

	public MaxRootDataSourceFace getDataSourceInfo() {
		return source;
	}

	public String getSQL() {
		return sql;
	}

	/**
	 * runQuery reads getSQL() at each run, so a new statement takes effect from the next
	 * execDataSourceEngine; for a procedure source it must keep one ? per param.
	 */
	public void setSQL(String sql) {
		this.sql = sql;
	}

	public void insertField(MaxDataSourceFieldFace field) {
		metaData.putField(field);
	}

	/** Hands the record to the expand class's record expand, if any, then keeps it. */
	public void insertRecord(MaxDataSourceRecordFace record) {
		// The hook runs before the record is stored, so any change it makes is what the source
		// keeps.
		if (expandClass instanceof MaxDataSourceUserExpand
				&& ((MaxDataSourceUserExpand) expandClass).getRecordExpand() != null) {
			((MaxDataSourceUserExpand) expandClass).getRecordExpand().recordChang(record);
		}
		metaData.putReccord(record);
	}

	/**
	 * The run value set on this engine; when none is set and canxml, the value of the
	 * source's param definition.
	 */
	public String getParamValue(String nm, boolean canxml) {
		String k = BaseDataMetaData.key(nm);
		// A value set on this engine wins even when it is null; with canxml false only such values
		// are returned, else null.
		if (paramValues.containsKey(k) || !canxml) {
			return (String) paramValues.get(k);
		}
		try {
			MaxParamBaseFace p = findParam(nm);
			return p == null ? null : p.getValue(true, null);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public void setParamValue(String nm, String value) {
		// Stored under the same key function as lookups, so names giving the same key share one
		// entry and a later set replaces an earlier one.
		paramValues.put(BaseDataMetaData.key(nm), value);
	}

	public void execDataSourceEngine() throws Exception {
		if (!canexec) {
			return;
		}
		// Clearing first keeps a repeated run from adding its rows onto the previous run's rows.
		metaData.clear();
		resultData = null;
		if (expandClass == null) {
			String n = expandClassName != null ? expandClassName : source.getExpandClass();
			if (n != null && n.trim().length() > 0) {
				// Created by reflection through the no-argument constructor; the object must be a
				// MaxDataSourceUserExpand or the cast below throws ClassCastException.
				expandClass = Class.forName(n.trim()).newInstance();
			}
		}
		MaxDataSourceUserExpand exp = (MaxDataSourceUserExpand) expandClass;
		if (exp != null) {
			// Set before sourceBeforeRun so the hook can read or change this engine's SQL and
			// param values before anything is loaded.
			exp.dataSourceEngine = this;
			exp.reportEngine = reportEngine;
			exp.sourceBeforeRun();
		}
		File f = clientFile();
		if (f != null) {
			// The extension test ignores case; any other file is read as CSV with the default ","
			// separator.
			if (f.getName().toLowerCase().endsWith(".xml")) {
				loadFromXmlFile(f.getPath());
			} else {
				loadFromcvsFile(f.getPath(), null);
			}
		} else if (source instanceof MaxDBDataSourceFace) {
			runQuery((MaxDBDataSourceFace) source);
		}
		// Linking follows loading because it reads the records just loaded.
		if (source.getMasterName() != null && source.getMasterName().length() > 0) {
			linkMaster();
		}
		if (exp != null) {
			// Runs after linking, so the hook sees both the records and the grouped result.
			exp.sourceAfterRun();
		}
	}

	public MaxDataMetaDataFace getSourceMetaData() {
		return (MaxDataMetaDataFace) metaData;
	}

	/** Adds the result's columns as fields and its rows as records; binary values as Base64 text. */
	public boolean loadFromResultSet(ResultSet rs) throws Exception {
		ResultSetMetaData md = rs.getMetaData();
		MaxDataSourceFieldFace[] fs = new MaxDataSourceFieldFace[md.getColumnCount()];
		for (int i = 0; i < fs.length; i++) {
			String type;
			try {
				// The column's java.sql.Types code is mapped to its JDBCType name. A vendor code
				// JDBCType does not know makes valueOf throw IllegalArgumentException, and then
				// the database's own type name is used.
				type = JDBCType.valueOf(md.getColumnType(i + 1)).getName();
			} catch (IllegalArgumentException ex) {
				type = md.getColumnTypeName(i + 1);
			}
			// Column labels become field names, so SQL aliases name the fields.
			fs[i] = metaData.newField(md.getColumnLabel(i + 1), type, md.getColumnDisplaySize(i + 1),
					md.getColumnTypeName(i + 1));
			insertField(fs[i]);
		}
		while (rs.next()) {
			MaxDataSourceRecordFace rec = metaData.newRecord();
			for (int i = 0; i < fs.length; i++) {
				String v;
				// Records hold text only, so a binary column is kept as Base64 text and a null
				// stays null.
				if (fs[i].isBolbField()) {
					byte[] b = rs.getBytes(i + 1);
					v = b == null ? null : Base64.getEncoder().encodeToString(b);
				} else {
					v = rs.getString(i + 1);
					if (v != null && resultsetEncoding != null) {
						v = MaxReportsEncodeUtil.CodeTran(v, resultsetEncoding[0], resultsetEncoding[1]);
					}
				}
				rec.setFieldValue(fs[i].getFieldname(), v);
			}
			insertRecord(rec);
		}
		// Always true; an empty result still adds its fields but no records.
		return true;
	}

	public boolean loadFromXmlFile(String fName) throws Exception {
		InputStream in = new FileInputStream(fName);
		try {
			return loadFromXmlFile(in);
		} finally {
			in.close();
		}
	}

	/** Reads an XML data packet: its fields and records. */
	public boolean loadFromXmlFile(InputStream fstream) throws Exception {
		MaxDataPacket p = new MaxDataPacket();
		p.loadXmlData(fstream);
		MaxXmlFieldFace[] fs = p.getFieldArray();
		for (int i = 0; i < fs.length; i++) {
			// XML fields get width 0 and no subtype, so getCreateTable writes no width for them.
			insertField(metaData.newField(fs[i].getFieldName(), fs[i].getFieldType(), 0, null));
		}
		p.first();
		while (p.next()) {
			MaxDataSourceRecordFace rec = metaData.newRecord();
			for (int i = 0; i < fs.length; i++) {
				rec.setFieldValue(fs[i].getFieldName(), p.getRecord().getFiledValue(fs[i].getFieldName()));
			}
			insertRecord(rec);
		}
		return true;
	}

	public boolean loadFromcvsFile(String fName, String separator) throws Exception {
		InputStream in = new FileInputStream(fName);
		try {
			return loadFromcvsFile(in, separator);
		} finally {
			in.close();
		}
	}

	/**
	 * Reads UTF-8 CSV text: field names on the first line, then one record a line.
	 * The value separator is "," when empty.
	 */
	public boolean loadFromcvsFile(InputStream in, String separator) throws Exception {
		// Pattern.quote makes the separator literal, so "|" or "." split on that character instead
		// of acting as a regex.
		Pattern sep = Pattern.compile(Pattern.quote(separator == null || separator.length() == 0 ? "," : separator));
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line = r.readLine();
		// Empty input adds no fields and returns false.
		if (line == null) {
			return false;
		}
		// Limit -1 keeps trailing empty values, e.g. "a,b," gives three names, the last one empty.
		// No quoting is handled, so a separator inside a value splits it.
		String[] names = sep.split(line, -1);
		for (int i = 0; i < names.length; i++) {
			insertField(metaData.newField(names[i], "VARCHAR", 0, null));
		}
		while ((line = r.readLine()) != null) {
			// Only fully empty lines are skipped; a line of spaces becomes a record.
			if (line.length() == 0) {
				continue;
			}
			String[] vals = sep.split(line, -1);
			MaxDataSourceRecordFace rec = metaData.newRecord();
			// Values beyond the header count are dropped, and fields with no value are left unset
			// on the record.
			for (int i = 0; i < names.length && i < vals.length; i++) {
				rec.setFieldValue(names[i], vals[i]);
			}
			insertRecord(rec);
		}
		return true;
	}

	public boolean getCanexec() {
		return canexec;
	}

	public void setCanexec(boolean canexec) {
		this.canexec = canexec;
	}

	public void setExpandClassName(String className) {
		// Dropping the current object makes the next run build a new one from this name.
		expandClassName = className;
		expandClass = null;
	}

	public void setExpandClass(Object expClass) {
		// Used as given at the next run; it must be null or a MaxDataSourceUserExpand, since
		// execDataSourceEngine casts it.
		expandClass = expClass;
	}

	/** A create table statement (UTF-8) for the source's fields, named like the source. */
	public byte[] getCreateTable() {
		// Built from the fields of the last load. A width is written only for text types that are
		// not CLOB-like and have a width above 0; e.g. source emp with ID INTEGER and NAME VARCHAR
		// of width 20 gives "create table emp (ID INTEGER, NAME VARCHAR(20))".
		MaxDataSourceFieldFace[] fs = metaData.fieldArray();
		StringBuffer b = new StringBuffer("create table ").append(source.getName()).append(" (");
		for (int i = 0; i < fs.length; i++) {
			b.append(i > 0 ? ", " : "").append(fs[i].getFieldname()).append(' ').append(fs[i].getFieldtype());
			if (fs[i].isTextField() && !fs[i].isClobField() && fs[i].getFieldwidth() > 0) {
				b.append('(').append(fs[i].getFieldwidth()).append(')');
			}
		}
		return b.append(")").toString().getBytes(StandardCharsets.UTF_8);
	}

	public Object getResultData() {
		return resultData;
	}

	public void setResultData(Object data) {
		resultData = data;
	}

	/** The client source's data file in the project folder, or null for other sources. */
	File clientFile() throws Exception {
		String n;
		if (source instanceof MaxClientSourceFace) {
			n = ((MaxClientSourceFace) source).getUserDataFileName();
		} else if (source instanceof MaxUserClientSourceFace) {
			n = ((MaxUserClientSourceFace) source).getUserDataFileName();
		} else {
			return null;
		}
		// Without a project, the name is resolved against the process's working directory.
		return source.getProject() == null ? new File(n) : new File(source.getProject().getRealPath(), n);
	}

	private MaxParamBaseFace[] params() throws Exception {
		MaxParamBaseFace[] ps = null;
		if (source instanceof MaxCustomParamsSourceFace) {
			ps = ((MaxCustomParamsSourceFace) source).getParamArray();
		}
		// A source without params, or with a null array, gives an empty array, so callers loop
		// without null checks.
		return ps == null ? new MaxParamBaseFace[0] : ps;
	}

	private MaxParamBaseFace findParam(String nm) throws Exception {
		MaxParamBaseFace[] ps = params();
		for (int i = 0; i < ps.length; i++) {
			// The first param whose name matches ignoring case wins.
			if (ps[i].getName().equalsIgnoreCase(nm)) {
				return ps[i];
			}
		}
		return null;
	}

	/**
	 * Replaces each :name of a source param (outside '...' literals) by ? and adds its value; an
	 * Array param's comma separated items get a ? each, numbers where its items are numbers.
	 */
	private String bindParams(String q, List values) throws Exception {
		// Copies the text character by character; single quotes toggle a literal state that leaves
		// colons alone. E.g. "where d = :dept and s in (:ids)", with ids an Array param of numeric
		// items valued "1,2,3", becomes "where d = ? and s in (?,?,?)". It adds dept's value and
		// then BigDecimals 1, 2 and 3. A :name matching no param is copied unchanged.
		StringBuffer b = new StringBuffer();
		boolean quoted = false;
		for (int i = 0; i < q.length(); i++) {
			char c = q.charAt(i);
			// j moves past i + 1 only after an unquoted colon, so j > i + 1 means a name was read.
			int j = i + 1;
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == ':' && !quoted) {
				while (j < q.length() && (Character.isLetterOrDigit(q.charAt(j)) || q.charAt(j) == '_')) {
					j++;
				}
			}
			MaxParamBaseFace p = j > i + 1 ? findParam(q.substring(i + 1, j)) : null;
			String v = p instanceof MaxArrayParamFace ? getParamValue(p.getName(), true) : null;
			if (v != null) {
				// Items are split on "," only; numeric items are trimmed and parsed, so a
				// non-number item throws NumberFormatException, while text items keep their
				// spaces.
				String[] items = v.split(",");
				for (int k = 0; k < items.length; k++) {
					b.append(k > 0 ? ",?" : "?");
					values.add(((MaxArrayParamFace) p).itemIsNumber() ? new BigDecimal(items[k].trim()) : items[k]);
				}
				// Leaves i on the name's last character so the loop's i++ resumes just after it.
				i = j - 1;
			} else if (p != null) {
				b.append('?');
				values.add(value(p));
				i = j - 1;
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}

	/** A param's value to bind: a DateTime's text parsed with its FormatString as a Timestamp, else the text. */
	private Object value(MaxParamBaseFace p) throws Exception {
		String v = getParamValue(p.getName(), true);
		String f = p instanceof MaxDateTimeParamFace ? ((MaxDateTimeParamFace) p).getFormatString() : null;
		// Text that does not match the format throws java.text.ParseException out through
		// runQuery.
		return v == null || !has(f) ? v : new Timestamp(new SimpleDateFormat(f).parse(v).getTime());
	}

	private static boolean has(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** A from/to encoding pair, or null when either is unset. */
	private static String[] pair(String from, String to) {
		// A half-set pair counts as unset, so callers fall back to the next source of encodings.
		return has(from) && has(to) ? new String[] { from, to } : null;
	}

	private MaxDBConnectionFace connectionFactory(MaxProjectsConfigFace pc) throws Exception {
		// A blank class name gives the default factory; otherwise a new instance of the named
		// class is made on every run.
		String cn = pc.getDBConnectionClassName();
		if (cn == null || cn.trim().length() == 0) {
			return new MaxConnectionFactory();
		}
		MaxDBConnectionFace f = (MaxDBConnectionFace) Class.forName(cn.trim()).newInstance();
		// runParamsMap first gets each defined param's effective value, then putAll of this
		// engine's values, which overwrite those and add names without a definition.
		if (f instanceof MaxUserConnFactory) {
			MaxParamBaseFace[] ps = params();
			for (int i = 0; i < ps.length; i++) {
				((MaxUserConnFactory) f).runParamsMap.put(BaseDataMetaData.key(ps[i].getName()),
						getParamValue(ps[i].getName(), true));
			}
			((MaxUserConnFactory) f).runParamsMap.putAll(paramValues);
		}
		return f;
	}

	private void runQuery(MaxDBDataSourceFace db) throws Exception {
		// The data options config may be null, so each fallback to it checks for null.
		MaxProjectsConfigFace pc = MaxReportsConstantsl.maxProjectsConfig;
		MaxDataOptionsConfigFace opt = pc.getDataOptionsConfig();
		MaxDBConnectionConfigFace cfg = db.getDBConnectionConfig();
		MaxDBConnectionFace factory = connectionFactory(pc);
		String key = source.getName();
		// The connection is requested and later freed under the source's name and connection
		// config.
		Connection conn = factory.getConnection(key, cfg);
		if (conn == null) {
			throw new Exception("no connection for database " + db.getDataBase() + " of source " + key);
		}
		try {
			ArrayList values = new ArrayList();
			String q = getSQL();
			boolean call = source instanceof MaxProcedureSourceFace;
			// A procedure binds every defined param in order, matching the ? marks built by the
			// constructor; other sources bind only the :names bindParams finds.
			if (call) {
				MaxParamBaseFace[] ps = params();
				for (int i = 0; i < ps.length; i++) {
					values.add(value(ps[i]));
				}
			} else {
				q = bindParams(q, values);
			}
			// The connection config's pair wins only when both its values are set; otherwise the
			// global pair, if any.
			String[] sqlEnc = pair(cfg.getSQLEncoding(0), cfg.getSQLEncoding(1));
			if (sqlEnc == null && opt != null) {
				sqlEnc = pair(opt.getSQLEncoding(0), opt.getSQLEncoding(1));
			}
			resultsetEncoding = pair(cfg.getResultsetEncoding(0), cfg.getResultsetEncoding(1));
			if (resultsetEncoding == null && opt != null) {
				resultsetEncoding = pair(opt.getResultsetEncoding(0), opt.getResultsetEncoding(1));
			}
			// Conversion runs after binding, on the final text and on String values only;
			// BigDecimal and Timestamp values stay as they are.
			if (sqlEnc != null) {
				q = MaxReportsEncodeUtil.CodeTran(q, sqlEnc[0], sqlEnc[1]);
				for (int i = 0; i < values.size(); i++) {
					if (values.get(i) instanceof String) {
						values.set(i, MaxReportsEncodeUtil.CodeTran((String) values.get(i), sqlEnc[0], sqlEnc[1]));
					}
				}
			}
			PreparedStatement st = call ? conn.prepareCall(q) : conn.prepareStatement(q);
			try {
				// The connection's timeout is used when above 0, else the global one; when neither
				// is above 0 the driver default stays.
				int timeout = cfg.getQueryTimeOut();
				if (timeout <= 0 && opt != null) {
					timeout = opt.getQueryTimeOut();
				}
				if (timeout > 0) {
					st.setQueryTimeout(timeout);
				}
				for (int i = 0; i < values.size(); i++) {
					// Null values are bound through setString as null text.
					if (values.get(i) == null || values.get(i) instanceof String) {
						st.setString(i + 1, (String) values.get(i));
					} else {
						st.setObject(i + 1, values.get(i));
					}
				}
				// execute() is false when the first result is an update count, and then nothing is
				// loaded.
				if (st.execute()) {
					ResultSet rs = st.getResultSet();
					try {
						loadFromResultSet(rs);
					} finally {
						rs.close();
					}
				}
			} finally {
				st.close();
			}
		} finally {
			// Runs on success and failure, so the encoding never carries into later loads and the
			// connection is always given back.
			resultsetEncoding = null;
			factory.freeConnection(key, cfg, conn);
		}
	}

	/**
	 * Keeps for each master record the detail records whose detail index fields equal its master
	 * index fields. The master is the report engine's source of that name (run before this one),
	 * else the master source run here.
	 */
	private void linkMaster() throws Exception {
		// The report engine is asked first; with no report engine or no engine of that name, the
		// master source is run here.
		MaxDataSourceEngineFace m = reportEngine == null ? null
				: reportEngine.getDataSourceEngine(source.getMasterName());
		if (m == null) {
			if (source.getMasterSource() == null) {
				throw new Exception("master source " + source.getMasterName() + " not found for " + source.getName());
			}
			BaseDataSourceEngine e = new MaxDataSourceEngine(source.getMasterSource());
			// The master run gets a copy of this engine's run values and the same report engine.
			e.paramValues.putAll(paramValues);
			e.reportEngine = reportEngine;
			e.execDataSourceEngine();
			m = e;
		}
		// Each master record is checked against every detail record, comparing index fields
		// pairwise up to the shorter array; null equals only null. E.g. master index DEPTNO and
		// detail index DEPT put each detail whose DEPT equals a master's DEPTNO in that master's
		// list. A master without matches gets an empty list, and empty index arrays put every
		// detail under every master.
		String[] mi = source.getMasterIndexName();
		String[] di = source.getDetailIndexName();
		// Keeps master records in the order the master engine returns them.
		LinkedHashMap details = new LinkedHashMap();
		MaxDataMetaDataFace mm = m.getSourceMetaData();
		for (boolean b = mm.firstRecord(); b; b = mm.nextRecord()) {
			MaxDataSourceRecordFace mr = mm.getReccord();
			ArrayList list = new ArrayList();
			for (int r = 0; r < metaData.records().size(); r++) {
				MaxDataSourceRecordFace dr = (MaxDataSourceRecordFace) metaData.records().get(r);
				boolean same = true;
				for (int k = 0; k < mi.length && k < di.length && same; k++) {
					String v = mr.getFieldValue(mi[k]);
					same = v == null ? dr.getFieldValue(di[k]) == null : v.equals(dr.getFieldValue(di[k]));
				}
				if (same) {
					list.add(dr);
				}
			}
			details.put(mr, list);
		}
		resultData = details;
	}
}
