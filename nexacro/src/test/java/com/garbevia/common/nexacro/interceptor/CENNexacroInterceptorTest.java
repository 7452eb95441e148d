/*
 * Checks only that preHandle returns true, letting a bare mock request with no handler go on to be
 * processed.
 */
package com.garbevia.common.nexacro.interceptor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class CENNexacroInterceptorTest {

	@Test
	void preHandleLetsTheRequestContinue() throws Exception {
		assertTrue(new CENNexacroInterceptor().preHandle(new MockHttpServletRequest(), new MockHttpServletResponse(), null));
	}
}
