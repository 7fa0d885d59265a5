/*
 * RHEL 4 multipath devices.
 */
package com.soltevo.common.platform.linux;

/**
 * Matches /dev/mpath/mpathN and its pN partitions, such as /dev/mpath/mpath0p1.
 */
public class RH4MultipathHandler extends BlockDeviceHandler {
	public RH4MultipathHandler(OperatingSystemImpl os) {
		super("/dev/mpath/mpath\\d+(p\\d+)?");
	}
}
