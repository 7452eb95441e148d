package com.nexacro17.xapi.data;

/**
 * Stand-in for the nexacro X-API ColumnHeader, which no registry serves: a column's name and type code.
 */
public class ColumnHeader {
	private final String name;
	private final int dataType;

	public ColumnHeader(String name, int dataType) {
		this.name = name;
		this.dataType = dataType;
	}

	public String getName() {
		return name;
	}

	public int getDataType() {
		return dataType;
	}
}
