/*
 * Declares nothing beyond CENMapper; its class name is the namespace of the cursorMap result map.
 */
package com.garbevia.common.database.mapper;

public interface OracleMapper extends CENMapper {
}
