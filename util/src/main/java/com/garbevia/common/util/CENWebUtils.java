/*
 * Reads the whole text of a JDBC CLOB into a Java string.
 */
package com.garbevia.common.util;

import java.sql.Clob;
import java.sql.SQLException;

public class CENWebUtils {

	/**
	 * The CLOB's whole text.
	 */
	public static String clobToString(Clob clob) throws SQLException {
		// Clob positions count from 1, not 0.
		return clob.getSubString(1, (int) clob.length());
	}
}
