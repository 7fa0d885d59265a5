/*
 * Prints what the library finds on this host for the given files, then the tasks of sysinfo.xml.
 */
import com.soltevo.common.platform.FileSystemMount;
import com.soltevo.common.platform.PlatformException;
import com.soltevo.common.platform.linux.OperatingSystemImpl;
import com.soltevo.common.xml.sysinfo.SysinfoConfig;
import com.soltevo.common.xml.sysinfo.Task;

import java.io.File;
import java.util.List;
import javax.xml.bind.JAXBContext;

/**
 * Drives the linux platform class from end to end: one OperatingSystemImpl supplies the
 * description, the mount list, one device analyzer reused for every argument, and the BIOS UUID,
 * after which JAXB reads the task list from a path relative to the working directory.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		OperatingSystemImpl os = new OperatingSystemImpl();
		System.out.println(os + ", version " + os.getVersion() + ", arch " + os.getArch() + ", " + os.getLibraryEnvironmentName());
		for (FileSystemMount m : os.getMountedFilesystems()) {
			System.out.println("mounted: " + m.getServer() + " " + m.getDevice() + " on " + m.getMountPoint() + " " + m.getType());
		}
		var analyzer = os.createDeviceAnalyzer();
		for (String arg : args) {
			File file = new File(arg);
			// df runs on a one-element list, so get(0) is that file's mount; a path df rejects
			// raises PlatformException and ends the run.
			System.out.println(arg + ": on " + os.getFileSystemMounts(List.of(file)).get(0).getMountPoint() + ", " + analyzer.determineDeviceType(file));
		}
		// A failed UUID lookup prints its PlatformException message instead of ending the run.
		try {
			System.out.println("BIOS UUID: " + os.getBiosUuid());
		} catch (PlatformException e) {
			System.out.println("BIOS UUID: " + e.getMessage());
		}
		SysinfoConfig config = (SysinfoConfig) JAXBContext.newInstance("com.soltevo.common.xml.sysinfo")
				.createUnmarshaller().unmarshal(new File("example/sysinfo.xml"));
		for (Task task : config.task) {
			System.out.println("task " + task.name);
			task.osCommand.forEach(c -> System.out.println("  command (" + c.os + "): " + c.command));
			task.file.forEach(f -> System.out.println("  file: " + f.path));
			task.osFile.forEach(f -> System.out.println("  file (" + f.os + "): " + f.path));
		}
	}
}
