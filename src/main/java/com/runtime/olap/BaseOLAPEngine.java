package com.runtime.olap;

import com.calvevio.MaxBaseComponentFace;
import com.calvevio.MaxProjectFace;
import com.calvevio.MaxProjectsManager;
import com.calvevio.MaxProjectsManagerFace;
import com.calvevio.config.MaxDBConnectionConfigFace;
import com.calvevio.database.MaxConnectionFactory;
import com.calvevio.database.MaxDBConnectionFace;
import com.calvevio.datasource.MaxDBDataSourceFace;
import com.calvevio.datasource.MaxDataSourceEngine;
import com.calvevio.datasource.MaxRootDataSourceFace;
import com.calvevio.param.MaxParamBaseFace;
import com.calvevio.taskmanager.NorneDexTaskInfoFace;
import com.calvevio.util.MaxReportsConstantsl;
import com.calvevio.util.MaxReportsEncodeUtil;
import com.dorderix.MaxDataPacket;
import com.dorderix.MaxXmlFieldFace;
import com.dorderix.MaxXmlRecordFace;
import com.maxbase.MaxRuntimeException;
import com.nornedex.NorneDexEngineFace;
import com.nornedex.info.MaxAnalyModelFace;
import com.nornedex.info.NorneDexInfoFace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Runs an OLAP definition: its dimension and measure sources give a cube, one record per
 * combination of the dimension sources' distinct records, holding the measure fields (the
 * measure sources' fields that are no dimension field) summed over the measure records of
 * that combination (a measure source lacking a dimension field counts for each of its values).
 * The result data is the cube as an XML data packet.
 */
public class BaseOLAPEngine implements NorneDexEngineFace {
	private final static String RESULT_NAME = "max2005.olaprun.resultdata";
	private final static String VIEWMAP_NAME = "max2005.olaprun.viewmap";

	private NorneDexInfoFace olapInfo;
	/** Run values by upper-cased param name. */
	private LinkedHashMap paramValues = new LinkedHashMap();
	/** Control values by upper-cased name: read by getParamValue, not passed to the sources. */
	private HashMap controlValues = new HashMap();
	private ByteArrayOutputStream resultData;
	private MaxAnalyModelFace viewMap;
	private boolean selfCreate = false;

	public BaseOLAPEngine() {
	}

	public BaseOLAPEngine(NorneDexInfoFace oi) {
		olapInfo = oi;
	}

	/**
	 * Computes the cube from the sources when the definition runs instantly or the engine
	 * creates it itself (setSelfCreate), else reads the cube file; writes the cube file when
	 * the definition says getCreateCub.
	 */
	public void execOLAPEngine() throws Exception {
		MaxDataPacket cube;
		if (olapInfo.getInstantRun() || selfCreate) {
			cube = buildCube();
			if (olapInfo.getCreateCub()) {
				writeCube(cube);
			}
		} else {
			cube = new MaxDataPacket();
			cube.loadXmlData(cubeFile().getPath());
		}
		setResult(cube);
	}

	public void setErrorMessage(Exception ex) {
		String msg = ex.getMessage() == null ? ex.toString() : ex.getMessage();
		byte[] b = msg.getBytes();
		resultData = new ByteArrayOutputStream();
		resultData.write(b, 0, b.length);
	}

	public void publishRequest(HttpServletRequest mHttpServletRequest) {
		if (resultData != null) {
			mHttpServletRequest.setAttribute(RESULT_NAME, new ByteArrayInputStream(resultData.toByteArray()));
		}
		if (viewMap != null) {
			mHttpServletRequest.setAttribute(VIEWMAP_NAME, viewMap.getAnalyFileName());
		}
	}

	public void publishSession(HttpSession mHttpSession) {
		if (resultData != null) {
			mHttpSession.setAttribute(RESULT_NAME, new ByteArrayInputStream(resultData.toByteArray()));
		}
		if (viewMap != null) {
			mHttpSession.setAttribute(VIEWMAP_NAME, viewMap.getAnalyFileName());
		}
	}

	public NorneDexInfoFace getOLAPInfo() {
		return olapInfo;
	}

	public void setOLAP(NorneDexInfoFace oi) throws Exception {
		olapInfo = oi;
		resultData = null;
		viewMap = null;
	}

	/** The OLAP definition sName of the project named (or with the path) sPath. */
	public void setOLAP(String sPath, String sName) throws Exception {
		MaxProjectFace[] ps = manager().getProjectArray();
		for (int i = 0; i < ps.length; i++) {
			if (sPath.equals(ps[i].getName()) || sPath.equals(ps[i].getPath())) {
				NorneDexInfoFace oi = ps[i].getOLAPInfoList().getOLAPInfo(sName);
				if (oi == null) {
					throw new Exception("OLAP " + sName + " not found in project " + sPath);
				}
				setOLAP(oi);
				return;
			}
		}
		throw new Exception("project " + sPath + " not found");
	}

