/*
 * Writes an export to a stream, driven by the given properties.
 */
package com.maxbase;

import java.io.OutputStream;
import java.util.Properties;

public interface ExportActionFace {

	public void exportTo(Properties props, OutputStream out) throws Exception;
}
