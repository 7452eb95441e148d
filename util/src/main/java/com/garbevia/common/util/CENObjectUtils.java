package com.garbevia.common.util;

public class CENObjectUtils {

    /**
     * 检查Object是否为null
     *
	 * @param object
	 * @return 若为null，则返回 true，否则返回false
	 */
	public static  boolean isNull(Object object) {
		// A non-null object counts as null only when its own equals(null) returns true.
		return object==null? true: object.equals(null);
	}
}
