/*
 * SLES 10 multipath devices, named by WWID.
 */
package com.soltevo.common.platform.linux;

public class SLES10MultipathHandler extends BlockDeviceHandler {
	public SLES10MultipathHandler(OperatingSystemImpl os) {
		super("/dev/mapper/[0-9a-f]+(-part\\d+)?");
	}
}
