/*
 * Tests how the string helper treats null and how the null check decides.
 */
package com.garbevia.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CENUtilsTest {

	@Test
	void valueOfGivesAnEmptyStringForNull() {
		assertEquals("", CENStringUtils.valueOf(null));
		assertEquals("12", CENStringUtils.valueOf(12));
	}

	@Test
	void isNullAsksTheObjectsOwnEquals() {
		assertTrue(CENObjectUtils.isNull(null));
		assertFalse(CENObjectUtils.isNull(""));
		// This object's equals accepts null, so isNull must ask equals, not only compare the
		// reference with null, for the assertion to pass.
		assertTrue(CENObjectUtils.isNull(new Object() {
			@Override
			public boolean equals(Object other) {
				return other == null;
			}
		}));
	}
}
