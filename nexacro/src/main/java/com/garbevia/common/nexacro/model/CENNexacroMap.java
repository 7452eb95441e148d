/*
 * A callable map filled from one DataSet row through the converter, with null cells swapped for
 * type defaults.
 */
package com.garbevia.common.nexacro.model;

import com.garbevia.common.model.CENCallableMap;
import com.garbevia.common.nexacro.converter.NexacroDataSetConverter;
import com.nexacro17.xapi.data.DataSet;

import java.util.Map;

public class CENNexacroMap extends CENCallableMap {

	private static final long serialVersionUID = 4903442964857240944L;

	public CENNexacroMap(){
		super();
	}

	public CENNexacroMap(DataSet ds, int idx) {
		NexacroDataSetConverter converter = new NexacroDataSetConverter();
		// For example, a null string cell becomes "" and a null int cell becomes 0; any saved
		// original row is nested under DataSetSavedData.
		Map<String, Object> map = converter.getRowIntoMap(ds, idx);
		super.putAll(map);
	}
	

}
