package com.garbevia.common.nexacro.converter;

import com.nexacro.uiadapter17.spring.core.data.convert.NexacroConvertException;
import com.nexacro.uiadapter17.spring.core.data.support.AbstractDataSetConverter;
import com.nexacro.uiadapter17.spring.core.data.support.NexacroBeanWrapper;
import com.nexacro17.xapi.data.DataSet;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the protected helpers of AbstractDataSetConverter public so code outside the adapter can
 * call them. Each method passes its arguments through unchanged.
 */
public class NexacroDataSetConverter extends AbstractDataSetConverter {

	/**
	 * Map에 있는 데이터를 dataset에 2d로 넣어준다.
	 * @param ds
	 * @param rsData
	 * @param isValidPlusInR
	 * @throws NexacroConvertException
	 */
	public void addRowIntoDataSet(DataSet ds, Map rsData, boolean isValidPlusInR) throws NexacroConvertException {
		super.addRowIntoDataSet(ds, rsData, isValidPlusInR);
	}
	
	/**
	 * 하나의 bean 데이터를 dataset에 2d로 넣어준다.
	 * @param ds
	 * @param data
	 */
	public void addRowIntoDataSet(DataSet ds, Object data) {
		super.addRowIntoDataSet(ds, data);
	}

	/**
	 * Map에 있는 데이터를 dataset에 1d로 넣어준다.
	 * @param ds
	 * @param rsData
	 * @throws NexacroConvertException
	 */
	public void addColumnIntoDataSet(DataSet ds, Map rsData) throws NexacroConvertException {
		super.addColumnIntoDataSet(ds, rsData);
	}
	
	/**
	 * 하나의 bean 데이터를 dataset에 1d로 넣어준다.
	 * @param ds
	 * @param data
	 */
	public void addColumnIntoDataSet(DataSet ds, Object data) {
		super.addColumnIntoDataSet(ds, data);
	}
	
	public boolean addColumnByMap(DataSet ds, String key, Object data){
		return super.addColumnByMap(ds, key, data);
	};
	
	/**
	 * Search DataSet Column Name
	 * @param ds
	 * @return
	 */
	public String[] getDataSetColumnNames(DataSet ds) {
		return super.getDataSetColumnNames(ds);
	}
	
	/**
	 * Get map from DataSet
	 * @param ds
	 * @param row
	 * @return
	 */
	public Map<String, Object> getRowIntoMap(DataSet ds, int row) {
		// Each call returns a new map. Its keys are the dataset's column names.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		String[] columnNames = getDataSetColumnNames(ds);
		this.addRowIntoMap(dataMap, ds, row, columnNames);
		return dataMap;
	}

	/**
	 * Put data from a row in the dataset into a map.
	 * @param dataMap
	 * @param ds
	 * @param row
	 * @param columnNames
	 */
	protected void addRowIntoMap(Map<String, Object> dataMap, DataSet ds, int row, String[] columnNames) {

		// Index i addresses both the dataset column and columnNames, so columnNames must list the
		// dataset's columns in order. A shorter array leaves the trailing columns out of the map.
		for (int i = 0; i < columnNames.length; i++) {
			Object convertValue = ds.getObject(row, i);
			convertValue = this.fireDataSetConvertedValue(ds, convertValue, row, i, false, false);
			
			// null 값은 컬럼 타입별 기본값으로 채운다.
			if (convertValue == null) {
				// Type codes without a case here, such as datetime or binary, stay null in the
				// map.
				switch (ds.getColumnDataType(i)) {
				case 2: // string
					convertValue = "";
					break;
				case 3: // int
					convertValue = Integer.valueOf("0");
					break;
				case 5: // long
					convertValue = Long.valueOf("0");
					break;
				case 6: // float
					convertValue = Float.valueOf("0");
					break;
				case 7: // double
					convertValue = Double.valueOf("0");
					break;
				case 8: // decimal
					convertValue = BigDecimal.ZERO;
					break;
				}
			}

			dataMap.put(columnNames[i], convertValue);
		}

		// setting savedData row
		if (ds.hasSavedRow(row)) {
			Map<String, Object> savedDataRow = new HashMap<String, Object>();

			for (int i = 0; i < columnNames.length; i++) {
				Object convertValue = ds.getSavedData(row, i);
				convertValue = this.fireDataSetConvertedValue(ds, convertValue, row, i, true, false);
				savedDataRow.put(columnNames[i], convertValue);
			}

			// Saved values go under the key "DataSetSavedData". A column with that exact name is
			// overwritten by this entry.
			dataMap.put("DataSetSavedData", savedDataRow);
		}
	}
	
	/**
	 * Get bean from DataSet 
	 * @param ds
	 * @param rowIndex
	 * @param includeExtraColumn
	 * @param instanceClass
	 * @return
	 * @throws NexacroConvertException
	 */
	public Object getRowAndOrgRowIntoBean(DataSet ds, int rowIndex, boolean includeExtraColumn, Class<?> instanceClass) throws NexacroConvertException {
		// The bean gets the current row's values and its saved values. instanceClass decides the
		// returned type.
		NexacroBeanWrapper bean = NexacroBeanWrapper.createBeanWrapper(instanceClass);
		super.addRowAndOrgRowIntoBean(bean, ds, rowIndex, includeExtraColumn);
		return bean.getInstance();
	}

	/**
	 * Get bean from DataSet 
	 * @param ds
	 * @param rowIndex
	 * @param includeOrignalData
	 * @param includeExtraColumn
	 * @param instanceClass
	 * @return
	 * @throws NexacroConvertException
	 */
	public Object getRowIntoBean(DataSet ds, int rowIndex, boolean includeOrignalData, boolean includeExtraColumn, Class<?> instanceClass)
			throws NexacroConvertException {
		NexacroBeanWrapper bean = NexacroBeanWrapper.createBeanWrapper(instanceClass);
		super.addRowIntoBean(bean, ds, rowIndex, includeOrignalData, includeExtraColumn);
		return bean.getInstance();
	}
	
	/**
	 * Send the column name that does not add to the map.
	 * @param columnName
	 */
	public boolean ignoreSpecfiedColumnName(String columnName) {
		// Returns true for column names that are left out when rows are copied into a map.
		return super.ignoreSpecfiedColumnName(columnName);
	}
	
}
