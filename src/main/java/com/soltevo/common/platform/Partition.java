/*
 * A partition: its number, type byte, and offset and length in bytes.
 */
package com.soltevo.common.platform;

public class Partition {
	private final int number;
	private final int type;
	private final long offset;
	private final long length;

	public Partition(int number, int type, long offset, long length) {
		this.number = number;
		this.type = type;
		this.offset = offset;
		this.length = length;
	}

	public int getNumber() {
		return number;
	}

	public int getType() {
		return type;
	}

	public long getOffset() {
		return offset;
	}

	public long getLength() {
		return length;
	}
}
