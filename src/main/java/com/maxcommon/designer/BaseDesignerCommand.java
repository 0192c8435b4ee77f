/*
 * Builds, serializes and parses one command packet, held as a ZIP: a command name, a result flag,
 * a message, typed params in insertion order, and named binary files. resultCommandData writes a
 * head entry of escaped text lines, then one entry per file. loadCommandData first resets all
 * state through createCommandData, then reads that layout back. Param values travel as text, and
 * getCommandParamValue turns them back into Integer or Boolean using the recorded type. Helper
 * methods move files to and from disk, optionally wrapped in a ZIP of their own.
 */
package com.maxcommon.designer;

import com.calvevio.designer.MaxCommandParam;
import com.calvevio.designer.MaxCommandParamFace;
import com.calvevio.grid.MaxTextReportLine;
import com.maxbase.Base64;
import com.maxbase.VariableTool;
import com.maxcore.designer.BaseCommandParam;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * A command packet of the designer/viewer channel. Wire form: a ZIP stream whose first entry holds
 * "command<..>result<..>message<..>" and one "name<..>type<..>value<..>" line per param (UTF-8,
 * < > and line breaks escaped as CellsTextWriter does); every other entry is a named file.
 */
public class BaseDesignerCommand {

	/**
	 * Name of the head entry when writing; the reader does not check it and simply takes whatever
	 * entry comes first as the head.
	 */
	private static final String HEAD_ENTRY = "$command";

	private String command = null;

	private boolean commandResult = false;

	private String commandMessage = "";

	/**
	 * Params by name in insertion order, which is the order they are written in. Setting a name
	 * again replaces its param but keeps its original position.
	 */
	private LinkedHashMap params = new LinkedHashMap();

	/**
	 * File contents by entry name, written after the head entry in insertion order.
	 */
	private LinkedHashMap files = new LinkedHashMap();

	public void setCommand(String command) throws Exception {
		this.command = command;
	}

	public String getCommand() throws Exception {
		return command;
	}

	public String getCommandMessage() throws Exception {
		return commandMessage;
	}

	public MaxCommandParamFace[] getCommandParamArray() throws Exception {
		return (MaxCommandParamFace[]) params.values().toArray(new MaxCommandParamFace[params.size()]);
	}

	public Object getCommandParamValue(String paramName) throws Exception {
		MaxCommandParam param = (MaxCommandParam) params.get(paramName);
		if (param == null) {
			return null;
		}
		// Integer.valueOf throws NumberFormatException for INTEGER text that is not a whole
		// number. BOOLEAN text other than "true", in any case, gives false.
		switch (param.getParamType()) {
			case BaseCommandParam.TYPE_INTEGER:
				return Integer.valueOf(param.getParamValue());
			case BaseCommandParam.TYPE_BOOLEAN:
				return Boolean.valueOf(param.getParamValue());
			default:
				return param.getParamValue();
		}
	}

	public void setCommandParamValue(String paramName, Object value) throws Exception {
		// The type follows the runtime class: Integer and Boolean keep their types. Every other
		// value, a Long included, is stored as STRING text from VariableTool.toString, so a Double
		// 2.0 is stored as "2".
		int type = BaseCommandParam.TYPE_STRING;
		if (value instanceof Integer) {
			type = BaseCommandParam.TYPE_INTEGER;
		} else if (value instanceof Boolean) {
			type = BaseCommandParam.TYPE_BOOLEAN;
		}
		putParam(paramName, type, VariableTool.toString(value));
	}

	private void putParam(String name, int type, String value) {
		MaxCommandParam param = new MaxCommandParam();
		param.setParam(name, type, value);
		params.put(name, param);
	}

	public boolean getCommandResult() throws Exception {
		return commandResult;
	}

	public void setCommandResult(boolean ok) throws Exception {
		commandResult = ok;
	}

	/**
	 * ok tells whether the message reports success: false also marks the command failed, true
	 * leaves the result as it was set.
	 */
	public void setCommandMessage(boolean ok, String message) throws Exception {
		if (!ok) {
			commandResult = false;
		}
		commandMessage = message;
	}

	public void loadCommandData(InputStream inputStream) throws Exception {
		// Clears params, files, result, message and command before reading, so nothing from an
		// earlier packet survives.
		createCommandData();
		ZipInputStream zip = new ZipInputStream(inputStream);
		ZipEntry entry = zip.getNextEntry();
		if (entry == null) {
			throw new Exception("command data is empty");
		}
		// The head entry is read fully into memory and decoded as UTF-8. Its first line holds
		// command, result and message; each later non-blank line holds one param.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new ByteArrayInputStream(readAll(zip)), "UTF-8"));
		MaxTextReportLine line = new MaxTextReportLine();
		line.Parse(reader.readLine());
		command = unescape(line.getString2("command"));
		commandResult = line.getBoolean("result");
		commandMessage = unescape(line.getString2("message"));
		String text;
		while ((text = reader.readLine()) != null) {
			if (text.trim().length() == 0) {
				continue;
			}
			line.Parse(text);
			putParam(unescape(line.getString2("name")), line.getInteger("type"),
					unescape(line.getString2("value")));
		}
		// Every entry after the head becomes a file keyed by its entry name.
		while ((entry = zip.getNextEntry()) != null) {
			files.put(entry.getName(), readAll(zip));
		}
	}

