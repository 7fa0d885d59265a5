/*
 * A named setting, looked up in a configuration bundle.
 */
package com.soltevo.common.util;

import java.util.ResourceBundle;

public class ConfigProperty<T> {
	private final String name;

	private ConfigProperty(String name) {
		this.name = name;
	}

	public static ConfigProperty<String> stringProperty(String name) {
		return new ConfigProperty<String>(name);
	}

	/** Null when the bundle lacks the setting. */
	@SuppressWarnings("unchecked")
	public T lookup(ResourceBundle bundle) {
		return bundle.containsKey(name) ? (T) bundle.getString(name) : null;
	}
}
