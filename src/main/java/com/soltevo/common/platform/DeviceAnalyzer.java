/*
 * Tells files, block devices and raw devices apart.
 */
package com.soltevo.common.platform;

import java.io.File;
import java.io.IOException;

public interface DeviceAnalyzer {
	DeviceType determineDeviceType(File file) throws IOException;

	/** Null when the file is no bound raw device. */
	RawDeviceMapping lookupMappingByRawDevice(File rawDevice) throws IOException;
}
