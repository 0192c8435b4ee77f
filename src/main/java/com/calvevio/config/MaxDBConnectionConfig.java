/*
 * Exposes the inherited connection settings through the local connection configuration interface,
 * adding no members.
 */
package com.calvevio.config;

import com.reportcore.config.DBConnectionConfigBase;

public class MaxDBConnectionConfig extends
		DBConnectionConfigBase implements
		com.calvevio.config.MaxDBConnectionConfigFace {



}
