/*
 * The analyzer of releases that use O_DIRECT: they bind no raw devices.
 */
package com.soltevo.common.platform.linux;

import com.soltevo.common.platform.RawDeviceMapping;

import java.io.File;

public class DirectDeviceAnalyzer extends LinuxDeviceAnalyzer {
	public DirectDeviceAnalyzer(OperatingSystemImpl os) {
		super(os);
	}

	@Override
	public RawDeviceMapping lookupMappingByRawDevice(File rawDevice) {
		return null;
	}
}
