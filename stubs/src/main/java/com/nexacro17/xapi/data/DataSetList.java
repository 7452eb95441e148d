package com.nexacro17.xapi.data;

import java.util.ArrayList;

/**
 * Stand-in for the nexacro X-API DataSetList, which no registry serves: the datasets of a PlatformData in order.
 */
public class DataSetList extends ArrayList<DataSet> {
	private static final long serialVersionUID = 1L;
}
