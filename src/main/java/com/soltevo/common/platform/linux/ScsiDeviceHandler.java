/*
 * SCSI disks and their partitions.
 */
package com.soltevo.common.platform.linux;

public class ScsiDeviceHandler extends BlockDeviceHandler {
	public ScsiDeviceHandler(OperatingSystemImpl os) {
		super("/dev/sd[a-z]+\\d*");
	}
}
