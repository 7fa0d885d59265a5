/*
 * A named setting, looked up in a configuration bundle.
 */
package com.soltevo.common.util;

import java.util.ResourceBundle;
import java.util.function.Function;

public class ConfigProperty<T> {
	private final String name;
	private final Function<String, T> parser;

	private ConfigProperty(String name, Function<String, T> parser) {
		this.name = name;
		this.parser = parser;
	}

	public static ConfigProperty<String> stringProperty(String name) {
		return new ConfigProperty<String>(name, value -> value);
	}

	/** Null when the bundle lacks the setting. */
	public T lookup(ResourceBundle bundle) {
		return bundle.containsKey(name) ? parser.apply(bundle.getString(name)) : null;
	}
}
