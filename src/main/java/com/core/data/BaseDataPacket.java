/*
 * Holds a list of fields and a list of records, moves them to and from an XML data packet, and
 * offers a forward cursor over the records. Loading clears everything, then creates one field per
 * Field element and one record per Record element, filled from its Value children. Saving writes
 * every field, then for each record one Value per field whose value is non-null. Record values
 * under names missing from the field list are not saved. The cursor starts before the first
 * record.
 */
package com.core.data;

import com.dorderix.MaxXmlField;
import com.dorderix.MaxXmlFieldFace;
import com.dorderix.MaxXmlRecord;
import com.dorderix.MaxXmlRecordFace;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XML data packet: typed fields and records of text values, with a record cursor.
 * File form: DataPacket/Fields/Field(name, type) and DataPacket/Records/Record/Value(field),
 * a Value element per non-null value.
 */
public class BaseDataPacket {
	private ArrayList fields = new ArrayList();
	private ArrayList records = new ArrayList();
	/**
	 * -1 means before the first record; records.size() means past the last one.
	 */
	private int cursor = -1;

	public void loadXmlData(String sFileName) throws Exception {
		InputStream in = new FileInputStream(sFileName);
		try {
			// The stream is closed in the finally block even when parsing fails.
			loadXmlData(in);
		} finally {
			in.close();
		}
	}

	public void loadXmlData(InputStream iIn) throws Exception {
		// Everything is cleared before parsing, so a parse failure leaves the packet empty instead
		// of holding the old data.
		createNewXmlData();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(iIn);
		// getElementsByTagName searches the whole document, so Field elements are taken in
		// document order wherever they sit.
		NodeList list = doc.getElementsByTagName("Field");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			MaxXmlFieldFace f = addNewField();
			f.setFieldName(e.getAttribute("name"));
			// getAttribute returns "" for a missing attribute, so an absent name or type is stored
			// as an empty string, not null.
			f.setFieldType(e.getAttribute("type"));
		}
		list = doc.getElementsByTagName("Record");
		for (int i = 0; i < list.getLength(); i++) {
			MaxXmlRecordFace r = addNewRecord();
			NodeList vals = ((Element) list.item(i)).getElementsByTagName("Value");
			for (int j = 0; j < vals.getLength(); j++) {
				Element v = (Element) vals.item(j);
				r.setFieldValue(v.getAttribute("field"), v.getTextContent());
			}
		}
	}

	public void saveXmlData(String sFileName) throws Exception {
		OutputStream out = new FileOutputStream(sFileName);
		try {
			saveXmlData(out);
		} finally {
			out.close();
		}
	}

	public void saveXmlData(OutputStream sOut) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("DataPacket");
		doc.appendChild(root);
		Element fs = doc.createElement("Fields");
		root.appendChild(fs);
		for (int i = 0; i < fields.size(); i++) {
			MaxXmlFieldFace f = (MaxXmlFieldFace) fields.get(i);
			Element e = doc.createElement("Field");
			e.setAttribute("name", f.getFieldName());
			e.setAttribute("type", f.getFieldType() == null ? "" : f.getFieldType());
			fs.appendChild(e);
		}
		Element rs = doc.createElement("Records");
		root.appendChild(rs);
		for (int i = 0; i < records.size(); i++) {
			MaxXmlRecordFace r = (MaxXmlRecordFace) records.get(i);
			Element e = doc.createElement("Record");
			rs.appendChild(e);
			for (int j = 0; j < fields.size(); j++) {
				String nm = ((MaxXmlFieldFace) fields.get(j)).getFieldName();
				// Values are looked up by each field's name, so the Value elements follow the
				// order of the field list.
				String val = r.getFiledValue(nm);
				// A null value gets no Value element, so it loads back as absent.
				if (val == null) {
					continue;
				}
				Element v = doc.createElement("Value");
				v.setAttribute("field", nm);
				v.setTextContent(val);
				e.appendChild(v);
			}
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		// The stream is left open here; the file-name overload closes the stream it opened.
		t.transform(new DOMSource(doc), new StreamResult(sOut));
	}

	public void createNewXmlData() {
		fields.clear();
		records.clear();
		// The cursor is reset so it cannot point into the new record list.
		cursor = -1;
	}

	public MaxXmlFieldFace addNewField() {
		MaxXmlField f = new MaxXmlField();
		fields.add(f);
		return f;
	}

	public MaxXmlRecordFace addNewRecord() {
		MaxXmlRecord r = new MaxXmlRecord();
		records.add(r);
		return r;
	}

	public MaxXmlFieldFace getField(String sFiledName) {
		for (int i = 0; i < fields.size(); i++) {
			MaxXmlFieldFace f = (MaxXmlFieldFace) fields.get(i);
			// Matching is case-sensitive, and the first field with that name wins.
			if (f.getFieldName().equals(sFiledName)) {
				return f;
			}
		}
		return null;
	}

	public MaxXmlFieldFace[] getFieldArray() {
		return (MaxXmlFieldFace[]) fields.toArray(new MaxXmlFieldFace[fields.size()]);
	}

	/** Puts the cursor before the first record; next() moves onto it. */
	public void first() {
		cursor = -1;
	}

	public boolean next() {
		// The cursor stops at records.size(), so next() keeps returning false past the end. For
		// example, with 2 records the calls return true, true, false, false.
		if (cursor < records.size()) {
			cursor++;
		}
		return cursor < records.size();
	}

	public MaxXmlRecordFace getRecord() {
		// Null before the first next() and after next() has returned false.
		if (cursor < 0 || cursor >= records.size()) {
			return null;
		}
		return (MaxXmlRecordFace) records.get(cursor);
	}
}
