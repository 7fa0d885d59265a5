/*
 * The primary partitions of a DOS (MBR) partition table, read from the device's first sector.
 */
package com.soltevo.common.platform.linux;

import com.soltevo.common.platform.Partition;
import com.soltevo.common.platform.PartitionTable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The constructor reads the first 512 bytes once, checks the 0x55 0xAA signature in the last two,
 * then walks the four 16-byte entries from offset 446, keeping each with a nonzero type byte and
 * turning its sector numbers into bytes.
 */
public class DOSPartitionTable implements PartitionTable {
	private static final int SECTOR_SIZE = 512;
	private final List<Partition> partitions = new ArrayList<Partition>();

	public DOSPartitionTable(File device, OperatingSystemImpl os) throws IOException {
		byte[] sector = new byte[SECTOR_SIZE];
		try (RandomAccessFile in = new RandomAccessFile(device, "r")) {
			in.readFully(sector);
		}
		if (sector[510] != (byte) 0x55 || sector[511] != (byte) 0xAA) {
			throw new IOException("No DOS partition table on " + device);
		}
		ByteBuffer buffer = ByteBuffer.wrap(sector).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < 4; i++) {
			int entry = 446 + 16 * i;
			int type = sector[entry + 4] & 0xFF;
			if (type != 0) {
				// Start and count are unsigned 32-bit little-endian sector numbers; the mask keeps
				// values from 2^31 up positive, so 2^31 sectors become 1099511627776 bytes.
				long start = buffer.getInt(entry + 8) & 0xFFFFFFFFL;
				long count = buffer.getInt(entry + 12) & 0xFFFFFFFFL;
				// Numbers follow the slot, so filled slots one and four give partitions 1 and 4.
				partitions.add(new Partition(i + 1, type, start * SECTOR_SIZE, count * SECTOR_SIZE));
			}
		}
	}

	@Override
	public List<Partition> getPartitions() {
		return partitions;
	}
}
