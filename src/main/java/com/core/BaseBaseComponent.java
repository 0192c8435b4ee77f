package com.core;

import com.calvevio.MaxBaseComponentFace;
import com.calvevio.MaxDirectoryInfoFace;
import com.calvevio.MaxProjectFace;
import com.calvevio.datasource.MaxRootDataSourceFace;
import com.calvevio.report.MaxReportInfoFace;

import org.w3c.dom.Element;

/**
 * An item of a project tree: read from and written to an element named by getItemType(), whose
 * attributes are the Face's properties.
 */
public class BaseBaseComponent implements MaxBaseComponentFace {
	protected String name;
	protected String displayname;
	protected String descriptiontext;
	protected String instanceID;
	protected String itemType;
	protected int tag;
	protected MaxProjectFace project;
	protected MaxDirectoryInfoFace parentDirectory;
	/**
	 * The report, data source or OLAP definition whose own list holds this item; null in the
	 * project's trees.
	 */
	protected BaseBaseComponent owner;

	public BaseBaseComponent() {
	}

	public String getName() {
		return name;
	}

	public void setName(String sName) {
		name = sName;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String sDisplayname) {
		displayname = sDisplayname;
	}

	public String getDescriptiontext() {
		return descriptiontext;
	}

	public void setDescriptiontext(String sDescriptiontext) {
		descriptiontext = sDescriptiontext;
	}

	public void setInstanceID(String sInstanceID) {
		instanceID = sInstanceID;
	}

	public String getInstanceID() {
		return instanceID;
	}

	public String getItemType() {
		return itemType;
	}

	public int getTag() {
		return tag;
	}

	public MaxProjectFace getProject() {
		return project;
	}

	public MaxDirectoryInfoFace getParentDirectory() {
		return parentDirectory;
	}

	/**
	 * Places the item in its project and reads it from its element.
	 */
	public void load(MaxProjectFace project, MaxDirectoryInfoFace parent,
			BaseBaseComponent owner, Element e) throws Exception {
		this.project = project;
		this.parentDirectory = parent;
		this.owner = owner;
		readXML(e);
	}

	protected void readXML(Element e) throws Exception {
		name = XmlTool.get(e, "Name");
		displayname = XmlTool.get(e, "Displayname");
		descriptiontext = XmlTool.get(e, "Descriptiontext");
		tag = XmlTool.getInt(e, "Tag");
	}

	protected void writeXML(Element e) {
		XmlTool.set(e, "Name", name);
		XmlTool.set(e, "Displayname", displayname);
		XmlTool.set(e, "Descriptiontext", descriptiontext);
		XmlTool.set(e, "Tag", String.valueOf(tag));
	}

	public StringBuffer toXML(Object oDOMDocument) {
		Element e = XmlTool.append(oDOMDocument, getItemType());
		writeXML(e);
		return XmlTool.toText(e);
	}

	/**
	 * A data source by name: first among the sources of the reports this item sits in, then in
	 * the project's data source list.
	 */
	protected MaxRootDataSourceFace lookupDataSource(String sName) throws Exception {
		for (BaseBaseComponent o = owner; o != null; o = o.owner) {
			if (o instanceof MaxReportInfoFace) {
				MaxRootDataSourceFace s = ((MaxReportInfoFace) o).getDataSource(sName);
				if (s != null) {
					return s;
				}
			}
		}
		return project == null || sName == null ? null : project.getDataSourceList()
				.findDataSource(sName);
	}
}
