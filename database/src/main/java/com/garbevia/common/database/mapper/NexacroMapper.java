/*
 * Declares nothing beyond CENMapper; MyBatis takes it as a mapper type.
 */
package com.garbevia.common.database.mapper;

public interface NexacroMapper extends CENMapper {
}
