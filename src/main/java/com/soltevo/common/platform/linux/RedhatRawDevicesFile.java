/*
 * /etc/sysconfig/rawdevices, lines like "/dev/raw/raw1 /dev/sdb1".
 */
package com.soltevo.common.platform.linux;

import java.io.File;

/**
 * Lines hold full paths, so both prefixes are empty; a binding by device numbers, as in
 * /dev/raw/raw2 8 17, fails the pattern.
 */
public class RedhatRawDevicesFile extends RawDevicesFile {
	public RedhatRawDevicesFile() {
		this(new File("/etc/sysconfig/rawdevices"));
	}

	RedhatRawDevicesFile(File file) {
		super(file, "\\s*(/dev/raw/raw\\d+)\\s+(/\\S+)\\s*", "", "");
	}
}
