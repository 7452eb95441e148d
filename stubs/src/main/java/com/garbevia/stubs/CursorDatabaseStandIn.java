package com.garbevia.stubs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Types;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DelegatingDataSource;

/**
 * Stand-in for an Oracle or a Tibero server, which cannot be had here: hands every call on to a
 * PostgreSQL DataSource, names itself "Oracle" or "Tibero" as the database product, and registers
 * Oracle's cursor type code (-10) as Types.REF_CURSOR on callable statements, since the PostgreSQL
 * driver refuses -10. Nothing else.
 */
public class CursorDatabaseStandIn extends DelegatingDataSource {
	private static final Integer ORACLE_CURSOR = -10;
	private final String productName;

	public CursorDatabaseStandIn(DataSource postgres, String productName) {
		super(postgres);
		this.productName = productName;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return wrap(Connection.class, super.getConnection());
	}

	private <T> T wrap(Class<T> type, Object target) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getName().equals("getDatabaseProductName")) {
				return productName;
			}
			if (method.getName().equals("registerOutParameter") && ORACLE_CURSOR.equals(args[1])) {
				args[1] = Types.REF_CURSOR;
			}
			Object result;
			try {
				result = method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (result instanceof DatabaseMetaData) {
				return wrap(DatabaseMetaData.class, result);
			}
			return result instanceof CallableStatement ? wrap(CallableStatement.class, result) : result;
		}));
	}
}
