/*
 * Implements the connection interface by passing every borrow and return to the shared connection
 * manager, which works by pool name. The overloads that take a settings object read the pool name
 * from it, and the string overloads use the given name directly.
 */
package com.calvevio.database;

import com.calvevio.config.MaxDBConnectionConfigFace;

import java.sql.Connection;

public class MaxConnectionFactory implements
		com.calvevio.database.MaxDBConnectionFace {

	private MaxDBConnectionManage manager;

	public MaxConnectionFactory() {
		// Fetching the manager builds it on first use, and that first build registers a pool for
		// every usable configured entry.
		manager = MaxDBConnectionManage.getInstance();
	}

	@Override
	public Connection getConnection(String requestKey,
			MaxDBConnectionConfigFace dbFace) throws Exception {
		// A null settings object gives a null connection, not an exception.
		if (dbFace == null) {
			return null;
		}
		return manager.getConnection(dbFace.getPoolName());
	}

	@Override
	public void freeConnection(String requestKey,
			MaxDBConnectionConfigFace dbFace, Connection conn) throws Exception {
		// With a null settings object the connection is not handed to any pool.
		if (dbFace == null) {
			return;
		}
		manager.freeConnection(dbFace.getPoolName(), conn);

	}

	@Override
	public Connection getConnection(String requestKey, String name)
			throws Exception {
		return manager.getConnection(name);
	}

	@Override
	public void freeConnection(String requestKey, String name, Connection conn)
			throws Exception {
		manager.freeConnection(name, conn);
	}

}
