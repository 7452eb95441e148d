package com.garbevia.common.database.util;

import com.garbevia.common.model.CENEnumTypes.DataBaseTypes;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class CENDatabaseUtils {

	/**
	 * Oracle and Tibero by their product names; any other database returns result sets (SQL).
	 */
	public static DataBaseTypes getDataBaseTypes(DataSource dataSource) throws SQLException {
		try (Connection con = dataSource.getConnection()) {
			String productName = con.getMetaData().getDatabaseProductName();
			if ("Oracle".equals(productName)) {
				return DataBaseTypes.Oracle;
			}
			return "Tibero".equals(productName) ? DataBaseTypes.Tibero : DataBaseTypes.SQL;
		}
	}
}
