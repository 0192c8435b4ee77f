/*
 * Holds one field's name, type, width and database subtype, and classifies the type by its
 * upper-cased name. Those tests drive Base64 storage of binary values in the data source engine
 * and the width rule of its create table statement.
 */
package com.reportdata.datasource;

/**
 * A field of a data source: name, type (a java.sql.JDBCType name for database
 * results), width and subtype (the database's own type name).
 */
public class BaseDataSourceField {
	private String fieldname;
	private String fieldtype;
	private int fieldwidth;
	private String subtype;

	public BaseDataSourceField(String name, String type, int width, String subtype) {
		fieldname = name;
		fieldtype = type;
		fieldwidth = width;
		this.subtype = subtype;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fname) {
		fieldname = fname;
	}

	public String getFieldtype() {
		return fieldtype;
	}

	public void setFieldtype(String ftype) {
		fieldtype = ftype;
	}

	public int getFieldwidth() {
		return fieldwidth;
	}

	public void setFieldwidth(int fwidth) {
		fieldwidth = fwidth;
	}

	public boolean isBolbField() {
		String t = type();
		// True for BLOB and for names ending in BINARY, such as VARBINARY and LONGVARBINARY.
		return t.equals("BLOB") || t.endsWith("BINARY");
	}

	public boolean isClobField() {
		String t = type();
		// True for CLOB, NCLOB, LONGVARCHAR and LONGNVARCHAR; a LONG...CHAR type is therefore both
		// text and CLOB.
		return t.endsWith("CLOB") || t.startsWith("LONG") && t.endsWith("CHAR");
	}

	public boolean isTextField() {
		return type().endsWith("CHAR") || isClobField();
	}

	public String getSubtype() {
		return subtype;
	}

	public boolean isBigField() {
		return isBolbField() || isClobField();
	}

	private String type() {
		// A null type becomes "", so every classification returns false for it.
		return fieldtype == null ? "" : fieldtype.toUpperCase();
	}
}
