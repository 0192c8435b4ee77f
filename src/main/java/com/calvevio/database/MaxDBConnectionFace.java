/*
 * Declares paired borrow and return methods for JDBC connections, addressed either by a connection
 * settings object or by a pool name, and each also takes a request key.
 */
package com.calvevio.database;

import com.calvevio.config.MaxDBConnectionConfigFace;

import java.sql.Connection;

public interface MaxDBConnectionFace {
	public Connection getConnection(String requestKey,
									MaxDBConnectionConfigFace dbFace) throws Exception;

	public void freeConnection(String requestKey,
							   MaxDBConnectionConfigFace dbFace, Connection conn) throws Exception;

	public Connection getConnection(String requestKey, String name)
			throws Exception;

	public void freeConnection(String requestKey, String name, Connection conn)
			throws Exception;
}
