/*
 * Checks how setStoredProcedureSQL treats the cursor count: a CENQueryInfo sets it from out, a
 * bare SQL string keeps the count already set, and an explicit count, even 0, replaces it.
 */
package com.garbevia.common.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CENCallableMapTest {

	@Test
	void setStoredProcedureSQLSetsOrKeepsTheCursorCount() {
		CENOptions.CENQueryInfo queryInfo = new CENOptions.CENQueryInfo();
		queryInfo.sql = "{call A()}";
		queryInfo.out = 2;
		CENCallableMap map = new CENCallableMap();
		map.setStoredProcedureSQL(queryInfo);
		assertEquals(2, map.getOutCursorCnt());
		map.setStoredProcedureSQL("{call B()}");
		assertEquals("{call B()}", map.getStoredProcedureSQL());
		assertEquals(2, map.getOutCursorCnt());
		map.setStoredProcedureSQL("{call C()}", 0);
		assertEquals(0, map.getOutCursorCnt());
	}
}
