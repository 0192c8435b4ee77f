package com.reportdata.datasource;

import com.calvevio.datasource.MaxDataSourceField;
import com.calvevio.datasource.MaxDataSourceFieldFace;
import com.calvevio.datasource.MaxDataSourceRecord;
import com.calvevio.datasource.MaxDataSourceRecordFace;
import com.dorderix.MaxDataPacket;
import com.dorderix.MaxXmlFieldFace;
import com.dorderix.MaxXmlRecordFace;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Fields (in order, found by name ignoring case) and records of a data source.
 * The record cursor starts before the first record: firstRecord() moves onto the first,
 * nextRecord() onto the next; both say whether the cursor is on a record.
 */
public class BaseDataMetaData {
	private LinkedHashMap fields = new LinkedHashMap();
	private ArrayList records = new ArrayList();
	private int recIndex = -1;
	private int fieldIndex = -1;
	/** The engine owning this structure, set by the engine. */
	BaseDataSourceEngine engine;

	static String key(String nm) {
		return nm == null ? null : nm.toUpperCase();
	}

	public MaxDataSourceRecordFace newRecord() {
		return new MaxDataSourceRecord();
	}

	public boolean firstRecord() {
		recIndex = 0;
		return recIndex < records.size();
	}

	public boolean nextRecord() {
		if (recIndex < records.size()) {
			recIndex++;
		}
		return recIndex < records.size();
	}

	public MaxDataSourceRecordFace getReccord() {
		if (recIndex < 0 || recIndex >= records.size()) {
			return null;
		}
		return (MaxDataSourceRecordFace) records.get(recIndex);
	}

	public void putReccord(MaxDataSourceRecordFace rec) {
		records.add(rec);
	}

	public void clearRecords() {
		records.clear();
		recIndex = -1;
	}

	/** Moves a field cursor on; past the last field it says false and starts over. */
	public boolean nextField() {
		fieldIndex++;
		if (fieldIndex >= fields.size()) {
			fieldIndex = -1;
		}
		return fieldIndex >= 0;
	}

	public MaxDataSourceFieldFace getField(String name) {
		return (MaxDataSourceFieldFace) fields.get(key(name));
	}

	public void putField(String nm, MaxDataSourceFieldFace fld) {
		fields.put(key(nm), fld);
	}

	public void putField(MaxDataSourceFieldFace fld) {
		putField(fld.getFieldname(), fld);
	}

	public MaxDataSourceFieldFace newField(String name, String ftype, int fwidth, String subtype) {
		return new MaxDataSourceField(name, ftype, fwidth, subtype);
	}

	public void clearFields() {
		fields.clear();
		fieldIndex = -1;
	}

	public void clear() {
		clearRecords();
		clearFields();
	}

	public void removeFiled(String name) {
		fields.remove(key(name));
		fieldIndex = -1;
	}

	/** Writes the fields and records as an XML data packet. */
	public void outRecordData(OutputStream out) throws Exception {
		MaxDataPacket p = new MaxDataPacket();
		MaxDataSourceFieldFace[] fs = fieldArray();
		for (int i = 0; i < fs.length; i++) {
			MaxXmlFieldFace f = p.addNewField();
			f.setFieldName(fs[i].getFieldname());
			f.setFieldType(fs[i].getFieldtype());
		}
		for (int i = 0; i < records.size(); i++) {
			MaxDataSourceRecordFace rec = (MaxDataSourceRecordFace) records.get(i);
			MaxXmlRecordFace r = p.addNewRecord();
			for (int j = 0; j < fs.length; j++) {
				r.setFieldValue(fs[j].getFieldname(), rec.getFieldValue(fs[j].getFieldname()));
			}
		}
		p.saveXmlData(out);
	}

	/** Reads the fields (no records) of the source's XML client file; false when it has none. */
	public boolean loadStructureFromXml() throws Exception {
		File f = engine == null ? null : engine.clientFile();
		if (f == null || !f.getName().toLowerCase().endsWith(".xml")) {
			return false;
		}
		MaxDataPacket p = new MaxDataPacket();
		p.loadXmlData(f.getPath());
		clearFields();
		MaxXmlFieldFace[] fs = p.getFieldArray();
		for (int i = 0; i < fs.length; i++) {
			putField(newField(fs[i].getFieldName(), fs[i].getFieldType(), 0, null));
		}
		return true;
	}

	MaxDataSourceFieldFace[] fieldArray() {
		return (MaxDataSourceFieldFace[]) fields.values().toArray(new MaxDataSourceFieldFace[fields.size()]);
	}

	ArrayList records() {
		return records;
	}
}
