/*
 * The jobs of the Linux platform, on release strings and files of the test's own.
 */
package com.soltevo.common.platform.linux;

import static com.soltevo.common.platform.DeviceType.*;
import static com.soltevo.common.platform.linux.OperatingSystemImpl.Distribution.*;
import static org.junit.Assert.*;

import com.soltevo.common.platform.DeviceType;
import com.soltevo.common.platform.FileSystemMount;
import com.soltevo.common.platform.Partition;
import com.soltevo.common.platform.PlatformException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;

/**
 * Builds linux platform objects from a distribution constant and a release text given directly,
 * and reads raw-devices files, mount tables and partition images from temp files;
 * findsMountsWithDf and mapsArch still depend on the host and JVM running them.
 */
public class OperatingSystemImplTest {
	private static final String RHEL4 = "Red Hat Enterprise Linux AS release 4 (Nahant Update 7)";
	/**
	 * Shared fallback: UNKNOWN with an empty release, which parsesReleases expects to report brand
	 * Linux and version 0.0.
	 */
	private static final OperatingSystemImpl LINUX = new OperatingSystemImpl(UNKNOWN, "");

	private static File temp(String content) throws IOException {
		return Files.writeString(Files.createTempFile(null, null), content).toFile();
	}

	/**
	 * Each call builds a fresh platform object and analyzer for the given release, then classifies
	 * one path.
	 */
	private static DeviceType type(OperatingSystemImpl.Distribution distribution, String release, String path) throws IOException {
		return new OperatingSystemImpl(distribution, release).createDeviceAnalyzer().determineDeviceType(new File(path));
	}

	@Test
	public void parsesReleases() {
		OperatingSystemImpl os = new OperatingSystemImpl(REDHAT, RHEL4);
		// getVersion gives the major number alone, while toString joins major and update as 4.7
		// and appends the arch.
		assertEquals("4", os.getVersion());
		assertEquals("Red Hat Enterprise Linux 4.7 (" + os.getArch() + ")", os.toString());
		assertTrue(new OperatingSystemImpl(ORACLE, "Enterprise Linux Enterprise Linux Server release 5.3 (Carthage)").toString().startsWith("Oracle Enterprise Linux 5.3"));
		assertEquals("10 SP2", new OperatingSystemImpl(SUSE, "SUSE Linux Enterprise Server 10 (x86_64)\nVERSION = 10\nPATCHLEVEL = 2").getVersion());
		assertEquals("Linux 0.0", LINUX.getPlatformBrand() + " " + LINUX.getVersion());
		assertTrue(new OperatingSystemImpl(REDHAT, "Red Hat Enterprise Linux").toString().startsWith("Red Hat Enterprise Linux 0.0 "));
	}

	@Test
	public void choosesAnalyzerAndMultipathHandler() throws IOException {
		// A /dev/mpath path is a block device, while an empty temp file that no handler matches is
		// a FILE.
		assertEquals(BLOCK_DEVICE, type(REDHAT, RHEL4, "/dev/mpath/mpath0"));
		assertEquals(FILE, type(REDHAT, RHEL4, temp("").getPath()));
		// Release 5.4 gets DirectDeviceAnalyzer, whose handlers still match /dev/mapper/mpath
		// names.
		assertTrue(new OperatingSystemImpl(REDHAT, "release 5.4").createDeviceAnalyzer() instanceof DirectDeviceAnalyzer);
		assertEquals(BLOCK_DEVICE, type(REDHAT, "release 5.4", "/dev/mapper/mpath0p1"));
		assertEquals(BLOCK_DEVICE, type(REDHAT, "release 5.1", "/dev/mpath/mpath0"));
		assertEquals(BLOCK_DEVICE, type(SUSE, "\nVERSION = 10\nPATCHLEVEL = 2", "/dev/mapper/3600a0b8-part1"));
		assertEquals(1, ((LinuxDeviceAnalyzer) LINUX.createDeviceAnalyzer()).handlers.size());
	}

	@Test
	public void mapsArch() {
		// os.arch is JVM-wide; finally restores it so later tests see the real value.
		String arch = System.getProperty("os.arch");
		try {
			for (String[] pair : new String[][] { { "i686", "x86" }, { "amd64", "x64" }, { "aarch64", "aarch64" } }) {
				System.setProperty("os.arch", pair[0]);
				assertEquals(pair[1], LINUX.getArch());
			}
		} finally {
			System.setProperty("os.arch", arch);
		}
	}

