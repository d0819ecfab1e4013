/*
 * Checked exception raised by HttpUtil for HTTP failures; each constructor passes its arguments
 * straight to Exception.
 */
package com.mirinix.mbl.util;

public class MblException extends Exception {

	private static final long serialVersionUID = 1L;

	public MblException() {
		super();
	}

	public MblException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public MblException(String detailMessage) {
		super(detailMessage);
	}

	public MblException(Throwable throwable) {
		super(throwable);
	}
}
