/*
 * Groups enum constants naming supported database kinds and stored-procedure call modes.
 */
package com.garbevia.common.model;

public interface CENEnumTypes {
	public enum DataBaseTypes {
		SQL, Oracle, Tibero;
	}
	
	public enum ProcCallableMode {
		SELECT, SAVE;
	}
}
