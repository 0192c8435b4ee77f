/*
 * Keeps one process-wide table of JDBC drivers and one table of named connection pools, both built
 * from the database connection settings in the projects configuration. The first getInstance call
 * builds the manager, which registers a driver and a pool for each usable settings entry.
 * getConnection looks up a pool by name; on a miss it registers that pool from the settings and
 * then tries again. freeConnection returns a connection to its pool, release closes idle
 * connections and deregisters drivers, and reLoadDatabase runs release and then initPools.
 */
package com.calvevio.database;

import com.calvevio.config.MaxDBConnectionConfigFace;
import com.calvevio.debug.MaxPrintMessage;
import com.calvevio.util.MaxMessageResources;
import com.calvevio.util.MaxReportsConstantsl;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 用来管理数据库连接
 */
public class MaxDBConnectionManage {
	/**
	 * Created lazily by the synchronized getInstance; the private constructor means no other code
	 * can build a second manager.
	 */
	private static MaxDBConnectionManage instance;
	private MaxMessageResources messages = MaxReportsConstantsl.maxMessage;
	/**
	 * Maps a driver class name to the Driver registered with DriverManager, so a class already in
	 * the table is not loaded again.
	 */
	private Hashtable drivers;
	/**
	 * Maps a pool name to its MaxDBConnectionPool; registerPool adds an entry only when the name
	 * is not yet present.
	 */
	private Hashtable pools;

	/**
	 * @方法说明：Creates an instance of MaxDBConnectionManager 初始化MaxDBConnectionManage实例
	 * @参数：无 无
	 * @返回值：无
	 */
	private MaxDBConnectionManage() {
		drivers = new Hashtable();
		pools = new Hashtable();
		// Both tables must exist before initPools runs, because registerPool writes into them.
		initPools();
	}

	/**
	 * @方法说明：加载数据库驱动
	 * @参数：MaxDBConnectionConfig fig 配置对象
	 * @返回值：无
	 */
	private void registerPool(MaxDBConnectionConfigFace fig) {
		String name = null; // 驱动名称
		String user = null; // 用户名称
		String password = null; // 用户密码
		int maxConns = 0; // 最大连接数
		String url = null;
		String poolName = null;
		name = fig.getDriver();
		user = fig.getUser();
		password = fig.getPassword();
		maxConns = fig.getMaxConn();
		url = fig.getURL();
		poolName = fig.getPoolName();
		// An entry missing its driver class, URL or pool name is logged and skipped, while a null
		// user or password is allowed.
		if (name == null || url == null || poolName == null) {
			MaxPrintMessage.printMessage(messages.getMessage(
					"dbmanager.regdirve.error", name, url, poolName));
			return;
		}
		try {
			// 注册数据库驱动程序
			if (drivers.get(name) == null) {
				// Loads the driver by class name and creates it with its no-argument constructor;
				// any failure, such as an unknown class, is caught below and logged, and no pool
				// is created for this entry.
				Driver driver = (Driver) Class.forName(name).newInstance();
				// Registering explicitly lets DriverManager.getConnection find this driver and
				// lets release deregister it later.
				DriverManager.registerDriver(driver);
				drivers.put(name, driver);
			}
			// 创建链接池
			if (pools.get(poolName) == null) {
				// Only the settings are stored here and no connection is opened yet; a maximum of
				// zero lets the pool keep creating connections with no limit.
				MaxDBConnectionPool pool = new MaxDBConnectionPool(poolName,
						url, user, password, maxConns);
				pools.put(poolName, pool);
			}
		} catch (Exception e) {
			MaxPrintMessage.printMessage(messages.getMessage(
					"dbmanager.regdirve.faile", name, e.getMessage()));
		}
	}

	/**
	 * @方法说明：初始化数据库连接池
	 * @参数：无 无
	 * @返回值：无
	 */
	private void initPools() {
		MaxDBConnectionConfigFace[] configs = null;
		try {
			configs = MaxReportsConstantsl.maxProjectsConfig
					.getDBConnectionConfigArray();
			// A failure while reading the settings, including a null array or a null element, is
			// swallowed and ends the loop, so construction still succeeds with the pools
			// registered so far.
			for (int i = 0; i < configs.length; i++) {
				registerPool(configs[i]);
			}
		} catch (Exception ex) {
		}
	}

	public void freeConnection(String poolName, Connection connection) {
		// An unknown pool name is ignored, so the connection is neither stored nor closed.
		MaxDBConnectionPool disPool = (MaxDBConnectionPool) pools.get(poolName);
		if (disPool != null) {
			disPool.freeConnection(connection);
		}
	}