	@Test
	public void readsRawDevicesFiles() throws IOException {
		// The comment and the number-style binding raw2 8 17 fail the pattern, leaving raw1 to
		// /dev/sdb1 first.
		assertEquals(new File("/dev/sdb1"), new RedhatRawDevicesFile(temp("# raw\n/dev/raw/raw1 /dev/sdb1\n/dev/raw/raw2 8 17\n")).readMappings().get(0).getDisk());
		assertEquals(new File("/dev/raw/raw2"), new SuseRawDevicesFile(temp("raw2:sdc1\n")).readMappings().get(0).getRawDevice());
		assertTrue(new OperatingSystemImpl(ORACLE, RHEL4).getRawDevicesFile() instanceof RedhatRawDevicesFile);
		assertTrue(new OperatingSystemImpl(SUSE, "\nVERSION = 10").getRawDevicesFile() instanceof SuseRawDevicesFile);
	}

	@Test
	public void copiesThroughRawDevices() throws IOException {
		// Binds /dev/raw/raw1 to a temp file holding disk, so no real raw device is needed.
		File rawDevices = temp("/dev/raw/raw1 " + temp("disk").getPath());
		OperatingSystemImpl os = new OperatingSystemImpl(REDHAT, RHEL4) {
			@Override
			public RawDevicesFile getRawDevicesFile() {
				return new RedhatRawDevicesFile(rawDevices);
			}
		};
		File dest = temp("");
		os.copyFile(temp("plain"), dest);
		assertEquals("plain", Files.readString(dest.toPath()));
		// Copying /dev/raw/raw1 yields the bound file's text, so the raw name is resolved through
		// the mapping.
		os.copyFile(new File("/dev/raw/raw1"), dest);
		assertEquals("disk", Files.readString(dest.toPath()));
	}

	/**
	 * Overriding getMountTableFile reads mounts from the given table; the cast assumes the
	 * collection is a List.
	 */
	private static List<FileSystemMount> mounts(File table) {
		return (List<FileSystemMount>) new OperatingSystemImpl(UNKNOWN, "") {
			@Override
			protected File getMountTableFile() {
				return table;
			}
		}.getMountedFilesystems();
	}

	@Test
	public void readsMountTable() throws IOException {
		// Two of the four lines are expected to be kept: the nfs entry first, then a local one
		// with no server.
		List<FileSystemMount> mounts = mounts(temp("host:/export /mnt/nfs nfs rw 0 0\n/dev/sda1 / ext4 rw 0 0\nx /misc autofs rw 0 0\n/dev/sdb1 /b ext4 rw\n"));
		FileSystemMount m = mounts.get(0);
		assertEquals(2, mounts.size());
		assertEquals("host /export /mnt/nfs nfs rw", String.join(" ", m.getServer(), m.getDevice(), m.getMountPoint(), m.getType(), m.getOptions()));
		assertNull(mounts.get(1).getServer());
		assertThrows(PlatformException.class, () -> mounts(new File("/nonexistent")));
	}

	@Test
	public void findsMountsWithDf() throws IOException {
		File file = temp("");
		List<FileSystemMount> mounts = LINUX.getFileSystemMounts(List.of(file, new File("pom.xml")));
		assertEquals(2, mounts.size());
		// df reports in argument order, so the first mount holds the temp file.
		assertTrue(file.getCanonicalPath().startsWith(mounts.get(0).getMountPoint()));
		assertThrows(PlatformException.class, () -> LINUX.getFileSystemMounts(List.of(new File("/nonexistent"))));
	}

	@Test
	public void readsDosPartitionTable() throws IOException {
		// Entry one at offset 446 has type 0x83, start 63 and 16 sectors; entry four at 494 has
		// type 0x82, start 1 and a count whose top byte is 0x80, that is 2^31 sectors.
		byte[] sector = new byte[512];
		sector[450] = (byte) 0x83;
		sector[454] = 63;
		sector[458] = 16;
		sector[498] = (byte) 0x82;
		sector[502] = 1;
		sector[509] = (byte) 0x80;
		File image = Files.write(Files.createTempFile(null, null), sector).toFile();
		assertThrows(PlatformException.class, () -> LINUX.readPartitionTable(image));
		sector[510] = 0x55;
		sector[511] = (byte) 0xAA;
		Files.write(image.toPath(), sector);
		List<Partition> partitions = LINUX.readPartitionTable(image).getPartitions();
		assertEquals(2, partitions.size());
		// 63 sectors of 512 bytes are 32256 and 16 are 8192; type 0x83 prints as 131.
		assertEquals("1 131 32256 8192", describe(partitions.get(0)));
		// 2^31 sectors of 512 bytes give 2^40 = 1099511627776.
		assertEquals("4 130 512 1099511627776", describe(partitions.get(1)));
	}

	private static String describe(Partition p) {
		return p.getNumber() + " " + p.getType() + " " + p.getOffset() + " " + p.getLength();
	}
}
