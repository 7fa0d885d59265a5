/*
 * Recognizes one kind of block device by its path.
 */
package com.soltevo.common.platform.linux;

import java.io.File;
import java.util.regex.Pattern;

public abstract class BlockDeviceHandler {
	private final Pattern devicePattern;

	protected BlockDeviceHandler(String deviceRegex) {
		devicePattern = Pattern.compile(deviceRegex);
	}

	public boolean handles(File device) {
		return devicePattern.matcher(device.getAbsolutePath()).matches();
	}
}
