/*
 * Base of the Unix platforms: configuration, file copying and the df lookup of mounts.
 */
package com.soltevo.common.platform.unix;

import com.soltevo.common.execution.ShellRunnable;
import com.soltevo.common.platform.DeviceAnalyzer;
import com.soltevo.common.platform.FileSystemMount;
import com.soltevo.common.platform.PartitionTable;
import com.soltevo.common.platform.PlatformException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses supply the platform facts, device analysis, mount listing, partition reading, and the
 * df command with its parser; this base adds the PlatformConfig bundle lookup, stream copying, and
 * getFileSystemMounts, which runs that command and feeds its output lines to that parser.
 */
public abstract class OperatingSystemImpl {
	public abstract String getPlatformBrand();
	public abstract String getArch();
	public abstract String getVersion();
	public abstract String getLibraryEnvironmentName();
	public abstract DeviceAnalyzer createDeviceAnalyzer();
	public abstract Collection<FileSystemMount> getMountedFilesystems();
	public abstract PartitionTable readPartitionTable(File device);
	public abstract String getBiosUuid();
	protected abstract ShellRunnable createDFCommand(List<File> files);
	protected abstract DFResultConstructor createDFResultConstructor();

	protected ResourceBundle getPlatformConfigBundle() {
		return ResourceBundle.getBundle("com.soltevo.common.platform.PlatformConfig");
	}

	/**
	 * Subclasses may override copyFile; the linux test copies a bound raw device and gets its
	 * disk's content.
	 */
	public void copyFile(File src, File dest) throws IOException {
		copyFileUsingStreams(src, dest);
	}

	protected void copyFileUsingStreams(File src, File dest) throws IOException {
		// Opening dest creates or truncates it, and both streams close even if the transfer fails.
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
			in.transferTo(out);
		}
	}

	public List<FileSystemMount> getFileSystemMounts(List<File> files) {
		try {
			// Any IOException, including df's nonzero exit, is rethrown unchecked with the same
			// message.
			return createDFResultConstructor().construct(createDFCommand(files).run());
		} catch (IOException e) {
			throw new PlatformException(e.getMessage(), e);
		}
	}

	/** Reads `df -PT` output. */
	protected static class DFResultConstructor {
		// filesystem ("server:" split off), type, blocks, used, available, capacity, mount point
		private static final Pattern LINE = Pattern.compile("(?:(\\S+):)?(\\S+)\\s+(\\S+)\\s+\\S+\\s+\\S+\\s+\\S+\\s+\\S+\\s+(.+)");

		public DFResultConstructor() {
		}

		public List<FileSystemMount> construct(List<String> output) {
			List<FileSystemMount> mounts = new ArrayList<FileSystemMount>();
			// Skips the df header line; Math.min lets empty output give an empty list instead of
			// failing in subList.
			for (String line : output.subList(Math.min(1, output.size()), output.size())) {
				Matcher m = LINE.matcher(line);
				if (m.matches()) {
					// Example: host:/export nfs 100 1 99 1% /mnt/nfs gives server host, device
					// /export, type nfs and mount point /mnt/nfs; group 4 takes the rest of the
					// line, spaces included.
					mounts.add(new FileSystemMount(m.group(1), m.group(2), m.group(4), m.group(3), null));
				}
			}
			return mounts;
		}
	}
}
