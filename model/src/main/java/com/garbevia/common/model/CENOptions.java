/*
 * Plain mutable option holders with public fields defaulting to empty strings, zero or SELECT.
 */
package com.garbevia.common.model;

public class CENOptions {
	public static class CENProcData {
		public String TARGET = "";
		public String SP = "";
		public String SCHEMA = "";
	}
	
	public static class CENQueryInfo {
		public String sql = "";
		/**
		 * Copied into CENCallableMap's output cursor count by setStoredProcedureSQL.
		 */
		public int out = 0;
	}
	
	public static class CENCallableOptions {
		public CENEnumTypes.ProcCallableMode MODE = CENEnumTypes.ProcCallableMode.SELECT;
		public String TARGET = "";
		public int SUMCNT = 0;
	}
	
}
