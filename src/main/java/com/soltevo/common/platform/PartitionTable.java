/*
 * The partitions of a device.
 */
package com.soltevo.common.platform;

import java.util.List;

public interface PartitionTable {
	List<Partition> getPartitions();
}
