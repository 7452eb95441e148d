/*
 * Drives doResolveException with mock requests and checks the ErrorCode and ErrorMsg model it
 * builds for each kind of exception.
 */
package com.garbevia.common.nexacro.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.nexacro.uiadapter17.spring.core.NexacroException;

import java.sql.SQLException;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class CENNexacroMappingExceptionResolverTest {
	private final CENNexacroMappingExceptionResolver resolver = new CENNexacroMappingExceptionResolver();

	/**
	 * The nexacro User-Agent marks the request as the client's; without it the resolver returns
	 * null, as the last test shows.
	 */
	private Map<String, Object> resolve(Exception ex) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("User-Agent", "nexacro");
		return resolver.doResolveException(request, new MockHttpServletResponse(), null, ex).getModel();
	}

	@Test
	void aRaisedDatabaseErrorGivesMinus9000AndItsMessage() {
		// ORA-20001 in a cause gives -9000 and the text after the code, with its leading space
		// kept.
		assertEquals(Map.of("ErrorCode", -9000, "ErrorMsg", " Bad input"), resolve(new RuntimeException(new SQLException("ORA-20001: Bad input"))));
		// For this message the text stops before the TBR- part, with the spaces on both ends kept.
		assertEquals(" User error ", resolve(new RuntimeException(new SQLException("JDBC-20010: User error TBR-15163: at line 1"))).get("ErrorMsg"));
	}

	@Test
	void otherErrorsGiveMinus8000OrMinus1() {
		String message = "ORA-00942: table or view does not exist";
		// ORA-00942 gives -8000 and the whole message; Spring's DataIntegrityViolationException
		// below also gives -8000.
		assertEquals(Map.of("ErrorCode", -8000, "ErrorMsg", message), resolve(new RuntimeException(new SQLException(message))));
		// A cause that is not an SQLException gives -1 with the cause's toString; without a cause
		// the result is -1 with the message.
		assertEquals(Map.of("ErrorCode", -1, "ErrorMsg", "java.lang.IllegalStateException: x"), resolve(new RuntimeException(new IllegalStateException("x"))));
		assertEquals(Map.of("ErrorCode", -1, "ErrorMsg", "boom"), resolve(new IllegalStateException("boom")));
		assertEquals(Map.of("ErrorCode", -8000, "ErrorMsg", "duplicate"), resolve(new DataIntegrityViolationException("duplicate")));
	}

	@Test
	void aNexacroExceptionPassesAsItIsAndOtherRequestsGetNull() {
		NexacroException ex = new NexacroException();
		ex.setErrorCode(-5);
		ex.setErrorMsg("own");
		assertEquals(Map.of("ErrorCode", -5, "ErrorMsg", "own"), resolve(ex));
		assertNull(resolver.doResolveException(new MockHttpServletRequest(), new MockHttpServletResponse(), null, ex));
	}
}
