package com.nexacro.uiadapter17.spring.core;

/**
 * Stand-in for the nexacro uiadapter's NexacroException, which no registry serves: an error code
 * and message for the client.
 */
public class NexacroException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private int errorCode;
	private String errorMsg;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
