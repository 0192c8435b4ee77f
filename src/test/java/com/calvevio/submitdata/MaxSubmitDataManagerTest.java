/*
 * Checks that a submit-data manager reads an XML document of Record elements into keyed records
 * and walks them with a first, has-more and next cursor. It also checks that entity text in field
 * values is decoded and that an empty document gives no records.
 */
package com.calvevio.submitdata;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class MaxSubmitDataManagerTest {

	@Test
	public void submittedRecordsAreReadInOrder() throws Exception {
		MaxSubmitDataManagerFace data = new MaxSubmitDataManager();
		data.loadSubmitData("<SubmitData><Record key=\"1\"><Field name=\"name\">Ann</Field>"
				+ "<Field name=\"city\">A&lt;B</Field></Record>"
				+ "<Record key=\"2\"><Field name=\"name\">Bob</Field></Record></SubmitData>");
		ArrayList keys = new ArrayList();
		// The cursor is reset with fistSubmitData before the loop. When the loop ends the cursor
		// is past the last record, so getSubmitValue then returns null.
		for (data.fistSubmitData(); data.hasmoreSubmitData(); data.nextSubmitData()) {
			keys.add(data.getSubmitValue().getKey());
		}
		assertEquals(Arrays.asList("1", "2"), keys);
		assertNull(data.getSubmitValue());

		data.fistSubmitData();
		MaxSubmitValueFace first = data.getSubmitValue();
		// Field names and values come back in document order, and the entity &lt; is decoded to <.
		assertArrayEquals(new String[] {"name", "city"}, first.getFields());
		assertArrayEquals(new String[] {"Ann", "A<B"}, first.getValues());
		assertEquals("A<B", first.getValue("city"));
		assertNull(first.getValue("zip"));

		// Reloading drops the earlier two records: the cursor then finds nothing.
		data.loadSubmitData("<SubmitData/>");
		data.fistSubmitData();
		assertFalse(data.hasmoreSubmitData());
	}
}
