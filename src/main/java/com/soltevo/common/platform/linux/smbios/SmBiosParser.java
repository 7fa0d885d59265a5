/*
 * Reads the system UUID from the SMBIOS structure table.
 */
package com.soltevo.common.platform.linux.smbios;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class SmBiosParser {
	private static final int SYSTEM_INFORMATION = 1;
	private static final int UUID_OFFSET = 8;
	// SMBIOS 2.6 stores the first three UUID fields little-endian
	private static final int[] UUID_BYTE_ORDER = { 3, 2, 1, 0, 5, 4, 7, 6, 8, 9, 10, 11, 12, 13, 14, 15 };

	public static String readUuid() throws IOException {
		return readUuid(new File("/sys/firmware/dmi/tables/DMI"));
	}

	static String readUuid(File table) throws IOException {
		byte[] data = Files.readAllBytes(table.toPath());
		int pos = 0;
		while (pos + 1 < data.length) {
			int length = data[pos + 1] & 0xFF;
			if (data[pos] == SYSTEM_INFORMATION && length >= UUID_OFFSET + 16 && pos + length <= data.length) {
				StringBuilder uuid = new StringBuilder();
				for (int i = 0; i < 16; i++) {
					if (i == 4 || i == 6 || i == 8 || i == 10) {
						uuid.append('-');
					}
					uuid.append(String.format("%02x", data[pos + UUID_OFFSET + UUID_BYTE_ORDER[i]]));
				}
				return uuid.toString();
			}
			// the strings that follow the formatted part end in two NUL bytes
			pos += length;
			while (pos + 1 < data.length && (data[pos] != 0 || data[pos + 1] != 0)) {
				pos++;
			}
			pos += 2;
		}
		throw new IOException("No System Information structure in " + table);
	}
}
