/*
 * Round-trips a data packet through a temporary XML file, checking that fields, types, record
 * order and values come back unchanged, then that createNewXmlData empties it.
 */
package com.dorderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class DataPacketTest {

	@Test
	public void packetSavedAndLoadedBackIsEqual() throws Exception {
		MaxDataPacket p = new MaxDataPacket();
		p.createNewXmlData();
		String[][] fields = { { "ID", "INTEGER" }, { "NAME", "VARCHAR" } };
		for (int i = 0; i < fields.length; i++) {
			MaxXmlFieldFace f = p.addNewField();
			f.setFieldName(fields[i][0]);
			f.setFieldType(fields[i][1]);
		}
		MaxXmlRecordFace r = p.addNewRecord();
		r.setFieldValue("ID", "1");
		// Markup characters, quotes and a non-ASCII letter have to come back unchanged after
		// saving and loading.
		r.setFieldValue("NAME", "a < b & \"c\" 名");
		// The second record sets only ID, so its NAME reads back as null.
		p.addNewRecord().setFieldValue("ID", "2");
		File file = File.createTempFile("packet", ".xml");
		file.deleteOnExit();
		p.saveXmlData(file.getPath());

		MaxDataPacket back = new MaxDataPacket();
		back.loadXmlData(file.getPath());
		MaxXmlFieldFace[] fs = back.getFieldArray();
		assertEquals(2, fs.length);
		for (int i = 0; i < fields.length; i++) {
			assertEquals(fields[i][0], fs[i].getFieldName());
			assertEquals(fields[i][1], back.getField(fields[i][0]).getFieldType());
		}
		// No record is current right after loading. first() then next() moves onto record one, and
		// next() is false past the last.
		assertNull(back.getRecord());
		back.first();
		assertTrue(back.next());
		assertEquals("1", back.getRecord().getFiledValue("ID"));
		assertEquals("a < b & \"c\" 名", back.getRecord().getFiledValue("NAME"));
		assertTrue(back.next());
		assertEquals("2", back.getRecord().getFiledValue("ID"));
		assertNull(back.getRecord().getFiledValue("NAME"));
		assertFalse(back.next());
		assertNull(back.getRecord());
		// a new packet forgets the old one
		back.createNewXmlData();
		assertEquals(0, back.getFieldArray().length);
		back.first();
		assertFalse(back.next());
	}
}
