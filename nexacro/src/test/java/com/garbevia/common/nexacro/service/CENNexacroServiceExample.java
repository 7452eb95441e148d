package com.garbevia.common.nexacro.service;

import com.garbevia.common.database.mapper.CENMapper;
import com.garbevia.common.database.mapper.NexacroMapper;
import com.garbevia.common.nexacro.mybatis.LookupResultSetMetaDataHolder;
import com.garbevia.common.nexacro.mybatis.NexacroMybatisResultSetHandler;
import com.nexacro.uiadapter17.spring.core.data.NexacroResult;
import com.nexacro17.xapi.data.DataSet;
import com.nexacro17.xapi.data.PlatformData;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.StringJoiner;

import javax.sql.DataSource;

import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.session.SqlSessionManager;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;

/**
 * The library's example: loads the sample procedures into MariaDB on the host the system property
 * db.host names (default localhost), sends two rows to searchNexa and then to saveNexa through
 * CENNexacroServiceImpl, and prints each dataset that comes back.
 */
public class CENNexacroServiceExample {
	static final String HOST = System.getProperty("db.host", "localhost");

	public static void main(String[] args) throws Exception {
		DataSource dataSource = mariaDB();
		CENNexacroService service = createService(dataSource, NexacroMapper.class);
		print(service.searchNexa(platformData("SP_CEN_SEARCH", dataSet("dsSearch", "ID,NAME", 2, "a", 3, "b"))));
		print(service.saveNexa(platformData("SP_CEN_SAVE", dataSet("dsSave", "ID,NAME", 1, "a", 2, "b"))));
	}

	/**
	 * MariaDB with the sample procedures loaded.
	 */
	static DataSource mariaDB() throws Exception {
		DataSource dataSource = new UnpooledDataSource("org.mariadb.jdbc.Driver", "jdbc:mariadb://" + HOST + ":3306/test?allowMultiQueries=true", "root", "");
		load(dataSource, "/sample-mariadb.sql");
		return dataSource;
	}

	/**
	 * MyBatis with the project's two plugins and the mapper; each mapper call runs in its own
	 * transaction (autocommit off) and commits.
	 */
	static CENNexacroService createService(DataSource dataSource, Class<? extends CENMapper> mapperType) {
		Configuration configuration = new Configuration(new Environment("example", new JdbcTransactionFactory(), dataSource));
		configuration.addInterceptor(new NexacroMybatisResultSetHandler());
		configuration.addInterceptor(new LookupResultSetMetaDataHolder());
		configuration.addMapper(mapperType);
		SqlSessionManager sessions = SqlSessionManager.newInstance(new SqlSessionFactoryBuilder().build(configuration));
		return new CENNexacroServiceImpl(dataSource, sessions.getMapper(mapperType));
	}

	static void load(DataSource dataSource, String resource) throws Exception {
		try (Connection con = dataSource.getConnection(); Statement statement = con.createStatement()) {
			statement.execute(new String(CENNexacroServiceExample.class.getResourceAsStream(resource).readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Columns named in columns; an Integer in the first row types its column int, any other value string.
	 */
	static DataSet dataSet(String name, String columns, Object... values) {
		DataSet ds = new DataSet(name);
		String[] names = columns.split(",");
		for (int c = 0; c < names.length; c++) {
			ds.addColumn(names[c], values.length > c && values[c] instanceof Integer ? 3 : 2);
		}
		for (int i = 0; i < values.length; i++) {
			if (i % names.length == 0) {
				ds.newRow();
			}
			ds.set(i / names.length, i % names.length, values[i]);
		}
		return ds;
	}

	/**
	 * The input dataset, and dsProc mapping it to the procedure sp in the schema schema.
	 */
	static PlatformData platformData(String sp, DataSet input, String... schema) {
		PlatformData pData = new PlatformData();
		pData.addDataSet(dataSet("dsProc", "TARGET,SP,SCHEMA", input.getName(), sp, String.join("", schema)));
		pData.addDataSet(input);
		return pData;
	}

	static void print(NexacroResult result) {
		for (DataSet ds : result.getDataSets().values()) {
			StringJoiner columns = new StringJoiner(", ", ds.getName() + " [", "]");
			for (int c = 0; c < ds.getColumnCount(); c++) {
				columns.add(ds.getColumn(c).getName());
			}
			System.out.println(columns);
			for (int r = 0; r < ds.getRowCount(); r++) {
				StringJoiner row = new StringJoiner(", ", "  [", "]");
				for (int c = 0; c < ds.getColumnCount(); c++) {
					row.add(String.valueOf(ds.getObject(r, c)));
				}
				System.out.println(row);
			}
		}
	}
}
