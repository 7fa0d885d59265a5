/*
 * Finds the System Information UUID in SMBIOS tables of the test's own.
 */
package com.soltevo.common.platform.linux.smbios;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import org.junit.Test;

/**
 * The first write is a type 0 structure with a five-byte formatted part and the strings ven and x,
 * which the parser skips before failing; appending a 27-byte type 1 structure plus two NULs, with
 * UUID bytes 0 to 15, must give them with the first three fields byte-swapped.
 */
public class SmBiosParserTest {
	@Test
	public void readsUuidAfterOtherStructures() throws IOException {
		File table = File.createTempFile("dmi", null);
		table.deleteOnExit();
		Files.write(table.toPath(), new byte[] { 0, 5, 0, 0, 1, 'v', 'e', 'n', 0, 'x', 0, 0 });
		assertThrows(IOException.class, () -> SmBiosParser.readUuid(table));
		byte[] system = new byte[29];
		system[0] = 1;
		system[1] = 27;
		for (int i = 0; i < 16; i++) {
			system[8 + i] = (byte) i;
		}
		Files.write(table.toPath(), system, StandardOpenOption.APPEND);
		assertEquals("03020100-0504-0706-0809-0a0b0c0d0e0f", SmBiosParser.readUuid(table));
	}
}
