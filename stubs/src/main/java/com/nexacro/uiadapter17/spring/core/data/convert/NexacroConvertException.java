package com.nexacro.uiadapter17.spring.core.data.convert;

import com.nexacro.uiadapter17.spring.core.NexacroException;

/**
 * Stand-in for the nexacro uiadapter's NexacroConvertException, which no registry serves.
 */
public class NexacroConvertException extends NexacroException {
	private static final long serialVersionUID = 1L;
}
