/*
 * Reads the example sysinfo document through a JAXB context built from the package.
 */
package com.soltevo.common.xml.sysinfo;

import static org.junit.Assert.*;

import java.io.File;
import javax.xml.bind.JAXBContext;
import org.junit.Test;

/**
 * Unmarshals example/sysinfo.xml, relative to the working directory, through a context built from
 * the package name, then joins the version and the first entry of each task list into one string
 * so a single assertion covers every mapping.
 */
public class SysinfoConfigTest {
	@Test
	public void readsDocument() throws Exception {
		SysinfoConfig config = (SysinfoConfig) JAXBContext.newInstance("com.soltevo.common.xml.sysinfo")
				.createUnmarshaller().unmarshal(new File("example/sysinfo.xml"));
		Task task = config.task.get(0);
		assertEquals("1.0 storage disks and mounts /etc/fstab linux /etc/mtab df -PT", String.join(" ", config.version.value, task.name,
				task.field.get(0).value, task.file.get(0).path, task.osFile.get(0).os, task.osFile.get(0).path, task.osCommand.get(0).command));
	}
}
