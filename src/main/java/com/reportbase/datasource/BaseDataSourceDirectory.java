/*
 * A project directory that holds data sources and subdirectories. newItem maps each child
 * element's tag name to one of five source classes, and newDirectory supplies subdirectories. The
 * getters return the held items filtered by interface type through the inherited getItems and
 * getItem.
 */
package com.reportbase.datasource;

import com.core.BaseBaseComponent;
import com.core.BaseDirectoryInfo;
import com.calvevio.datasource.MaxClientSource;
import com.calvevio.datasource.MaxDataSourceDirectory;
import com.calvevio.datasource.MaxDataSourceDirectoryFace;
import com.calvevio.datasource.MaxProcedureSource;
import com.calvevio.datasource.MaxQuerySource;
import com.calvevio.datasource.MaxRootDataSourceFace;
import com.calvevio.datasource.MaxTableSource;
import com.calvevio.datasource.MaxVirQuerySource;
import com.calvevio.util.MaxReportsConstantsl;

import org.w3c.dom.Element;

/**
 * A directory of data sources; the five source kinds by element name.
 */
public class BaseDataSourceDirectory extends BaseDirectoryInfo {

	public BaseDataSourceDirectory() throws Exception {
	}

	public MaxRootDataSourceFace[] getDataSourceArray() throws Exception {
		return (MaxRootDataSourceFace[]) getItems(MaxRootDataSourceFace.class);
	}

	public MaxDataSourceDirectoryFace[] getDataSourceDirectoryArray() throws Exception {
		return (MaxDataSourceDirectoryFace[]) getItems(MaxDataSourceDirectoryFace.class);
	}

	public MaxRootDataSourceFace getDataSource(String name) throws Exception {
		return (MaxRootDataSourceFace) getItem(MaxRootDataSourceFace.class, name);
	}

	/**
	 * Each of the five source tags creates an empty source of that kind, to be filled from the
	 * element afterwards; any other tag gives null.
	 */
	protected BaseBaseComponent newItem(Element e) throws Exception {
		String tagName = e.getTagName();
		if (tagName.equals(MaxReportsConstantsl.ProjectItem_SQLQuerySource)) {
			return new MaxQuerySource();
		} else if (tagName.equals(MaxReportsConstantsl.ProjectItem_VirQuerySource)) {
			return new MaxVirQuerySource();
		} else if (tagName.equals(MaxReportsConstantsl.ProjectItem_TableDataSource)) {
			return new MaxTableSource();
		} else if (tagName.equals(MaxReportsConstantsl.ProjectItem_ProcedureDataSource)) {
			return new MaxProcedureSource();
		} else if (tagName.equals(MaxReportsConstantsl.ProjectItem_ClientDataSource)) {
			return new MaxClientSource();
		}
		return null;
	}

	/**
	 * Each subdirectory is created as a MaxDataSourceDirectory.
	 */
	protected BaseDirectoryInfo newDirectory() throws Exception {
		return new MaxDataSourceDirectory();
	}
}
