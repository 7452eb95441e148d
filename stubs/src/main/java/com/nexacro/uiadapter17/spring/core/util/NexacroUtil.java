package com.nexacro.uiadapter17.spring.core.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the nexacro uiadapter's NexacroUtil, which no registry serves. The rule: a request is
 * nexacro's when its User-Agent header contains "nexacro", in any case.
 */
public class NexacroUtil {

	public static boolean isNexacroRequest(HttpServletRequest request) {
		String userAgent = request.getHeader("User-Agent");
		return userAgent != null && userAgent.toLowerCase().contains("nexacro");
	}
}
