/*
 * Checks row-to-map, row-to-bean and map-or-bean-to-dataset conversions on small DataSets built in
 * place, where a row's saved values surface under the key DataSetSavedData.
 */
package com.garbevia.common.nexacro.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.garbevia.common.nexacro.model.CENNexacroMap;
import com.nexacro17.xapi.data.DataSet;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class NexacroDataSetConverterTest {
	private final NexacroDataSetConverter converter = new NexacroDataSetConverter();

	/**
	 * Its properties are named like the columns ID and NAME. DataSetSavedData has a setter but no
	 * getter, so the tests read the fields directly.
	 */
	public static class Item {
		private int ID;
		private String NAME;
		private Map<String, Object> DataSetSavedData;

		public int getID() {
			return ID;
		}

		public void setID(int id) {
			ID = id;
		}

		public String getNAME() {
			return NAME;
		}

		public void setNAME(String name) {
			NAME = name;
		}

		public void setDataSetSavedData(Map<String, Object> savedData) {
			DataSetSavedData = savedData;
		}
	}

	/**
	 * One row with ID 1 and NAME new, whose saved NAME is old; 3 and 2 are the column type codes
	 * for int and string.
	 */
	private static DataSet changedRow() {
		DataSet ds = new DataSet("ds");
		ds.addColumn("ID", 3);
		ds.addColumn("NAME", 2);
		ds.newRow();
		ds.set(0, "ID", 1);
		ds.set(0, "NAME", "new");
		ds.setSavedData(0, "NAME", "old");
		return ds;
	}

	@Test
	void aRowOfNullsGivesTheTypeDefaults() {
		// Type codes and the value a null cell gives, in order: 2 gives "", 3 gives 0, 5 gives 0L,
		// 6 gives 0f, 7 gives 0d, 8 gives BigDecimal.ZERO and 11 gives null.
		int[] types = { 2, 3, 5, 6, 7, 8, 11 };
		DataSet ds = new DataSet("ds");
		for (int type : types) {
			ds.addColumn("C" + type, type);
		}
		ds.newRow();
		CENNexacroMap map = new CENNexacroMap(ds, 0);
		assertEquals(Arrays.asList("", 0, 0L, 0f, 0d, BigDecimal.ZERO, null), Arrays.stream(types).mapToObj(type -> map.get("C" + type)).collect(Collectors.toList()));
		// With no saved values the map carries no DataSetSavedData key.
		assertFalse(map.containsKey("DataSetSavedData"));
	}

	@Test
	void aRowWithSavedValuesGivesDataSetSavedData() {
		Map<?, ?> savedData = (Map<?, ?>) converter.getRowIntoMap(changedRow(), 0).get("DataSetSavedData");
		assertEquals("old", savedData.get("NAME"));
	}

	@Test
	void aRowGoesIntoABeanWithOrWithoutItsSavedValues() {
		// getRowIntoBean leaves DataSetSavedData unset; getRowAndOrgRowIntoBean fills it with the
		// saved values.
		Item item = (Item) converter.getRowIntoBean(changedRow(), 0, false, false, Item.class);
		assertEquals(1, item.ID);
		assertEquals("new", item.NAME);
		assertNull(item.DataSetSavedData);
		item = (Item) converter.getRowAndOrgRowIntoBean(changedRow(), 0, false, Item.class);
		assertEquals("old", item.DataSetSavedData.get("NAME"));
	}

	@Test
	void aMapOrABeanGoesIntoANewRowOrIntoColumns() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("ID", 1);
		map.put("NAME", "a");
		Item item = new Item();
		item.ID = 2;
		item.NAME = "b";
		DataSet rows = new DataSet("rows");
		// Each call appends one row. The Integer 1 makes column ID type 3.
		converter.addRowIntoDataSet(rows, map, false);
		converter.addRowIntoDataSet(rows, item);
		assertEquals(2, rows.getRowCount());
		assertEquals(3, rows.getColumnDataType(0));
		assertEquals("b", rows.getString(1, "NAME"));
		DataSet columns = new DataSet("columns");
		// Both calls write into a single row, so the bean's NAME b overwrites the map's a.
		converter.addColumnIntoDataSet(columns, map);
		converter.addColumnIntoDataSet(columns, item);
		assertEquals(1, columns.getRowCount());
		assertEquals("b", columns.getString(0, "NAME"));
	}
}
