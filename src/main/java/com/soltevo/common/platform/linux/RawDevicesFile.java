/*
 * A raw-devices file: each matching line binds a raw device (group 1) to a disk (group 2).
 */
package com.soltevo.common.platform.linux;

import com.soltevo.common.platform.RawDeviceMapping;
import com.soltevo.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses give the file, a two-group line pattern and prefixes that readMappings puts before
 * each group to form full paths; lines that fail the whole pattern, such as comments, are skipped.
 */
public abstract class RawDevicesFile {
	private final File file;
	private final Pattern linePattern;
	private final String rawPrefix;
	private final String diskPrefix;

	protected RawDevicesFile(File file, String lineRegex, String rawPrefix, String diskPrefix) {
		this.file = file;
		this.linePattern = Pattern.compile(lineRegex);
		this.rawPrefix = rawPrefix;
		this.diskPrefix = diskPrefix;
	}

	public List<RawDeviceMapping> readMappings() throws IOException {
		List<RawDeviceMapping> mappings = new ArrayList<RawDeviceMapping>();
		// A missing file yields an empty list; other read failures propagate as IOException.
		if (file.exists()) {
			for (Matcher m : FileUtils.matchLines(linePattern, file)) {
				// Example for SuseRawDevicesFile: raw2:sdc1 gives /dev/raw/raw2 bound to
				// /dev/sdc1.
				mappings.add(new RawDeviceMapping(new File(rawPrefix + m.group(1)), new File(diskPrefix + m.group(2))));
			}
		}
		return mappings;
	}
}
