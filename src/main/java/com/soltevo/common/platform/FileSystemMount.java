/*
 * A mounted filesystem; the server is null for a local one.
 */
package com.soltevo.common.platform;

/**
 * Immutable record of one mount, built by the mount-table reader and by the df parser; the df path
 * passes null options, and a server is set only when the source named one before a colon.
 */
public class FileSystemMount {
	private final String server;
	private final String device;
	private final String mountPoint;
	private final String type;
	private final String options;

	public FileSystemMount(String server, String device, String mountPoint, String type, String options) {
		this.server = server;
		this.device = device;
		this.mountPoint = mountPoint;
		this.type = type;
		this.options = options;
	}

	public String getServer() {
		return server;
	}

	public String getDevice() {
		return device;
	}

	public String getMountPoint() {
		return mountPoint;
	}

	public String getType() {
		return type;
	}

	public String getOptions() {
		return options;
	}
}
