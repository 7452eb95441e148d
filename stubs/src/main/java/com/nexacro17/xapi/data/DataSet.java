package com.nexacro17.xapi.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the nexacro X-API DataSet, which no registry serves: a named table of typed columns
 * (2 string, 3 int, 4 boolean, 5 long, 6 float, 7 double, 8 decimal, 11 datetime, 12 binary) and rows,
 * each row with its saved (original) values when it has them. Only the members this project and its
 * callers use.
 */
public class DataSet {
	private String name;
	private final List<ColumnHeader> columns = new ArrayList<ColumnHeader>();
	private final List<Object[]> rows = new ArrayList<Object[]>();
	private final Map<Integer, Object[]> savedRows = new HashMap<Integer, Object[]>();
	private boolean changeStructureWithData;

	public DataSet() {
	}

	public DataSet(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getColumnCount() {
		return columns.size();
	}

	public ColumnHeader getColumn(int index) {
		return columns.get(index);
	}

	public int getColumnDataType(int index) {
		return columns.get(index).getDataType();
	}

	public boolean containsColumn(String name) {
		return indexOfColumn(name) > -1;
	}

	private int indexOfColumn(String name) {
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * While false, the columns of a dataset that has rows cannot change.
	 */
	public void setChangeStructureWithData(boolean changeStructureWithData) {
		this.changeStructureWithData = changeStructureWithData;
	}

	public void addColumn(String name, int dataType) {
		if (!rows.isEmpty() && !changeStructureWithData) {
			throw new IllegalStateException("Dataset " + this.name + " has rows: column " + name + " needs setChangeStructureWithData(true)");
		}
		columns.add(new ColumnHeader(name, dataType));
		rows.replaceAll(row -> Arrays.copyOf(row, columns.size()));
		savedRows.replaceAll((index, row) -> Arrays.copyOf(row, columns.size()));
	}

	public int getRowCount() {
		return rows.size();
	}

	public int newRow() {
		rows.add(new Object[columns.size()]);
		return rows.size() - 1;
	}

	public void set(int row, int column, Object value) {
		rows.get(row)[column] = value;
	}

	public void set(int row, String column, Object value) {
		set(row, indexOfColumn(column), value);
	}

	public Object getObject(int row, int column) {
		return rows.get(row)[column];
	}

	public String getString(int row, String column) {
		Object value = getObject(row, indexOfColumn(column));
		return value == null ? null : String.valueOf(value);
	}

	public boolean hasSavedRow(int row) {
		return savedRows.containsKey(row);
	}

	public Object getSavedData(int row, int column) {
		return savedRows.get(row)[column];
	}

	/**
	 * Gives the row a saved (original) value, as a row that the client has changed carries.
	 */
	public void setSavedData(int row, String column, Object value) {
		savedRows.computeIfAbsent(row, index -> new Object[columns.size()])[indexOfColumn(column)] = value;
	}
}
