package com.nexacro.uiadapter17.spring.core.data.support;

import com.nexacro17.xapi.data.DataSet;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the nexacro uiadapter's AbstractDataSetConverter, which no registry serves: the
 * helpers NexacroDataSetConverter calls. A Map or a bean goes into a new row (2d) or into the
 * columns of the first row (1d), a new column typed from its value; a row goes into a bean.
 */
public abstract class AbstractDataSetConverter {
	private static final String SAVED_DATA = "DataSetSavedData";
	private static final Map<Class<?>, Integer> DATA_TYPES = Map.of(Integer.class, 3, Boolean.class, 4, Long.class, 5,
			Float.class, 6, Double.class, 7, BigDecimal.class, 8, byte[].class, 12);

	protected void addRowIntoDataSet(DataSet ds, Map rsData, boolean isValidPlusInR) {
		addIntoDataSet(ds, rsData, true);
	}

	protected void addRowIntoDataSet(DataSet ds, Object data) {
		addIntoDataSet(ds, new NexacroBeanWrapper(data).getValues(), true);
	}

	protected void addColumnIntoDataSet(DataSet ds, Map rsData) {
		addIntoDataSet(ds, rsData, false);
	}

	protected void addColumnIntoDataSet(DataSet ds, Object data) {
		addIntoDataSet(ds, new NexacroBeanWrapper(data).getValues(), false);
	}

	private void addIntoDataSet(DataSet ds, Map<?, ?> data, boolean newRow) {
		for (Map.Entry<?, ?> entry : data.entrySet()) {
			if (!ignoreSpecfiedColumnName(String.valueOf(entry.getKey()))) {
				addColumnByMap(ds, String.valueOf(entry.getKey()), entry.getValue());
			}
		}
		int row = newRow || ds.getRowCount() == 0 ? ds.newRow() : 0;
		for (Map.Entry<?, ?> entry : data.entrySet()) {
			if (!ignoreSpecfiedColumnName(String.valueOf(entry.getKey()))) {
				ds.set(row, String.valueOf(entry.getKey()), entry.getValue());
			}
		}
	}

	/**
	 * Adds a column typed from the value (string for null or an unknown type) unless one has that name.
	 */
	protected boolean addColumnByMap(DataSet ds, String key, Object data) {
		if (ds.containsColumn(key)) {
			return false;
		}
		ds.addColumn(key, data == null ? 2 : data instanceof Date ? 11 : DATA_TYPES.getOrDefault(data.getClass(), 2));
		return true;
	}

	protected String[] getDataSetColumnNames(DataSet ds) {
		String[] names = new String[ds.getColumnCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ds.getColumn(i).getName();
		}
		return names;
	}

	/**
	 * No listener converts values here: the value comes back as it is.
	 */
	protected Object fireDataSetConvertedValue(DataSet ds, Object value, int row, int column, boolean isSavedData, boolean isRemovedData) {
		return value;
	}

	protected void addRowAndOrgRowIntoBean(NexacroBeanWrapper bean, DataSet ds, int rowIndex, boolean includeExtraColumn) {
		addRowIntoBean(bean, ds, rowIndex, true, includeExtraColumn);
	}

	/**
	 * Columns go into the bean's properties, the others too when includeExtraColumn is true; saved
	 * values go, by column, into "DataSetSavedData" when includeOrignalData is true.
	 */
	protected void addRowIntoBean(NexacroBeanWrapper bean, DataSet ds, int rowIndex, boolean includeOrignalData, boolean includeExtraColumn) {
		Map<String, Object> savedData = new HashMap<String, Object>();
		for (int i = 0; i < ds.getColumnCount(); i++) {
			String name = ds.getColumn(i).getName();
			if (includeExtraColumn || bean.hasProperty(name)) {
				bean.setValue(name, fireDataSetConvertedValue(ds, ds.getObject(rowIndex, i), rowIndex, i, false, false));
			}
			if (includeOrignalData && ds.hasSavedRow(rowIndex)) {
				savedData.put(name, fireDataSetConvertedValue(ds, ds.getSavedData(rowIndex, i), rowIndex, i, true, false));
			}
		}
		if (!savedData.isEmpty()) {
			bean.setValue(SAVED_DATA, savedData);
		}
	}

	/**
	 * True for the names the converter itself writes.
	 */
	protected boolean ignoreSpecfiedColumnName(String columnName) {
		return SAVED_DATA.equals(columnName);
	}
}