	/** The OLAP definition of that id in the projects' OLAP lists. */
	public void setOLAP(String sOLAPInfoId) throws Exception {
		MaxProjectFace[] ps = manager().getProjectArray();
		for (int i = 0; i < ps.length; i++) {
			NorneDexInfoFace oi = ps[i].getOLAPInfoList().findOLAPInfo(sOLAPInfoId);
			if (oi != null) {
				setOLAP(oi);
				return;
			}
		}
		throw new Exception("OLAP " + sOLAPInfoId + " not found");
	}

	public ByteArrayOutputStream getResultData() {
		return resultData;
	}

	/** Picks the analysis model the viewer opens; published under max2005.olaprun.viewmap. */
	public void setViewMap(String sMapName) {
		MaxAnalyModelFace[] ms = analyModels();
		for (int i = 0; i < ms.length; i++) {
			if (sMapName.equals(ms[i].getDisplayname()) || ms[i] instanceof MaxBaseComponentFace
					&& sMapName.equals(((MaxBaseComponentFace) ms[i]).getName())) {
				viewMap = ms[i];
				return;
			}
		}
		throw new MaxRuntimeException("analysis model " + sMapName + " not found");
	}

	public void setViewMap(int iMapIndex) {
		viewMap = analyModels()[iMapIndex];
	}

	public void addControlParam(String sName, String sValue) {
		controlValues.put(sName.toUpperCase(), sValue);
	}

	public void setParamValue(String sName, String sValue) {
		paramValues.put(sName.toUpperCase(), sValue);
	}

	/**
	 * The run value (or control value) set on this engine; when none is set and bCFG, the value
	 * of the definition's param.
	 */
	public String getParamValue(String sName, boolean bCFG) {
		String k = sName.toUpperCase();
		if (paramValues.containsKey(k)) {
			return (String) paramValues.get(k);
		}
		if (controlValues.containsKey(k) || !bCFG) {
			return (String) controlValues.get(k);
		}
		MaxParamBaseFace p = findParam(sName);
		return p == null ? null : p.getValue(true, null);
	}

	/** The definition's params from the request parameters of their names, recoded from sHeader to sFooter. */
	public void loadParamsFromRequest(HttpServletRequest mHttpServletRequest, String sHeader, String sFooter) {
		MaxParamBaseFace[] ps = params();
		for (int i = 0; i < ps.length; i++) {
			String v = mHttpServletRequest.getParameter(ps[i].getName());
			if (v != null) {
				if (sHeader != null && sFooter != null) {
					v = MaxReportsEncodeUtil.CodeTran(v, sHeader, sFooter);
				}
				setParamValue(ps[i].getName(), v);
			}
		}
	}

	public void loadParamsFromRequest(HttpServletRequest mHttpServletRequest) {
		loadParamsFromRequest(mHttpServletRequest, null, null);
	}

	/** Runs the task's update SQL, if any, on the database of the definition's first database source, then creates the cube. */
	public void CreateTaskCube(NorneDexTaskInfoFace oti) {
		try {
			setOLAP(oti.getTaskOlap());
			String sql = oti.getUpdateSQL();
			if (sql != null && sql.trim().length() > 0) {
				runUpdate(sql);
			}
		} catch (Exception ex) {
			setErrorMessage(ex);
			throw new MaxRuntimeException(ex);
		}
		CreateCube(null);
	}

	/** Computes the cube (named sCubeName when given) and writes it to the definition's cube file. */
	public void CreateCube(String sCubeName) {
		try {
			if (sCubeName != null && sCubeName.length() > 0) {
				olapInfo.setCubName(sCubeName);
			}
			MaxDataPacket cube = buildCube();
			writeCube(cube);
			setResult(cube);
		} catch (Exception ex) {
			setErrorMessage(ex);
			throw new MaxRuntimeException(ex);
		}
	}

	public void setSelfCreate(boolean bSelf) {
		selfCreate = bSelf;
	}

	private static MaxProjectsManagerFace manager() {
		return MaxProjectsManager.getInstance();
	}

	private MaxAnalyModelFace[] analyModels() {
		try {
			return olapInfo.getAnalyModelArray();
		} catch (Exception ex) {
			throw new MaxRuntimeException(ex);
		}
	}

	private MaxParamBaseFace[] params() {
		try {
			MaxParamBaseFace[] ps = olapInfo.getParamArray();
			return ps == null ? new MaxParamBaseFace[0] : ps;
		} catch (Exception ex) {
			throw new MaxRuntimeException(ex);
		}
	}

