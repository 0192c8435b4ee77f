/*
 * Checks that a designer command packet survives a round trip: written with resultCommandData and
 * read back with loadCommandData. The command name, result flag, message, typed and encoded
 * parameters, raw file data and zipped file data must all come back equal. Values holding angle
 * brackets and a line break check that such characters pass through unharmed. The other tests pin
 * how the first flag of setCommandMessage changes the result flag, and that an empty stream does
 * not load.
 */
package com.calvevio.designer;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

public class MaxDesignerCommandTest {

	@Test
	public void packetRoundTripsThroughItsWireForm() throws Exception {
		MaxDesignerCommandFace cmd = new MaxDesignerCommand();
		cmd.setCommand("$run_GridPageReport");
		cmd.setCommandParamValue("instanceID", "a<b>\nc");
		cmd.setCommandParamValue("PageIndex", new Integer(3));
		cmd.setCommandParamValue("AllPage", Boolean.TRUE);
		// The encoded setter pairs with getDecodeCommandParamValue, so the SQL text holding <> and
		// quotes is read back through the decoding getter.
		cmd.setEncodeCommandParamValue("Sql", "select * from t where a<>'x'");
		cmd.setCommandResult(true);
		cmd.setCommandMessage(true, "done <ok>");
		cmd.addFileData("f1", "1<2>".getBytes("UTF-8"));
		File src = File.createTempFile("cmd", ".txt");
		File dst = File.createTempFile("cmd", ".out");
		FileOutputStream out = new FileOutputStream(src);
		out.write("zipped content".getBytes("UTF-8"));
		out.close();
		// The zip entry is added from a file path, and unZipFileData on the loaded copy writes it
		// to another path, so the bytes travel through the packet and back to disk.
		cmd.addZipFileData("z1", src.getPath());

		MaxDesignerCommandFace back = new MaxDesignerCommand();
		back.loadCommandData(cmd.resultCommandData());
		assertEquals("$run_GridPageReport", back.getCommand());
		assertTrue(back.getCommandResult());
		assertEquals("done <ok>", back.getCommandMessage());
		assertEquals("a<b>\nc", back.getCommandParamValue("instanceID"));
		assertEquals(new Integer(3), back.getCommandParamValue("PageIndex"));
		assertEquals(Boolean.TRUE, back.getCommandParamValue("AllPage"));
		assertEquals("select * from t where a<>'x'", back.getDecodeCommandParamValue("Sql"));
		// Four parameters were set, the encoded one included, and asking for an unknown name gives
		// null rather than an exception.
		assertEquals(4, back.getCommandParamArray().length);
		assertNull(back.getCommandParamValue("missing"));
		assertEquals("1<2>", back.getFileData("f1").toString("UTF-8"));
		back.unZipFileData("z1", dst.getPath());
		assertEquals("zipped content", new String(Files.readAllBytes(dst.toPath()), "UTF-8"));

		// clearCommandData empties the parameters and file data but keeps the command name, as the
		// next three asserts show.
		back.clearCommandData();
		assertNull(back.getFileData("f1"));
		assertEquals(0, back.getCommandParamArray().length);
		assertEquals("$run_GridPageReport", back.getCommand());
		src.delete();
		dst.delete();
	}

	/**
	 * A false first flag turns the result false even after setCommandResult(true), while a true
	 * flag leaves whatever result was set before.
	 */
	@Test
	public void aFailedMessageMarksTheCommandFailedAnOkOneKeepsTheResult() throws Exception {
		MaxDesignerCommandFace cmd = new MaxDesignerCommand();
		cmd.setCommandResult(false);
		cmd.setCommandMessage(true, "cache expired");
		assertFalse(cmd.getCommandResult());
		cmd.setCommandResult(true);
		cmd.setCommandMessage(true, "saved");
		assertTrue(cmd.getCommandResult());
		cmd.setCommandMessage(false, "rejected");
		assertFalse(cmd.getCommandResult());
		assertEquals("rejected", cmd.getCommandMessage());
	}

	/**
	 * An empty stream holds no packet, so loading it must throw.
	 */
	@Test(expected = Exception.class)
	public void emptyBodyIsNoPacket() throws Exception {
		new MaxDesignerCommand().loadCommandData(new java.io.ByteArrayInputStream(new byte[0]));
	}
}
