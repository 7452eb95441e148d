/*
 * Turns a stored procedure's parameter metadata, read through Spring's call metadata providers,
 * into MyBatis callable-statement text. The provider is loaded over one short-lived connection.
 * getQueryProc then renders the given parameters as IN placeholders and the database's cursor OUT
 * parameters through getParameter, and counts the cursors into a CENQueryInfo. getQuery passes no
 * catalog and no parameters, so every non-return parameter comes from the database.
 */
package com.garbevia.common.database.meta;

import com.garbevia.common.database.mapper.OracleMapper;
import com.garbevia.common.model.CENEnumTypes.DataBaseTypes;
import com.garbevia.common.model.CENOptions.CENQueryInfo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.type.JdbcType;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.jdbc.core.metadata.CallMetaDataProvider;
import org.springframework.jdbc.core.metadata.CallParameterMetaData;
import org.springframework.jdbc.core.metadata.GenericCallMetaDataProvider;
import org.springframework.jdbc.core.metadata.OracleCallMetaDataProvider;
import org.springframework.util.StringUtils;

public class CENDatabaseMetaData {

	public static CallMetaDataProvider createCallMetaDataProvider(DataBaseTypes dbTypes, DataSource dataSource, String storedProcedureName, String schemaName) {
		return createCallMetaDataProvider(dbTypes, dataSource, storedProcedureName, schemaName, null);
	}

	/**
	 * Spring's provider with the procedure's parameters loaded: Oracle's for Oracle and Tibero, the
	 * generic one for the others. Without a catalog the connection's own is searched.
	 */
	private static CallMetaDataProvider createCallMetaDataProvider(DataBaseTypes dbTypes, DataSource dataSource, String storedProcedureName, String schemaName, String catalogName) {
		// The provider is still used after this connection closes, so everything it needs is
		// loaded inside the block.
		try (Connection con = dataSource.getConnection()) {
			DatabaseMetaData meta = con.getMetaData();
			// Any type but SQL gets Oracle's provider; the empty subclass is there because the
			// generic provider's constructor is protected.
			GenericCallMetaDataProvider provider = dbTypes == DataBaseTypes.SQL ? new GenericCallMetaDataProvider(meta) {} : new OracleCallMetaDataProvider(meta);
			// Must run first: it sets the identifier case that the column lookup uses for the
			// catalog, schema and procedure names.
			provider.initializeWithMetaData(meta);
			provider.initializeWithProcedureColumnMetaData(meta, catalogName == null ? con.getCatalog() : catalogName, schemaName, storedProcedureName);
			return provider;
		} catch (SQLException e) {
			// The SQL argument is null because no statement ran; the procedure name stands as the
			// task.
			throw new UncategorizedSQLException("procedure " + storedProcedureName, null, e);
		}
	}

	public static CENQueryInfo getQuery(DataBaseTypes dbTypes, DataSource dataSource, String storedProcedureName, String schemaName) {
		return getQueryProc(dbTypes, dataSource, storedProcedureName, schemaName, null, null);
	}

	/**
	 * The MyBatis callable SQL {call [SCHEMA.]SP(#{NAME,mode=...,jdbcType=...}, ...)} and the count of
	 * its cursor OUT parameters. Given params are the IN parameters, in their order, and only the
	 * cursor parameters then come from the database. isCommon changes nothing.
	 */
	public static CENQueryInfo getQueryProc(DataBaseTypes dbTypes, DataSource dataSource, String storedProcedureName, String schemaName, String catalogName, List<CallParameterMetaData> params, Boolean... isCommon) {
		CallMetaDataProvider provider = createCallMetaDataProvider(dbTypes, dataSource, storedProcedureName, schemaName, catalogName);
		CENQueryInfo queryInfo = new CENQueryInfo();
		List<String> args = new ArrayList<String>();
		// Given parameters become IN placeholders in list order, whatever mode they carry; a null
		// list counts as none.
		for (CallParameterMetaData param : params == null ? Collections.<CallParameterMetaData>emptyList() : params) {
			args.add(getParameter(param.getParameterName(), "IN", param.getSqlType()));
		}
		for (CallParameterMetaData param : provider.getCallParameterMetaData()) {
			// A leading @ is dropped so the placeholder reads #{NAME}, not #{@NAME}.
			String name = param.getParameterName().replaceFirst("^@", "");
			// Cursor OUT parameters are added even when parameters are given. Each becomes a
			// ResultSet mapped through OracleMapper's cursorMap, with the provider's cursor type
			// code.
			if (param.isOutParameter() && (param.getSqlType() == Types.REF_CURSOR || "REF CURSOR".equals(param.getTypeName()))) {
				args.add(getParameter(name, "OUT", provider.getRefCursorSqlType(), ",javaType=java.sql.ResultSet,resultMap=", OracleMapper.class.getName(), ".cursorMap"));
				queryInfo.out++;
			} else if (params == null && !param.isReturnParameter()) {
				args.add(getParameter(name, param.isInOutParameter() ? "INOUT" : param.isOutParameter() ? "OUT" : "IN", param.getSqlType()));
			}
		}
		// A blank schema adds no prefix: procedure P with one INTEGER IN parameter ID gives {call
		// P(#{ID,mode=IN,jdbcType=INTEGER})}.
		queryInfo.sql = "{call " + (StringUtils.hasText(schemaName) ? schemaName + "." : "") + storedProcedureName + "(" + String.join(", ", args) + ")}";
		return queryInfo;
	}

	private static String getParameter(String name, String mode, int sqlType, String... options) {
		// forCode gives null for a code MyBatis has no JdbcType for, which leaves the jdbcType
		// option out. Options are joined with no separator, so the caller supplies the leading
		// comma.
		JdbcType jdbcType = JdbcType.forCode(sqlType);
		return "#{" + name + ",mode=" + mode + (jdbcType == null ? "" : ",jdbcType=" + jdbcType) + String.join("", options) + "}";
	}
}
