package com.nexacro17.xapi.data;

/**
 * Stand-in for the nexacro X-API PlatformData, which no registry serves: the datasets a client sends.
 */
public class PlatformData {
	private final DataSetList dataSetList = new DataSetList();

	public DataSetList getDataSetList() {
		return dataSetList;
	}

	public void addDataSet(DataSet ds) {
		dataSetList.add(ds);
	}

	/**
	 * Null when no dataset has that name.
	 */
	public DataSet getDataSet(String name) {
		for (DataSet ds : dataSetList) {
			if (name.equals(ds.getName())) {
				return ds;
			}
		}
		return null;
	}
}
