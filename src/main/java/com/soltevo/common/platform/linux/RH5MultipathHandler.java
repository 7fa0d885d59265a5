/*
 * RHEL 5 multipath devices.
 */
package com.soltevo.common.platform.linux;

/**
 * Matches /dev/mapper/mpathN and its pN partitions, such as /dev/mapper/mpath0p1.
 */
public class RH5MultipathHandler extends BlockDeviceHandler {
	public RH5MultipathHandler(OperatingSystemImpl os) {
		super("/dev/mapper/mpath\\d+(p\\d+)?");
	}
}
