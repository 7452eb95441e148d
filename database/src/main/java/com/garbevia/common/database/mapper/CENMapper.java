package com.garbevia.common.database.mapper;

import com.garbevia.common.model.CENCallableMap;

import java.util.List;

/**
 * Runs the callable SQL a CENCallableMap carries. NexacroMapper reads result sets, OracleMapper
 * cursor OUT parameters.
 */
public interface CENMapper {
	public List<?> select(CENCallableMap paramMap);
	public void save(CENCallableMap paramMap);
}
