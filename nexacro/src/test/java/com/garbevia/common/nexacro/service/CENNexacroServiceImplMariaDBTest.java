/*
 * Runs the service against the MariaDB sample the example loads, with one NexacroMapper service
 * built once and shared by all tests. Each test sends a dsProc naming the target dataset and
 * procedure, then reads the returned datasets by name. Rows saved here stay in CEN_SAMPLE, since
 * each mapper call commits.
 */
package com.garbevia.common.nexacro.service;

import static com.garbevia.common.nexacro.service.CENNexacroServiceExample.createService;
import static com.garbevia.common.nexacro.service.CENNexacroServiceExample.dataSet;
import static com.garbevia.common.nexacro.service.CENNexacroServiceExample.platformData;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.garbevia.common.database.mapper.NexacroMapper;
import com.nexacro.uiadapter17.spring.core.data.NexacroResult;
import com.nexacro17.xapi.data.DataSet;
import com.nexacro17.xapi.data.PlatformData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The stored-procedure calls on a result-set database, through CENNexacroServiceImpl as the example wires it.
 */
class CENNexacroServiceImplMariaDBTest {
	private static DataSource dataSource;
	private static CENNexacroService service;

	@BeforeAll
	static void setUp() throws Exception {
		dataSource = CENNexacroServiceExample.mariaDB();
		service = createService(dataSource, NexacroMapper.class);
	}

	@Test
	void searchNexaReturnsTheResultSetsOfEachRow() throws Exception {
		Map<String, DataSet> result = service.searchNexa(platformData("SP_CEN_SEARCH", dataSet("ds", "ID,NAME", 2, "a", 3, "b"))).getDataSets();
		assertEquals(List.of("ds0", "ds1", "ds2", "ds3"), List.copyOf(result.keySet()));
		assertEquals("b", result.get("ds2").getString(0, "NAME"));
		assertEquals(2, result.get("ds1").getRowCount());
		assertEquals(3, result.get("ds3").getRowCount());
		// A dataset with columns but no rows still gives two datasets, ds0 and ds1.
		result = service.searchNexa(platformData("SP_CEN_SEARCH", dataSet("ds", "ID,NAME"))).getDataSets();
		assertEquals(List.of("ds0", "ds1"), List.copyOf(result.keySet()));
	}

	@Test
	void searchNexaWithUpdateNoTakesTheDatasetColumnsAsParameters() throws Exception {
		DataSet input = dataSet("ds", "X_ID,X_NAME", 2, "a");
		assertEquals("a", service.searchNexa(platformData("SP_CEN_SEARCH", input), true).getDataSets().get("ds0").getString(0, "NAME"));
		// A null updateNo counts as false, so the unmatched column names pass nothing and NAME
		// comes back null.
		assertNull(service.searchNexa(platformData("SP_CEN_SEARCH", input), null).getDataSets().get("ds0").getString(0, "NAME"));
	}

	@Test
	void saveNexaSavesEachRowAndReturnsItsOutValue() throws Exception {
		// Each input row is saved and gets its own O_MSG.
		DataSet ds = service.saveNexa(platformData("SP_CEN_SAVE", dataSet("ds", "ID,NAME", 11, "a", 12, "b"))).getDataSets().get("ds");
		assertEquals("saved a", ds.getString(0, "O_MSG"));
		assertEquals("saved b", ds.getString(1, "O_MSG"));
		// Counts the two IDs in CEN_SAMPLE directly through JDBC, to show the save was committed.
		try (Connection con = dataSource.getConnection(); PreparedStatement statement = con.prepareStatement("SELECT COUNT(*) FROM CEN_SAMPLE WHERE ID IN (?, ?)")) {
			statement.setInt(1, 11);
			statement.setInt(2, 12);
			ResultSet rs = statement.executeQuery();
			rs.next();
			assertEquals(2, rs.getInt(1));
		}
	}

	@Test
	void saveselNexaReturnsTheRowsTheProcedureSelects() throws Exception {
		// The selected rows come back as ds0, not in the input dataset.
		DataSet ds = service.saveselNexa(platformData("SP_CEN_SAVE", dataSet("ds", "ID,NAME", 21, "c"))).getDataSets().get("ds0");
		assertEquals("c", ds.getString(0, "NAME"));
	}

	@Test
	void setAuthUserAddsAndFillsTheAuthColumns() throws Exception {
		Map<String, String> user = Map.of("ID_USER", "u1", "CD_CORP", "c1", "CD_DEPT", "d1", "CD_VENDOR", "v1");
		PlatformData pData = platformData("SP_CEN_AUTH", dataSet("ds", "ID", 5, 6));
		// setAuthUser adds AUTH_-prefixed columns to the dataset and fills them from the map. The
		// search then sends them, and ds1 returns AUTH_CD_VENDOR.
		service.setAuthUser(pData, user);
		assertEquals("v1", service.searchNexa(pData).getDataSets().get("ds1").getString(0, "AUTH_CD_VENDOR"));
		DataSet empty = dataSet("ds", "ID");
		service.setAuthUser(platformData("SP_CEN_AUTH", empty), user);
		// On a dataset with no rows setAuthUser adds a row, so row 0 holds u1.
		assertEquals("u1", empty.getString(0, "AUTH_ID_USER"));
	}

	@Test
	void asyncCallsCompleteTheFutureWithTheResultOrTheException() throws Exception {
		ForkJoinPool pool = ForkJoinPool.commonPool();
		// get() blocks until the pool has run the search; the four datasets match the synchronous
		// call.
		assertEquals(4, service.searchNexaAsync(platformData("SP_CEN_SEARCH", dataSet("ds", "ID,NAME", 2, "a", 3, "b")), pool).get().getDataSets().size());
		assertEquals("saved d", service.saveNexaAsync(platformData("SP_CEN_SAVE", dataSet("ds", "ID,NAME", 31, "d")), pool).get().getDataSets().get("ds").getString(0, "O_MSG"));
		// A procedure that does not exist completes the future exceptionally, so get() throws
		// ExecutionException.
		assertThrows(ExecutionException.class, () -> service.searchNexaAsync(platformData("SP_CEN_MISSING", dataSet("ds", "ID")), pool).get());
	}

	@Test
	void aMissingOrEmptyDsProcGivesAnError() throws Exception {
		PlatformData emptyProc = new PlatformData();
		emptyProc.addDataSet(dataSet("dsProc", "TARGET,SP,SCHEMA"));
		// With no dsProc both calls return -9000 and wrong procedure in the result rather than
		// throwing.
		for (NexacroResult result : List.of(service.searchNexa(new PlatformData()), service.saveNexa(new PlatformData()))) {
			assertEquals(-9000, result.getErrorCode());
			assertEquals("wrong procedure", result.getErrorMsg());
		}
		// A dsProc with columns but no rows gives -9001 instead.
		for (NexacroResult result : List.of(service.searchNexa(emptyProc), service.saveNexa(emptyProc))) {
			assertEquals(-9001, result.getErrorCode());
			assertEquals("wrong procedure data", result.getErrorMsg());
		}
	}
}