	private MaxParamBaseFace findParam(String sName) {
		MaxParamBaseFace[] ps = params();
		for (int i = 0; i < ps.length; i++) {
			if (ps[i].getName().equalsIgnoreCase(sName)) {
				return ps[i];
			}
		}
		return null;
	}

	private void setResult(MaxDataPacket cube) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		cube.saveXmlData(out);
		resultData = out;
	}

	private File cubeFile() {
		MaxProjectFace p = olapInfo.getProject();
		return p == null ? new File(olapInfo.getCubFileName()) : new File(p.getRealPath(), olapInfo.getCubFileName());
	}

	/** Writes the cube file; with getAppend its records go after those of the file there. */
	private void writeCube(MaxDataPacket cube) throws Exception {
		File f = cubeFile();
		if (olapInfo.getAppend() && f.exists()) {
			MaxDataPacket old = new MaxDataPacket();
			old.loadXmlData(f.getPath());
			MaxXmlFieldFace[] fs = old.getFieldArray();
			cube.first();
			while (cube.next()) {
				MaxXmlRecordFace r = old.addNewRecord();
				for (int i = 0; i < fs.length; i++) {
					r.setFieldValue(fs[i].getFieldName(), cube.getRecord().getFiledValue(fs[i].getFieldName()));
				}
			}
			cube = old;
		}
		cube.saveXmlData(f.getPath());
	}

	/** Runs a source with the run's param values; its fields and records as a data packet. */
	private MaxDataPacket runSource(MaxRootDataSourceFace s) throws Exception {
		MaxDataSourceEngine e = new MaxDataSourceEngine(s);
		MaxParamBaseFace[] ps = params();
		for (int i = 0; i < ps.length; i++) {
			String v = getParamValue(ps[i].getName(), true);
			if (v != null) {
				e.setParamValue(ps[i].getName(), v);
			}
		}
		for (Iterator it = paramValues.entrySet().iterator(); it.hasNext();) {
			Map.Entry en = (Map.Entry) it.next();
			e.setParamValue((String) en.getKey(), (String) en.getValue());
		}
		e.execDataSourceEngine();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		e.getSourceMetaData().outRecordData(out);
		MaxDataPacket p = new MaxDataPacket();
		p.loadXmlData(new ByteArrayInputStream(out.toByteArray()));
		return p;
	}

	private static int indexOf(List names, String nm) {
		for (int i = 0; i < names.size(); i++) {
			if (((String) names.get(i)).equalsIgnoreCase(nm)) {
				return i;
			}
		}
		return -1;
	}

	private static List values(MaxXmlRecordFace r, MaxXmlFieldFace[] fs, int[] pick) throws Exception {
		String[] v = new String[pick.length];
		for (int i = 0; i < pick.length; i++) {
			v[i] = r.getFiledValue(fs[pick[i]].getFieldName());
		}
		return Arrays.asList(v);
	}

	private MaxDataPacket buildCube() throws Exception {
		MaxDataPacket cube = new MaxDataPacket();
		ArrayList dimNames = new ArrayList();
		// every combination of the dimension sources' distinct records, as the list of their values
		List combos = new ArrayList();
		combos.add(new ArrayList());
		MaxRootDataSourceFace[] ds = olapInfo.getDimSourceArray();
		for (int d = 0; ds != null && d < ds.length; d++) {
			MaxDataPacket p = runSource(ds[d]);
			MaxXmlFieldFace[] fs = p.getFieldArray();
			int[] all = new int[fs.length];
			for (int i = 0; i < fs.length; i++) {
				all[i] = i;
				dimNames.add(fs[i].getFieldName());
				MaxXmlFieldFace f = cube.addNewField();
				f.setFieldName(fs[i].getFieldName());
				f.setFieldType(fs[i].getFieldType());
			}
			LinkedHashSet members = new LinkedHashSet();
			p.first();
			while (p.next()) {
				members.add(values(p.getRecord(), fs, all));
			}
			List next = new ArrayList();
			for (int c = 0; c < combos.size(); c++) {
				for (Iterator it = members.iterator(); it.hasNext();) {
					List n = new ArrayList((List) combos.get(c));
					n.addAll((List) it.next());
					next.add(n);
				}
			}
			combos = next;
		}
		// per measure source: the combination places of its dimension fields, the cube
		// columns of its measure fields and the sums by its dimension values
		ArrayList measNames = new ArrayList();
		MaxRootDataSourceFace[] ms = olapInfo.getMeasSourceArray();
		int n = ms == null ? 0 : ms.length;
		int[][] dimPlaces = new int[n][];
		int[][] measPlaces = new int[n][];
		Map[] sums = new Map[n];
		for (int m = 0; m < n; m++) {
			MaxDataPacket p = runSource(ms[m]);
			MaxXmlFieldFace[] fs = p.getFieldArray();
			ArrayList dimFields = new ArrayList();
			ArrayList measFields = new ArrayList();
			ArrayList places = new ArrayList();
			ArrayList columns = new ArrayList();
			for (int i = 0; i < fs.length; i++) {
				int k = indexOf(dimNames, fs[i].getFieldName());
				if (k >= 0) {
					dimFields.add(Integer.valueOf(i));
					places.add(Integer.valueOf(k));
					continue;
				}
				int c = indexOf(measNames, fs[i].getFieldName());
				if (c < 0) {
					c = measNames.size();
					measNames.add(fs[i].getFieldName());
					MaxXmlFieldFace f = cube.addNewField();
					f.setFieldName(fs[i].getFieldName());
					f.setFieldType(fs[i].getFieldType());
				}
				measFields.add(Integer.valueOf(i));
				columns.add(Integer.valueOf(c));
			}
			int[] df = toInts(dimFields);
			int[] mf = toInts(measFields);
			dimPlaces[m] = toInts(places);
			measPlaces[m] = toInts(columns);
			sums[m] = new HashMap();
			p.first();
			while (p.next()) {
				List key = values(p.getRecord(), fs, df);
				BigDecimal[] s = (BigDecimal[]) sums[m].get(key);
				if (s == null) {
					s = new BigDecimal[mf.length];
					Arrays.fill(s, BigDecimal.ZERO);
					sums[m].put(key, s);
				}
				List v = values(p.getRecord(), fs, mf);
				for (int i = 0; i < mf.length; i++) {
					String t = (String) v.get(i);
					if (t != null && t.trim().length() > 0) {
						s[i] = s[i].add(new BigDecimal(t.trim()));
					}
				}
			}
		}
		for (int c = 0; c < combos.size(); c++) {
			List combo = (List) combos.get(c);
			MaxXmlRecordFace r = cube.addNewRecord();
			for (int i = 0; i < dimNames.size(); i++) {
				r.setFieldValue((String) dimNames.get(i), (String) combo.get(i));
			}
			BigDecimal[] total = new BigDecimal[measNames.size()];
			Arrays.fill(total, BigDecimal.ZERO);
			for (int m = 0; m < n; m++) {
				String[] key = new String[dimPlaces[m].length];
				for (int i = 0; i < key.length; i++) {
					key[i] = (String) combo.get(dimPlaces[m][i]);
				}
				BigDecimal[] s = (BigDecimal[]) sums[m].get(Arrays.asList(key));
				for (int i = 0; s != null && i < s.length; i++) {
					total[measPlaces[m][i]] = total[measPlaces[m][i]].add(s[i]);
				}
			}
			for (int i = 0; i < total.length; i++) {
				r.setFieldValue((String) measNames.get(i), total[i].toPlainString());
			}
		}
		return cube;
	}

	private static int[] toInts(List l) {
		int[] a = new int[l.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = ((Integer) l.get(i)).intValue();
		}
		return a;
	}

	/** Runs the update SQL as given on the connection of the first database source of the definition. */
	private void runUpdate(String sql) throws Exception {
		ArrayList srcs = new ArrayList();
		MaxRootDataSourceFace[] ds = olapInfo.getDimSourceArray();
		MaxRootDataSourceFace[] ms = olapInfo.getMeasSourceArray();
		if (ds != null) {
			srcs.addAll(Arrays.asList(ds));
		}
		if (ms != null) {
			srcs.addAll(Arrays.asList(ms));
		}
		for (int i = 0; i < srcs.size(); i++) {
			if (!(srcs.get(i) instanceof MaxDBDataSourceFace)) {
				continue;
			}
			MaxDBConnectionConfigFace cfg = ((MaxDBDataSourceFace) srcs.get(i)).getDBConnectionConfig();
			String cn = MaxReportsConstantsl.maxProjectsConfig.getDBConnectionClassName();
			MaxDBConnectionFace f = cn == null || cn.trim().length() == 0 ? new MaxConnectionFactory()
					: (MaxDBConnectionFace) Class.forName(cn.trim()).newInstance();
			String key = olapInfo.getName();
			Connection conn = f.getConnection(key, cfg);
			try {
				Statement st = conn.createStatement();
				try {
					st.execute(sql);
				} finally {
					st.close();
				}
			} finally {
				f.freeConnection(key, cfg, conn);
			}
			return;
		}
		throw new Exception("no database source in OLAP " + olapInfo.getName() + " for the update SQL");
	}
}
