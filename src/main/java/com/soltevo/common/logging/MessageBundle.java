/*
 * Formats the localized text of a message key with its arguments.
 */
package com.soltevo.common.logging;

import com.soltevo.common.MsgKey;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class MessageBundle {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.soltevo.common.Messages");

	public static String localizeMessage(MsgKey key, Object... args) {
		return MessageFormat.format(BUNDLE.getString(key.name()), args);
	}
}
