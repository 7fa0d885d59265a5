/*
 * Identifies the running Linux distribution and its release numbers, then uses them to pick
 * platform behaviour: localized brand and version strings, which device analyzer and multipath
 * handler to build, and which raw-devices file format applies. The public constructor reads the
 * first release file found under /etc; the package-private one parses a supplied release string
 * instead, and both funnel into the same parse methods that set the distribution and version
 * fields. The rest covers mount-table parsing, df command building, raw-device-aware file copying,
 * partition table reading and BIOS UUID lookup.
 */
package com.soltevo.common.platform.linux;

import com.soltevo.common.MsgKey;
import com.soltevo.common.execution.ShellCommand;
import com.soltevo.common.execution.ShellRunnable;
import com.soltevo.common.logging.MessageBundle;
import com.soltevo.common.logging.NALogger;
import com.soltevo.common.platform.DeviceAnalyzer;
import com.soltevo.common.platform.DeviceType;
import com.soltevo.common.platform.FileSystemMount;
import com.soltevo.common.platform.PartitionTable;
import com.soltevo.common.platform.PlatformException;
import com.soltevo.common.platform.RawDeviceMapping;
import com.soltevo.common.platform.linux.smbios.SmBiosParser;
import com.soltevo.common.util.ConfigProperty;
import com.soltevo.common.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OperatingSystemImpl extends com.soltevo.common.platform.unix.OperatingSystemImpl {
	protected static NALogger logger = NALogger.getLogger(OperatingSystemImpl.class);

	protected static final ConfigProperty<String> VERSIONS_LINUX_DIRECTIO = ConfigProperty.stringProperty("versions.linux.directio");
	protected static final ConfigProperty<String> VERSIONS_LINUX_RH4MPIO = ConfigProperty.stringProperty("versions.linux.rh4mpio");
	protected static final ConfigProperty<String> VERSIONS_LINUX_RH5MPIO = ConfigProperty.stringProperty("versions.linux.rh5mpio");
	protected static final ConfigProperty<String> VERSIONS_LINUX_SLES10MPIO = ConfigProperty.stringProperty("versions.linux.sles10mpio");

	protected static final ConfigProperty<String> VERSIONS_LINUX_ARCH_X86 = ConfigProperty.stringProperty("versions.linux.arch.x86");
	protected static final ConfigProperty<String> VERSIONS_LINUX_ARCH_X64 = ConfigProperty.stringProperty("versions.linux.arch.x64");

	public static final String LINUX_PLATFORM_NAME = "linux";
	protected enum Distribution { UNKNOWN, REDHAT, ORACLE, SUSE };
	
	/**
	 * Optional "server:" prefix splits remote sources, e.g. "host:/export /mnt nfs rw 0 0" gives
	 * server "host" and device "/export", while "/dev/sda1 / ext3 rw 0 0" leaves the server group
	 * null; the two trailing numeric fields must be present for a line to match.
	 */
	private static final Pattern MNTTAB_PATTERN = Pattern.compile("(?:(\\S+):)?(\\S+) (\\S+) (\\S+) (\\S+) \\d+ \\d+.*");
	/**
	 * Group indices below must stay in step with the capture groups of MNTTAB_PATTERN.
	 */
	private static final int MNTTAB_SERVER_GROUP = 1;
	private static final int MNTTAB_DEVICE_GROUP = 2;
	private static final int MNTTAB_MOUNT_POINT_GROUP = 3;
	private static final int MNTTAB_TYPE_GROUP = 4;
	private static final int MNTTAB_OPTIONS_GROUP = 5;
	
	/**
	 * Stays UNKNOWN with both versions 0 when no release file is found or nothing parses.
	 */
	private Distribution distribution = Distribution.UNKNOWN;
	private int majorVersion;
	private int minorVersion;

	public OperatingSystemImpl() {
		super();

		// Only the first existing file is read; a missing or vanished file is ignored and leaves
		// the defaults in place.
		File versionFile = null;
		try {
			// Oracle Linux is checked before RedHat
			if ((versionFile = new File("/etc/enterprise-release")).exists()) {
				BufferedReader in = new BufferedReader(new FileReader(versionFile));
				parseOracleLinuxVersion(in);
			}
			else if ((versionFile = new File("/etc/redhat-release")).exists()) {
				BufferedReader in = new BufferedReader(new FileReader(versionFile));
				parseRedhatVersion(in);
			}
			else if ((versionFile = new File("/etc/SuSE-release")).exists()) {
				BufferedReader in = new BufferedReader(new FileReader(versionFile));
				parseSuseVersion(in);
			}
		} catch (FileNotFoundException e) {
		}
	}

	/**
	 * Constructor that processes data other than files read from the actual
	 * machine.
	 * 
	 * @param distribution Type of Linux distribution, like Redhat or SuSE.
	 * @param releaseString Contents that mimic an actual distribution-specific
	 * 			release string.
	 */
	OperatingSystemImpl(Distribution distribution, String releaseString) {
		super();

		BufferedReader in = new BufferedReader(new StringReader(releaseString));
		// UNKNOWN falls through to default, leaving the distribution UNKNOWN and the versions 0.
		switch (distribution) {
		case REDHAT:
			parseRedhatVersion(in);
			break;
		case ORACLE:
			parseOracleLinuxVersion(in);
			break;
		case SUSE:
			parseSuseVersion(in);
			break;
		default:
			break;
		}
	}

	@Override
	public String getPlatformBrand() {
		MsgKey key;
		switch (distribution) {
		case REDHAT:
			key = MsgKey.PLATFORM_LINUX_REDHAT_BRAND;
			break;
		case ORACLE:
			key = MsgKey.PLATFORM_LINUX_ORACLE_BRAND;
			break;
		case SUSE:
			key = MsgKey.PLATFORM_LINUX_SUSE_BRAND;
			break;
		default:
			key = MsgKey.PLATFORM_LINUX_DEFAULT_BRAND;
			break;
		}
		return MessageBundle.localizeMessage(key);
	}

	@Override
	public String getArch()
	{
		// Each configured value is a regular expression matched against the whole os.arch string;
		// an unmatched architecture is returned unchanged.
		String jvmArch = System.getProperty("os.arch");
                String x86 = VERSIONS_LINUX_ARCH_X86.lookup(getPlatformConfigBundle());
                String x64 = VERSIONS_LINUX_ARCH_X64.lookup(getPlatformConfigBundle());

		if (jvmArch.matches(x86))
		{
			return "x86";
		}
		else if (jvmArch.matches(x64))
		{
			return "x64";
		}
		else
		{
			return jvmArch;
		}
	}
	
	@Override
	public String getVersion() {
		MsgKey key;
		switch (distribution) {
		case REDHAT:
			key = MsgKey.PLATFORM_LINUX_REDHAT_VERSION;
			break;
		case ORACLE:
			key = MsgKey.PLATFORM_LINUX_ORACLE_VERSION;
			break;
		case SUSE:
			key = MsgKey.PLATFORM_LINUX_SUSE_VERSION;
			break;
		default:
			key = MsgKey.PLATFORM_LINUX_DEFAULT_VERSION;
			break;
		}
		return MessageBundle.localizeMessage(key, majorVersion, minorVersion);
	}

        @Override
		public String getLibraryEnvironmentName() {
			return "LD_LIBRARY_PATH";
		}                

	@Override
	public DeviceAnalyzer createDeviceAnalyzer() {
		LinuxDeviceAnalyzer analyzer = null;

		// Both version strings come from the message bundle, so the configured lists must be
		// written in the same text as the localized version, with the full form being that text
		// plus "U" and the minor number.
		String currentVersion = getVersion();
		String currentFullVersion = currentVersion + "U" + minorVersion;
		logger.internal("Version: %s, FullVersion: %s", currentVersion, currentFullVersion);
		// The direct-I/O setting is a regex that must match the entire version string; otherwise
		// the raw-device analyzer is used.
		String directVersion = VERSIONS_LINUX_DIRECTIO.lookup(getPlatformConfigBundle());		
		if (directVersion != null && currentVersion.matches(directVersion)) {
			analyzer = new DirectDeviceAnalyzer(this);
			logger.trace(MsgKey.USING_ODIRECT_DEVICE_ANALYSER);
		}
		else {
			analyzer = new RawDeviceAnalyzer(this);
			logger.trace(MsgKey.USING_DEVRAW_DEVICE_ANALYSER);
		}

		analyzer.addBlockDeviceHandler(new ScsiDeviceHandler(this));

		// check for dm/multipath support:
                String rh4mpio = VERSIONS_LINUX_RH4MPIO.lookup(getPlatformConfigBundle());
                String rh5mpio = VERSIONS_LINUX_RH5MPIO.lookup(getPlatformConfigBundle());
                String sles10mpio = VERSIONS_LINUX_SLES10MPIO.lookup(getPlatformConfigBundle());

		// Multipath lists are searched as comma-terminated entries, so each entry, including the
		// last, needs a trailing comma. Update-specific entries are tried before plain version
		// entries, so a full-version match in either list wins over a plain match; SLES10 is only
		// a regex fallback.
		if (rh4mpio != null && rh4mpio.indexOf(currentFullVersion + ",") >= 0) {
			analyzer.addBlockDeviceHandler(new RH4MultipathHandler(this));
			logger.trace(MsgKey.USING_RHEL4_MPIO_HANDLER4, currentFullVersion);
		}
		else if (rh5mpio != null && rh5mpio.indexOf(currentFullVersion + ",") >= 0) {
			analyzer.addBlockDeviceHandler(new RH5MultipathHandler(this));
			logger.trace(MsgKey.USING_RHEL5_MPIO_HANDLER4, currentFullVersion);
		}
		else if (rh4mpio != null && rh4mpio.indexOf(currentVersion + ",") >= 0) {
			analyzer.addBlockDeviceHandler(new RH4MultipathHandler(this));
			logger.trace(MsgKey.USING_RHEL4_MPIO_HANDLER);
		}
		else if (rh5mpio != null && rh5mpio.indexOf(currentVersion + ",") >= 0) {
			analyzer.addBlockDeviceHandler(new RH5MultipathHandler(this));
			logger.trace(MsgKey.USING_RHEL5_MPIO_HANDLER);
		}
		else if (sles10mpio != null && currentVersion.matches(sles10mpio)) {
			analyzer.addBlockDeviceHandler(new SLES10MultipathHandler(this));
			logger.trace(MsgKey.USING_SLES10_SP2_MPIOHANDLER);
		}
		return analyzer;
	}

	protected void parseRedhatVersion(BufferedReader in) {
		parseRedhatDerivedVersion(Distribution.REDHAT, in);
	}

	protected void parseOracleLinuxVersion(BufferedReader in) {
		parseRedhatDerivedVersion(Distribution.ORACLE, in);
	}

	protected void parseRedhatDerivedVersion(Distribution distribution,
			BufferedReader in) {
		this.distribution = distribution;
		// Reset first so a line that does not match leaves 0.0 but still records the distribution.
		minorVersion = 0;
		majorVersion = 0;
		Pattern p = Pattern
				.compile("elease (\\d+)(?:\\.(\\d+)|.*pdate (\\d+))?");
		String line;
		Matcher m;
		try {
			// Only the first line of the release text is examined.
			line = in.readLine();
			m = p.matcher(line);
			if (m.find()) {
				majorVersion = Integer.parseInt(m.group(1));
				if (m.group(2) != null) {
					minorVersion = Integer.parseInt(m.group(2));
				} else if (m.group(3) != null) {
					minorVersion = Integer.parseInt(m.group(3));
				}
			}
			in.close();
		} catch (IOException e) {
		}
	}

	protected void parseSuseVersion(BufferedReader in) {
		distribution = Distribution.SUSE;
		minorVersion = 0;
		majorVersion = 0;
		try {
			String majorLine = null;
			String minorLine = null;
			// The first line is skipped; the next two are expected to be exactly "VERSION = n" and
			// "PATCHLEVEL = n", e.g. 10 and 2. The patch level is read only when the VERSION line
			// matches in full.
			in.readLine();
			majorLine = in.readLine();
			minorLine = in.readLine();

			Pattern majorPattern = Pattern.compile("VERSION = (\\d+)");
			Pattern minorPattern = Pattern.compile("PATCHLEVEL = (\\d+)");
			Matcher m = majorPattern.matcher(majorLine);
			if (m.matches()) {
				majorVersion = Integer.parseInt(m.group(1));
				if (minorLine != null) {
					m = minorPattern.matcher(minorLine);
					if (m.matches()) {
						minorVersion = Integer.parseInt(m.group(1));
					}
				}
			}
		} catch (IOException e) {
		}
	}

	public RawDevicesFile getRawDevicesFile() {
		// Oracle shares the Red Hat raw-devices file format.
		switch (distribution) {
		case REDHAT:
		case ORACLE:
			return new RedhatRawDevicesFile();
		case SUSE:
			return new SuseRawDevicesFile();
		default:
			assert (false) : "Unknown vendor " + distribution;
			return null;
		}
	}

	@Override
	protected ShellRunnable createDFCommand(List<File> fileList) {
		ShellCommand shellCommand = new ShellCommand();
		// -P keeps each filesystem on one line and -T adds the filesystem type column; every file
		// is passed as an absolute path so the output does not depend on the working directory.
		shellCommand.append("df","-PT");
		for(File file : fileList) {
			shellCommand.append(file.getAbsolutePath());
		}
		return shellCommand;
	}

	@Override
	protected DFResultConstructor createDFResultConstructor() {
	  return new DFResultConstructor();
	}

	@Override
	public Collection<FileSystemMount> getMountedFilesystems()
	{
		List<Matcher> mnttab = null;
		try {
			// Lines that do not fit MNTTAB_PATTERN are not returned by the matcher list, so
			// malformed entries are silently dropped; a read failure is logged and rethrown
			// unchecked.
			mnttab = FileUtils.matchLines(MNTTAB_PATTERN, getMountTableFile());
		} catch (IOException e) {
			throw new PlatformException(
					logger.debug(MsgKey.PLATFORM_MOUNT_TABLE_READ_FAILED, e.getLocalizedMessage()), e);
		}

		List<FileSystemMount> results = new ArrayList<FileSystemMount>();
		for (Matcher m : mnttab) 
		{
			String type = m.group(MNTTAB_TYPE_GROUP);
			// autofs entries are skipped because they are automounter placeholders rather than the
			// mounted filesystem itself.
			if ("autofs".equals(type)) {
				continue;
            }
			
			String server = m.group(MNTTAB_SERVER_GROUP);
			String device = m.group(MNTTAB_DEVICE_GROUP);
			String options = m.group(MNTTAB_OPTIONS_GROUP);
			String mountPoint = m.group(MNTTAB_MOUNT_POINT_GROUP);
			
			results.add(new FileSystemMount(server, device, mountPoint,type, options));
		}
		return results;
	}

	/**
	 * Overridable so the mount table can be read from another file.
	 */
	protected File getMountTableFile() {
		return new File("/etc/mtab");
	}

	@Override
    protected void copyFileUsingStreams(File src, File dest)
		throws IOException
	{
		// A new analyzer is built on every call. When the source resolves to a raw device it is
		// replaced by its underlying disk, and only then is the destination checked and mapped the
		// same way, so both ends are copied through their disk device.
		DeviceAnalyzer deviceAnalyzer = createDeviceAnalyzer();
		if(deviceAnalyzer.determineDeviceType(src.getCanonicalFile()) == DeviceType.RAW_DEVICE)
		{
			RawDeviceMapping srcRawDeviceMapping = deviceAnalyzer.lookupMappingByRawDevice(src);
			src = srcRawDeviceMapping.getDisk();
			if(deviceAnalyzer.determineDeviceType(dest.getCanonicalFile()) == DeviceType.RAW_DEVICE)
			{
				//dest already exists but in a different form (/dev/raw/rawX vs /dev/sdysomething)
				RawDeviceMapping destRawDeviceMapping = deviceAnalyzer.lookupMappingByRawDevice(dest.getCanonicalFile());
				dest = destRawDeviceMapping.getDisk();
			}
		}
		super.copyFileUsingStreams(src, dest);
	}

	@Override
	public PartitionTable readPartitionTable(File device) {
		try {
			// I/O errors opening or reading the device are wrapped in the unchecked
			// PlatformException.
			return new DOSPartitionTable(device, this);
		} catch (IOException e) {
			throw new PlatformException(e);
		}
	}
	
	@Override
	public String getBiosUuid()
	{
		try
		{
			// Security and I/O failures are both logged under the same message key and rethrown as
			// PlatformException.
			return SmBiosParser.readUuid();
		}
		catch (SecurityException e)
		{
			throw new PlatformException(logger.error(
					MsgKey.PLATFORM_OS_UUID_NOT_FOUND, e));
		}
		catch (IOException e)
		{
			throw new PlatformException(logger.error(
					MsgKey.PLATFORM_OS_UUID_NOT_FOUND, e));
		}
	}
	
	@Override
	public String toString() {
		// Known distributions use the branded description, which combines brand, architecture and
		// version numbers.
		MsgKey key;
		switch (distribution) {
		case REDHAT:
		case ORACLE:
		case SUSE:
			key = MsgKey.PLATFORM_LINUX_BRANDED_DESCRIPTION;
			break;
		default:
			key = MsgKey.PLATFORM_LINUX_UNKNOWN_DESCRIPTION;
			break;
		}
		return MessageBundle.localizeMessage(key, getPlatformBrand(),
				getArch(), majorVersion, minorVersion);
	}
}
