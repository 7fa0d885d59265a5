/*
 * The analyzer of releases that bind raw devices in their raw-devices file.
 */
package com.soltevo.common.platform.linux;

import com.soltevo.common.platform.RawDeviceMapping;

import java.io.File;
import java.io.IOException;

/**
 * Rereads the platform's raw-devices file on each call and compares canonical paths, so a symlink
 * or relative name of the raw device still finds its mapping; no file or no match gives null.
 */
public class RawDeviceAnalyzer extends LinuxDeviceAnalyzer {
	public RawDeviceAnalyzer(OperatingSystemImpl os) {
		super(os);
	}

	@Override
	public RawDeviceMapping lookupMappingByRawDevice(File rawDevice) throws IOException {
		RawDevicesFile rawDevicesFile = os.getRawDevicesFile();
		if (rawDevicesFile != null) {
			for (RawDeviceMapping mapping : rawDevicesFile.readMappings()) {
				if (mapping.getRawDevice().getCanonicalFile().equals(rawDevice.getCanonicalFile())) {
					return mapping;
				}
			}
		}
		return null;
	}
}
