package com.calvevio.designer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public interface MaxDesignerCommandFace {
    /**
     * 设置子命令
     * @param command
     *            String
     * @throws Exception
     */
    public void setCommand(String command) throws Exception;

    /**
     * 获得子命令
     * @return String
     * @throws Exception
     */
    public String getCommand() throws Exception;

    public String getCommandMessage() throws Exception;

    public MaxCommandParamFace[] getCommandParamArray() throws Exception;

    /**
     *
     * @param paramName
     *            String
     * @return Object
     * @throws Exception
     */
    public Object getCommandParamValue(String paramName) throws Exception;

    /**
     *
     * @param paramName
     *            String
     * @param value
     *            Object
     * @throws Exception
     */
    public void setCommandParamValue(String paramName, Object value) throws
	Exception;

    /**
     *
     * @return boolean
     * @throws Exception
     */
    public boolean getCommandResult() throws Exception;

    /**
     *
     * @param ok
     *            boolean
     * @throws Exception
     */
    public void setCommandResult(boolean ok) throws Exception;

    /**
     *
     * @param inputStream
     *            InputStream
     * @throws Exception
     */
    public void loadCommandData(InputStream inputStream) throws Exception;

    /**
     *
     * @param fileName
     *            String
     * @throws Exception
     */
    public void loadCommandData(String fileName) throws Exception;

    /**
     *
     * @throws Exception
     */
    public void clearCommandData() throws Exception;

    /**
     *
     * @return ByteArrayOutputStream
     * @throws Exception
     */
    public ByteArrayOutputStream resultCommandData() throws Exception;

    /**
     *
     * @param out
     *            OutputStream
     * @throws Exception
     */
    public void resultCommandData(OutputStream out) throws Exception;

    public String resultCommandDataString() throws Exception;

    public void createCommandData() throws Exception;

    public void addFileData(String fileName, byte[] bytefileData) throws
	Exception;

    public void addFileData(String fileName, String fileSource) throws Exception;

	public void addFileData(String fileName, InputStream source) throws Exception;

    public void addZipFileData(String fileName, String fileSource) throws
	Exception;

    public ByteArrayOutputStream getFileData(String fileName) throws Exception;

    public void setCommandMessage(boolean ok, String message) throws Exception;


    public void unZipFileData(String fileName, String targetFileName) throws Exception;

    public void loadCommandData(ByteArrayOutputStream outputStream) throws Exception;

    public void setEncodeCommandParamValue(String paramName, String newValue) throws Exception ;

    public String getDecodeCommandParamValue(String paramName) throws Exception;

}
