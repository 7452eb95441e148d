/*
 * Holds named stored-procedure parameters in insertion order, plus the procedure's SQL text and
 * its count of output cursors. Parameters go through typed set/get helpers, while the SQL and
 * cursor count come from a CENOptions.CENQueryInfo or are passed directly.
 */
package com.garbevia.common.model;

import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;

public class CENCallableMap extends ListOrderedMap {
	private static final long serialVersionUID = 4413726778331747563L;
	private String storedProcedureSQL;
	private int outCursorCnt;
	
	public CENCallableMap() {
		
	}
	
	/**
	 * Copies entries in the given map's iteration order.
	 */
	public CENCallableMap(Map<String, Object> map) {
		super.putAll(map);
	}
	
	public String getStoredProcedureSQL() {
		return this.storedProcedureSQL;
	}
	
	public int getOutCursorCnt(){
		return this.outCursorCnt;
	}
	
	public void setStoredProcedureSQL(CENOptions.CENQueryInfo queryInfo) {
		this.storedProcedureSQL = queryInfo.sql;
		this.outCursorCnt = queryInfo.out;
	}
	
	/**
	 * Leaves outCursorCnt as it was.
	 */
	public void setStoredProcedureSQL(String storedProcedureSQL) {
		this.storedProcedureSQL = storedProcedureSQL;
	}
	
	public void setStoredProcedureSQL(String storedProcedureSQL, int outCursorCnt) {
		this.storedProcedureSQL = storedProcedureSQL;
		this.outCursorCnt = outCursorCnt;
	}
	
	public void setString(String key, String val) {
		this.put(key, val);
	}
	
	/**
	 * Null for a missing key; a non-String value throws ClassCastException.
	 */
	public String getString(String key) {
		if(this.containsKey(key)){
			return (String) this.get(key);
		}
		return null;
	}
	
	public void setObject(String key, Object val) {
		this.put(key, val);
	}
	
	public Object getObject(String key) {
		if(this.containsKey(key)){
			return this.get(key);
		}
		return null;
	}
	
	@Override
	public Map<String, Object> getMap(){
		return super.getMap();
	}
}
