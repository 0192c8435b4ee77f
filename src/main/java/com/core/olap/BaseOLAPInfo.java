/*
 * Reads one OLAP definition from its element and writes it back: flag and file-name attributes,
 * its own params, analysis models, and dimension and measure source lists. readXML builds new
 * param and source lists on every read and loads them with this definition as their owner. The
 * param list reads the definition element itself, while the sources come from their DimSources and
 * MeasSources children. writeXML keeps that layout and appends the two wrapper elements after the
 * params and models.
 */
package com.core.olap;

import com.core.BaseBaseComponent;
import com.core.XmlTool;
import com.calvevio.datasource.MaxCustomParamsSourceFace;
import com.calvevio.datasource.MaxDataSourceList;
import com.calvevio.datasource.MaxRootDataSourceFace;
import com.calvevio.param.MaxParamBaseFace;
import com.calvevio.param.MaxParamList;
import com.nornedex.info.MaxAnalyModel;
import com.nornedex.info.MaxAnalyModelFace;
import com.nornedex.info.NorneDexInfoFace;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * An OLAP definition (an OLAP element): its params and AnalyModel elements, and its dimension and
 * measure sources as source elements inside DimSources and MeasSources elements.
 */
public class BaseOLAPInfo extends BaseBaseComponent implements NorneDexInfoFace {
	public final static String OLAP = "OLAP";

	private boolean append;
	private boolean instantRun;
	private String cubFileName;
	private String cubName;
	private boolean createCub;
	private String olapFileName;
	/**
	 * Replaced on each readXML with the params read from the definition element.
	 */
	private MaxParamList params = new MaxParamList();
	/**
	 * Holds MaxAnalyModel items, one per AnalyModel child, cleared at the start of each read.
	 */
	private List analyModels = new ArrayList();
	private MaxDataSourceList dimSources = new MaxDataSourceList();
	private MaxDataSourceList measSources = new MaxDataSourceList();

	public BaseOLAPInfo() throws Exception {
		itemType = OLAP;
	}

	public boolean getAppend() {
		return append;
	}

	public boolean getInstantRun() {
		return instantRun;
	}

	public String getCubFileName() {
		return cubFileName;
	}

	public String getCubName() {
		return cubName;
	}

	public void setCubName(String sCubeName) {
		cubName = sCubeName;
	}

	public boolean getCreateCub() {
		return createCub;
	}

	public String getOLAPFileName() {
		return olapFileName;
	}

	public String getABSFileName() {
		// Resolves the name against the project folder from getRealPath, which ends in a
		// separator; without a project the bare name is returned.
		return project == null ? olapFileName : project.getRealPath() + olapFileName;
	}

	public MaxParamBaseFace[] getParamArray() throws Exception {
		return params.getParamArray();
	}

	public MaxAnalyModelFace[] getAnalyModelArray() throws Exception {
		return (MaxAnalyModelFace[]) analyModels.toArray(new MaxAnalyModelFace[analyModels.size()]);
	}

	public MaxRootDataSourceFace[] getDimSourceArray() throws Exception {
		return dimSources.getDataSourceArray();
	}

	public MaxRootDataSourceFace[] getMeasSourceArray() throws Exception {
		return measSources.getDataSourceArray();
	}

	/**
	 * The params of the dimension sources by name.
	 */
	public Map getDimParamArray() throws Exception {
		// LinkedHashMap keeps the order in which param names are first met. When two dimension
		// sources share a name, the later param replaces the value, but the key keeps its first
		// position.
		Map map = new LinkedHashMap();
		MaxRootDataSourceFace[] dims = getDimSourceArray();
		for (int i = 0; i < dims.length; i++) {
			// A source that does not implement MaxCustomParamsSourceFace adds nothing to the map.
			if (dims[i] instanceof MaxCustomParamsSourceFace) {
				MaxParamBaseFace[] ps = ((MaxCustomParamsSourceFace) dims[i]).getParamArray();
				for (int j = 0; j < ps.length; j++) {
					map.put(ps[j].getName(), ps[j]);
				}
			}
		}
		return map;
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		// Missing flags read as false and missing names as null.
		append = XmlTool.getBoolean(e, "Append");
		instantRun = XmlTool.getBoolean(e, "InstantRun");
		cubFileName = XmlTool.get(e, "CubFileName");
		cubName = XmlTool.get(e, "CubName");
		createCub = XmlTool.getBoolean(e, "CreateCub");
		olapFileName = XmlTool.get(e, "OLAPFileName");
		// New lists are built on each read, so items from an earlier read do not pile up.
		params = new MaxParamList();
		// The param list gets the definition element itself and picks out its own items from it.
		params.load(project, null, this, e);
		analyModels.clear();
		dimSources = new MaxDataSourceList();
		measSources = new MaxDataSourceList();
		// Only direct children are examined, and tags other than the three shown are ignored.
		List list = XmlTool.children(e);
		for (int i = 0; i < list.size(); i++) {
			Element c = (Element) list.get(i);
			if (c.getTagName().equals(BaseAnalyModel.ANALY_MODEL)) {
				MaxAnalyModel m = new MaxAnalyModel();
				m.load(project, null, this, c);
				analyModels.add(m);
			} else if (c.getTagName().equals("DimSources")) {
				dimSources.load(project, null, this, c);
			} else if (c.getTagName().equals("MeasSources")) {
				measSources.load(project, null, this, c);
			}
		}
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "Append", String.valueOf(append));
		XmlTool.set(e, "InstantRun", String.valueOf(instantRun));
		XmlTool.set(e, "CubFileName", cubFileName);
		XmlTool.set(e, "CubName", cubName);
		XmlTool.set(e, "CreateCub", String.valueOf(createCub));
		XmlTool.set(e, "OLAPFileName", olapFileName);
		// Params are written straight under e, the same element readXML loads them from.
		params.writeItems(e);
		for (int i = 0; i < analyModels.size(); i++) {
			((MaxAnalyModel) analyModels.get(i)).toXML(e);
		}
		// Each source list gets its own wrapper element, appended after the models, which is the
		// shape readXML looks for.
		dimSources.writeItems(XmlTool.append(e, "DimSources"));
		measSources.writeItems(XmlTool.append(e, "MeasSources"));
	}
}
