/*
 * Parses submitted XML into a list of records and exposes them through a cursor. loadSubmitData
 * empties the list, rewinds the cursor and refills the list. Callers then step through it with
 * fistSubmitData, hasmoreSubmitData, getSubmitValue and nextSubmitData. Each Record element
 * becomes one value holding its key attribute and, in document order, the name and text of each of
 * its Fields.
 */
package com.maxbase.submitdata;

import com.calvevio.submitdata.MaxSubmitValue;
import com.calvevio.submitdata.MaxSubmitValueFace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The records of a submit, read from XML:
 * &lt;SubmitData&gt;&lt;Record key=".."&gt;&lt;Field name=".."&gt;value&lt;/Field&gt;..&lt;/Record&gt;..&lt;/SubmitData&gt;
 */
public class BaseSubmitDataManager {

	private ArrayList records = new ArrayList();

	/**
	 * Index of the current record; once it passes the end, getSubmitValue returns null and
	 * hasmoreSubmitData returns false.
	 */
	private int current = 0;

	public void loadSubmitData(String submitData) throws Exception {
		loadSubmitData(new ByteArrayInputStream(submitData.getBytes("UTF-8")));
	}

	public void loadSubmitData(InputStream inputStream) throws Exception {
		// Reloading discards the earlier records and rewinds, so a second load replaces the data
		// instead of appending to it.
		records.clear();
		current = 0;
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(inputStream).getDocumentElement();
		NodeList recordList = root.getElementsByTagName("Record");
		for (int i = 0; i < recordList.getLength(); i++) {
			Element record = (Element) recordList.item(i);
			BaseSubmitValue value = new MaxSubmitValue();
			value.key = record.getAttribute("key");
			// getElementsByTagName searches all descendants, so Fields nested deeper inside a
			// Record are collected as well.
			NodeList fieldList = record.getElementsByTagName("Field");
			for (int j = 0; j < fieldList.getLength(); j++) {
				Element field = (Element) fieldList.item(j);
				value.fields.add(field.getAttribute("name"));
				value.values.add(field.getTextContent());
			}
			records.add(value);
		}
	}

	public void loadSubmitData(ByteArrayOutputStream data) throws Exception {
		loadSubmitData(new ByteArrayInputStream(data.toByteArray()));
	}

	public void fistSubmitData() {
		current = 0;
	}

	public void nextSubmitData() {
		current++;
	}

	public MaxSubmitValueFace getSubmitValue() {
		return current < records.size() ? (MaxSubmitValueFace) records.get(current) : null;
	}

	public boolean hasmoreSubmitData() {
		return current < records.size();
	}
}
