package com.nexacro.uiadapter17.spring.core.data;

import com.nexacro.uiadapter17.spring.core.data.support.AbstractDataSetConverter;
import com.nexacro17.xapi.data.DataSet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the nexacro uiadapter's NexacroResult, which no registry serves: the datasets, by
 * name, and the error code and message that go back to the client. Lists of maps and maps become
 * datasets as they are added.
 */
public class NexacroResult {
	private final Map<String, DataSet> dataSets = new LinkedHashMap<String, DataSet>();
	private int errorCode;
	private String errorMsg;

	public void addDataSet(DataSet ds) {
		dataSets.put(ds.getName(), ds);
	}

	public void addDataSet(String name, List<?> rows) {
		DataSet ds = new DataSet(name);
		for (Object row : rows) {
			RowConverter.addRow(ds, (Map<?, ?>) row);
		}
		dataSets.put(name, ds);
	}

	/**
	 * A second map under the same name adds its row to that dataset.
	 */
	public void addDataSet(String name, Map<?, ?> row) {
		RowConverter.addRow(dataSets.computeIfAbsent(name, DataSet::new), row);
	}

	public Map<String, DataSet> getDataSets() {
		return dataSets;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	private static class RowConverter extends AbstractDataSetConverter {
		private static final RowConverter INSTANCE = new RowConverter();

		static void addRow(DataSet ds, Map<?, ?> row) {
			INSTANCE.addRowIntoDataSet(ds, row, false);
		}
	}
}
