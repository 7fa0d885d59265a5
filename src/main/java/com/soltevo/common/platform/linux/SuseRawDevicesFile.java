/*
 * /etc/raw, lines like "raw1:sdb1": /dev/raw/raw1 bound to /dev/sdb1.
 */
package com.soltevo.common.platform.linux;

import java.io.File;

public class SuseRawDevicesFile extends RawDevicesFile {
	public SuseRawDevicesFile() {
		this(new File("/etc/raw"));
	}

	SuseRawDevicesFile(File file) {
		super(file, "\\s*(raw\\d+):(\\S+)\\s*", "/dev/raw/", "/dev/");
	}
}
