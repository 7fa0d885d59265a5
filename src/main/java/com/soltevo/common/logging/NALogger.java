/*
 * A java.util.logging logger that logs localized messages; debug and error return their text.
 */
package com.soltevo.common.logging;

import com.soltevo.common.MsgKey;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wraps one java.util.logging Logger named after the given class; the key methods localize through
 * MessageBundle and log at FINER, FINE or SEVERE, while internal uses String.format at FINEST.
 */
public class NALogger {
	private final Logger logger;

	private NALogger(Logger logger) {
		this.logger = logger;
	}

	public static NALogger getLogger(Class<?> type) {
		return new NALogger(Logger.getLogger(type.getName()));
	}

	public void internal(String format, Object... args) {
		// The supplier defers formatting until FINEST is enabled.
		logger.finest(() -> String.format(format, args));
	}

	public void trace(MsgKey key, Object... args) {
		log(Level.FINER, key, args);
	}

	public String debug(MsgKey key, Object... args) {
		return log(Level.FINE, key, args);
	}

	public String error(MsgKey key, Object... args) {
		return log(Level.SEVERE, key, args);
	}

	private String log(Level level, MsgKey key, Object... args) {
		// The text is localized before the level check, so debug and error can return it even when
		// nothing is logged.
		String message = MessageBundle.localizeMessage(key, args);
		logger.log(level, message);
		return message;
	}
}
