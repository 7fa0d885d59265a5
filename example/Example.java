/*
 * Prints what the library finds on this host for the given files, then the tasks of sysinfo.xml.
 */
import com.soltevo.common.platform.DeviceAnalyzer;
import com.soltevo.common.platform.FileSystemMount;
import com.soltevo.common.platform.PlatformException;
import com.soltevo.common.platform.linux.OperatingSystemImpl;
import com.soltevo.common.xml.sysinfo.OsCommand;
import com.soltevo.common.xml.sysinfo.OsFile;
import com.soltevo.common.xml.sysinfo.SysinfoConfig;
import com.soltevo.common.xml.sysinfo.Task;

import java.io.File;
import java.util.List;
import javax.xml.bind.JAXBContext;

public class Example {
	public static void main(String[] args) throws Exception {
		OperatingSystemImpl os = new OperatingSystemImpl();
		System.out.println(os + " | version " + os.getVersion() + " | arch " + os.getArch() + " | " + os.getLibraryEnvironmentName());
		for (FileSystemMount m : os.getMountedFilesystems()) {
			System.out.println("mounted: " + describe(m));
		}
		DeviceAnalyzer analyzer = os.createDeviceAnalyzer();
		for (String arg : args) {
			File file = new File(arg);
			System.out.println(arg + ": df " + describe(os.getFileSystemMounts(List.of(file)).get(0)) + ", " + analyzer.determineDeviceType(file));
		}
		try {
			System.out.println("BIOS UUID: " + os.getBiosUuid());
		} catch (PlatformException e) {
			System.out.println("BIOS UUID: " + e.getMessage());
		}
		SysinfoConfig config = (SysinfoConfig) JAXBContext.newInstance("com.soltevo.common.xml.sysinfo")
				.createUnmarshaller().unmarshal(new File("example/sysinfo.xml"));
		for (Task task : config.task) {
			System.out.println("task " + task.name);
			for (OsCommand command : task.osCommand) {
				System.out.println("  command (" + command.os + "): " + command.command);
			}
			for (com.soltevo.common.xml.sysinfo.File taskFile : task.file) {
				System.out.println("  file: " + taskFile.path);
			}
			for (OsFile osFile : task.osFile) {
				System.out.println("  file (" + osFile.os + "): " + osFile.path);
			}
		}
	}

	private static String describe(FileSystemMount m) {
		return (m.getServer() == null ? "" : m.getServer() + ":") + m.getDevice() + " on " + m.getMountPoint() + " type " + m.getType();
	}
}
