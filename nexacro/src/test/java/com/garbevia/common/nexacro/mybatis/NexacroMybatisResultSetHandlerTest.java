/*
 * Checks that getDataType turns each JDBC type code into the nexacro type code beside it, for
 * example NUMERIC to 8 and CLOB to 2.
 */
package com.garbevia.common.nexacro.mybatis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;

import org.junit.jupiter.api.Test;

class NexacroMybatisResultSetHandlerTest {

	@Test
	void getDataTypeGivesTheNexacroTypeOfEachJdbcType() {
		int[][] types = { { Types.NUMERIC, 8 }, { Types.REAL, 6 }, { Types.DOUBLE, 7 }, { Types.TINYINT, 3 }, { Types.BIGINT, 5 },
				{ Types.DATE, 11 }, { Types.VARBINARY, 12 }, { Types.BOOLEAN, 4 }, { Types.CLOB, 2 } };
		for (int[] type : types) {
			assertEquals(type[1], NexacroMybatisResultSetHandler.getDataType(type[0]), "JDBC type " + type[0]);
		}
	}
}