	public void loadCommandData(String fileName) throws Exception {
		InputStream in = new FileInputStream(fileName);
		try {
			loadCommandData(in);
		} finally {
			in.close();
		}
	}

	public void loadCommandData(ByteArrayOutputStream outputStream) throws Exception {
		loadCommandData(new ByteArrayInputStream(outputStream.toByteArray()));
	}

	/**
	 * Keeps the command name; createCommandData clears that as well.
	 */
	public void clearCommandData() throws Exception {
		params.clear();
		files.clear();
		commandResult = false;
		commandMessage = "";
	}

	public void createCommandData() throws Exception {
		clearCommandData();
		command = null;
	}

	public ByteArrayOutputStream resultCommandData() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		resultCommandData(out);
		return out;
	}

	public void resultCommandData(OutputStream out) throws Exception {
		StringBuffer sb = new StringBuffer();
		// escape writes a null command or message as an empty string.
		sb.append("command<").append(escape(command)).append(">result<")
				.append(commandResult).append(">message<").append(escape(commandMessage)).append(">\n");
		for (Iterator it = params.values().iterator(); it.hasNext();) {
			MaxCommandParam param = (MaxCommandParam) it.next();
			sb.append("name<").append(escape(param.getParamName())).append(">type<")
					.append(param.getParamType()).append(">value<")
					.append(escape(param.getParamValue())).append(">\n");
		}
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry(HEAD_ENTRY));
		zip.write(sb.toString().getBytes("UTF-8"));
		for (Iterator it = files.entrySet().iterator(); it.hasNext();) {
			Map.Entry file = (Map.Entry) it.next();
			zip.putNextEntry(new ZipEntry((String) file.getKey()));
			zip.write((byte[]) file.getValue());
		}
		// finish completes the ZIP without closing out, so the caller's stream stays open.
		zip.finish();
	}

	public String resultCommandDataString() throws Exception {
		return Base64.encodeBytes(resultCommandData().toByteArray(), 8);
	}

	public void addFileData(String fileName, byte[] bytefileData) throws Exception {
		files.put(fileName, bytefileData);
	}

	/** fileSource names a file on disk whose content is added. */
	public void addFileData(String fileName, String fileSource) throws Exception {
		InputStream in = new FileInputStream(fileSource);
		try {
			addFileData(fileName, in);
		} finally {
			in.close();
		}
	}

	public void addFileData(String fileName, InputStream source) throws Exception {
		files.put(fileName, readAll(source));
	}

	/** Adds the disk file fileSource as a ZIP of one entry. */
	public void addZipFileData(String fileName, String fileSource) throws Exception {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(data);
		zip.putNextEntry(new ZipEntry(fileName));
		InputStream in = new FileInputStream(fileSource);
		try {
			zip.write(readAll(in));
		} finally {
			in.close();
		}
		// Closing the inner ZIP completes it before its bytes are stored; the single entry inside
		// has the same name as the file.
		zip.close();
		files.put(fileName, data.toByteArray());
	}

	public ByteArrayOutputStream getFileData(String fileName) throws Exception {
		// Returns null for an unknown name; otherwise returns a new stream holding a copy of the
		// bytes.
		byte[] data = (byte[]) files.get(fileName);
		if (data == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		out.write(data);
		return out;
	}

	/** Writes the content zipped by addZipFileData to the disk file targetFileName. */
	public void unZipFileData(String fileName, String targetFileName) throws Exception {
		// Only the first entry of the stored ZIP is written out, which matches the one-entry
		// layout addZipFileData produces.
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream((byte[]) files.get(fileName)));
		if (zip.getNextEntry() == null) {
			throw new Exception("no zipped file: " + fileName);
		}
		OutputStream out = new FileOutputStream(targetFileName);
		try {
			out.write(readAll(zip));
		} finally {
			out.close();
		}
	}

	public void setEncodeCommandParamValue(String paramName, String newValue) throws Exception {
		// The text is Base64-encoded from its UTF-8 bytes and stored as a STRING param;
		// getDecodeCommandParamValue reverses this.
		setCommandParamValue(paramName, Base64.encodeBytes(newValue.getBytes("UTF-8"), 8));
	}

	public String getDecodeCommandParamValue(String paramName) throws Exception {
		// The cast expects a STRING param, which is the type setEncodeCommandParamValue stores.
		String value = (String) getCommandParamValue(paramName);
		if (value == null) {
			return null;
		}
		return new String(Base64.decode(value), "UTF-8");
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies in 4096-byte chunks until the end of the stream; on a ZipInputStream that is the
		// end of the current entry.
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Line breaks become $br$ so each value stays on one text line. "\r\n" is replaced before a
	 * lone "\r", so it turns into one marker rather than two.
	 */
	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		s = VariableTool.replaceString(s, "<", "&lt;");
		s = VariableTool.replaceString(s, ">", "&gt;");
		s = VariableTool.replaceString(s, "\r\n", "$br$");
		s = VariableTool.replaceString(s, "\r", "$br$");
		return VariableTool.replaceString(s, "\n", "$br$");
	}

	/**
	 * Turns each $br$ into "\n", so an original "\r\n" comes back as "\n".
	 */
	private static String unescape(String s) {
		return VariableTool.replaceString(s, "$br$", "\n");
	}
}
