package com.garbevia.common.framework.view;

/**
 * getSearchData and getSaveData call Check() first; nothing says what it checks, so it checks nothing.
 */
public class GarbeviaView {

	public static void Check() {
	}
}
