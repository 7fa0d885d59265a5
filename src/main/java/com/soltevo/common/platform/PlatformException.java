/*
 * An unchecked failure of a platform operation.
 */
package com.soltevo.common.platform;

public class PlatformException extends RuntimeException {
	public PlatformException(String message) {
		super(message);
	}

	public PlatformException(Throwable cause) {
		super(cause);
	}

	public PlatformException(String message, Throwable cause) {
		super(message, cause);
	}
}
