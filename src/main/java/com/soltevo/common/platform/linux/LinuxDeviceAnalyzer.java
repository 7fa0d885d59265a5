/*
 * Tells raw devices, block devices and plain files apart.
 */
package com.soltevo.common.platform.linux;

import com.soltevo.common.platform.DeviceAnalyzer;
import com.soltevo.common.platform.DeviceType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * determineDeviceType checks in a fixed order: a raw-device binding from the subclass lookup wins,
 * then the first registered handler whose pattern matches the absolute path, otherwise FILE;
 * handlers are added after construction, and the test reads the package-visible list.
 */
public abstract class LinuxDeviceAnalyzer implements DeviceAnalyzer {
	protected final OperatingSystemImpl os;
	final List<BlockDeviceHandler> handlers = new ArrayList<BlockDeviceHandler>();

	protected LinuxDeviceAnalyzer(OperatingSystemImpl os) {
		this.os = os;
	}

	public void addBlockDeviceHandler(BlockDeviceHandler handler) {
		handlers.add(handler);
	}

	@Override
	public DeviceType determineDeviceType(File file) throws IOException {
		if (lookupMappingByRawDevice(file) != null) {
			return DeviceType.RAW_DEVICE;
		}
		for (BlockDeviceHandler handler : handlers) {
			if (handler.handles(file)) {
				return DeviceType.BLOCK_DEVICE;
			}
		}
		return DeviceType.FILE;
	}
}
