/*
 * What a path names: a plain file, a block device or a raw device.
 */
package com.soltevo.common.platform;

public enum DeviceType {
	FILE, BLOCK_DEVICE, RAW_DEVICE
}
