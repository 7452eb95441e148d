/*
 * Loads the PostgreSQL sample once, then builds a new service for each call over a
 * CursorDatabaseStandIn that reports the given product name. This way the cursor OUT path runs
 * against procedures in schema public.
 */
package com.garbevia.common.nexacro.service;

import static com.garbevia.common.nexacro.service.CENNexacroServiceExample.HOST;
import static com.garbevia.common.nexacro.service.CENNexacroServiceExample.createService;
import static com.garbevia.common.nexacro.service.CENNexacroServiceExample.dataSet;
import static com.garbevia.common.nexacro.service.CENNexacroServiceExample.load;
import static com.garbevia.common.nexacro.service.CENNexacroServiceExample.platformData;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garbevia.common.database.mapper.OracleMapper;
import com.garbevia.stubs.CursorDatabaseStandIn;
import com.nexacro17.xapi.data.DataSet;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The stored-procedure calls on a cursor database (Oracle, Tibero), through CENNexacroServiceImpl
 * with OracleMapper on the stand-in over PostgreSQL.
 */
class CENNexacroServiceImplCursorTest {
	/**
	 * Shared by every test; set once in setUp.
	 */
	private static DataSource postgres;

	@BeforeAll
	static void setUp() throws Exception {
		postgres = new UnpooledDataSource("org.postgresql.Driver", "jdbc:postgresql://" + HOST + ":5432/test", "postgres", "");
		load(postgres, "/sample-postgresql.sql");
	}

	private static CENNexacroService service(String productName) {
		// The product name alone makes the database read as Oracle or Tibero; OracleMapper
		// supplies the cursorMap that the cursor placeholders name.
		return createService(new CursorDatabaseStandIn(postgres, productName), OracleMapper.class);
	}

	@ParameterizedTest
	@ValueSource(strings = { "Oracle", "Tibero" })
	void searchNexaReturnsTheCursorsOfEachRow(String productName) throws Exception {
		// Two input rows give four datasets, numbered across rows. Here the second dataset of each
		// row holds as many rows as that row's ID, 2 and 3.
		Map<String, DataSet> result = service(productName).searchNexa(platformData("cen_search", dataSet("ds", "ID,NAME", 2, "a", 3, "b"), "public")).getDataSets();
		assertEquals(List.of("ds0", "ds1", "ds2", "ds3"), List.copyOf(result.keySet()));
		assertEquals("b", result.get("ds2").getString(0, "NAME"));
		assertEquals(2, result.get("ds1").getRowCount());
		assertEquals(3, result.get("ds3").getRowCount());
	}

	@Test
	void searchNexaWithUpdateNoTakesTheDatasetColumnsAndStillReadsTheCursors() throws Exception {
		// With updateNo the dataset's own columns become the IN parameters, so X_ID and X_NAME
		// still pass 2 and a. The cursors still come from the database.
		Map<String, DataSet> result = service("Oracle").searchNexa(platformData("cen_search", dataSet("ds", "X_ID,X_NAME", 2, "a"), "public"), true).getDataSets();
		assertEquals("a", result.get("ds0").getString(0, "NAME"));
		assertEquals(2, result.get("ds1").getRowCount());
	}

	@Test
	void saveNexaReturnsTheOutValue() throws Exception {
		DataSet ds = service("Oracle").saveNexa(platformData("cen_save", dataSet("ds", "ID,NAME", 1, "a"), "public")).getDataSets().get("ds");
		// The OUT value lands in the O_MSG column of the same row of the input dataset.
		assertEquals("saved a", ds.getString(0, "O_MSG"));
	}
}