	/**
	 * Returns null if no pool exists or can be registered under the name, or if the pool has no
	 * idle connection and is already at its limit.
	 */
	public Connection getConnection(String name) {
		MaxDBConnectionPool disPool = (MaxDBConnectionPool) pools.get(name);
		if (disPool != null) {
			return disPool.getConnection();
		} else {
			// On a miss, the settings with this name are looked up and registered, and the pool
			// table is read again.
			MaxDBConnectionConfigFace fig = MaxReportsConstantsl.maxProjectsConfig
					.getDBConnectionConfig(name);
			if (fig != null) {
				registerPool(fig);
			}
			disPool = (MaxDBConnectionPool) pools.get(name);
			if (disPool != null) {
				return disPool.getConnection();
			}

		}
		return null;
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two managers; the first call loads
	 * drivers and registers pools but opens no connections, because pools connect only on demand.
	 */
	public static synchronized MaxDBConnectionManage getInstance() {
		if (instance == null) {
			instance = new MaxDBConnectionManage();
		}
		return instance;
	}

	/**
	 * @方法名称：release
	 * @方法功能：关闭所有连接池并重置 关闭所有连接池并重置
	 */
	public synchronized void release() {
		// Only idle connections are closed; connections currently lent out are not touched, and
		// the pools remain in the table.
		Enumeration alist = pools.elements();
		while (alist.hasMoreElements()) {
			MaxDBConnectionPool pool = (MaxDBConnectionPool) alist.nextElement();
			pool.release();
		}
		Enumeration drs = drivers.elements();
		// Every driver in the table is deregistered from DriverManager; if one fails, it is logged
		// and the loop continues.
		while (drs.hasMoreElements()) {
			Driver driver = (Driver) drs.nextElement();
			try {
				DriverManager.deregisterDriver(driver);
				if (MaxPrintMessage.traceHigh) {
					MaxPrintMessage.printMessage(messages.getMessage(
							"dbmanager.regdirve.sucess", driver.getClass()
									.getName()));
				}

			} catch (SQLException ex) {// 反注册
				MaxPrintMessage.printMessage(messages.getMessage(
						"dbmanager.regdirve.faile", driver.getClass().getName()));
			}
		}
	}

	/**
	 * @方法名称：reLoadDatabase
	 * @方法功能： 关闭所有连接池并重置所有连接池
	 */
	public void reLoadDatabase() {
		// release runs first, so idle connections are closed before initPools walks the settings
		// again.
		release();
		initPools();
	}

	/**
	 * One named pool, made of a first-in-first-out list of idle connections and a count of
	 * connections lent out. Each method that changes them is synchronized on the pool, so the list
	 * and the count change together.
	 */
	class MaxDBConnectionPool {
		private String url = null;
		private String user = null;
		private String password = null;
		private int maxConnections;
		private Vector freeConnections;
		/**
		 * Counts connections handed out and not yet returned; getConnection compares it with
		 * maxConnections before creating a new one.
		 */
		private int activeCount;

		public MaxDBConnectionPool(String name, String jdbcurl,
				String jdbcusername, String jdbcpassword, int maxConn) {
			freeConnections = new Vector();
			this.url = jdbcurl;
			this.user = jdbcusername;
			this.password = jdbcpassword;
			this.maxConnections = maxConn;
		}

		/**
		 * @方法名称：freeConnection
		 * @方法功能：把连接对象放回到空闲连接池 把连接对象放回到空闲连接池
		 */
		public synchronized void freeConnection(Connection con) {
			// 加入到空闲链接池中
			freeConnections.addElement(con);
			activeCount--;
			notifyAll();
		}

		/**
		 * 从连接池中获取可用Connection
		 *
		 * @return Connection
		 */
		public synchronized Connection getConnection() {
			Connection con = null;

			// Idle connections are reused oldest first; a closed one, or one whose check throws,
			// is dropped and the method retries. For example, with two idle connections where the
			// first is closed, the second is returned.
			if (freeConnections.size() > 0) {
				con = (Connection) freeConnections.firstElement();
				freeConnections.removeElementAt(0);
				try {
					if (con.isClosed()) {
						return getConnection();
					}
				} catch (SQLException e) {// 链接被关闭时，重新获取链接
					return getConnection();
				}
			} else if ((maxConnections == 0) || (activeCount < maxConnections)) {
				con = createConnection();
			}
			// activeCount rises only when a connection is actually handed out, so a failed
			// creation leaves it unchanged.
			if (con != null) {
				activeCount++;
			}
			return con;
		}

		/**
		 * @方法名称：release
		 * @方法功能：关闭连接池中的所有连接并重置 关闭连接池中的所有连接并重置
		 */
		public synchronized void release() {
			// Closes and removes every idle connection and leaves activeCount as it is; a close
			// failure is logged and the loop continues.
			Connection conn;
			Enumeration allConnections = freeConnections.elements();
			while (allConnections.hasMoreElements()) {
				conn = (Connection) allConnections.nextElement();
				try {
					conn.close();
				} catch (SQLException e) {
					MaxPrintMessage.printMessage(messages.getMessage(
							"dbmanager.close.conn", conn, e.getMessage()));
				}
			}
			freeConnections.removeAllElements();
		}

		/**
		 * @方法名称：createConnection
		 * @方法功能：创建一个新的连接 创建一个新的连接
		 */
		private Connection createConnection() {
			Connection con = null;
			try {
				// A non-empty user selects the DriverManager call with credentials, otherwise the
				// URL alone is used; on SQLException the error is logged and null is returned,
				// which getConnection treats as no connection.
				if (user != null && user.length() > 0) {
					con = DriverManager.getConnection(url, user, password);
				} else {
					con = DriverManager.getConnection(url);
				}
			} catch (SQLException e) {
				MaxPrintMessage.printMessage(messages.getMessage(
						"dbmanager.conn.get", url, e.getMessage()));
				return null;
			}
			return con;
		}
	}

}
