package com.garbevia.common.util;

/**
 * 字符串工具类
 */
public class CENStringUtils {
	/**
	 * Convert an object to string. If the object is null, it returns an
	 * empty string.
	 * 
	 * @param object
	 * @return if argument is null return {@code ""} else return
	 *         {@code String.valueOf(object)}
	 */
	public static String valueOf(Object object) {
		// Null yields an empty string here, never the four-letter text that String.valueOf gives.
		return object == null ? "" : String.valueOf(object);
	}
}
