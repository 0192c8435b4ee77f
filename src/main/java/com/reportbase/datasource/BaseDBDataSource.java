package com.reportbase.datasource;

import com.core.BaseDirectoryInfo;
import com.core.XmlTool;
import com.calvevio.config.MaxDBConnectionConfigFace;
import com.calvevio.database.MaxDataBaseInfoFace;
import com.calvevio.datasource.MaxDBDataSourceFace;
import com.calvevio.util.MaxReportsConstantsl;

import org.w3c.dom.Element;

/**
 * A data source read from a database: getDataBase names a database of the project, whose pool
 * of the config the source runs on (a name no project database has is taken as a pool name).
 */
public class BaseDBDataSource extends BaseRootDataSource implements MaxDBDataSourceFace {
	private String dataBase;

	public BaseDBDataSource() throws Exception {
	}

	public MaxDBConnectionConfigFace getDBConnectionConfig() throws Exception {
		String pool = dataBase;
		if (project != null && project.getDataBaseList() != null) {
			MaxDataBaseInfoFace db = (MaxDataBaseInfoFace) ((BaseDirectoryInfo) project
					.getDataBaseList()).findDeep(MaxDataBaseInfoFace.class, dataBase);
			if (db != null) {
				pool = db.getPoolName();
			}
		}
		return MaxReportsConstantsl.maxProjectsConfig.getDBConnectionConfig(pool);
	}

	public String getDataBase() {
		return dataBase;
	}

	public void setDataBase(String value) {
		dataBase = value;
	}

	protected void readXML(Element e) throws Exception {
		super.readXML(e);
		dataBase = XmlTool.get(e, "DataBase");
	}

	protected void writeXML(Element e) {
		super.writeXML(e);
		XmlTool.set(e, "DataBase", dataBase);
	}
}
