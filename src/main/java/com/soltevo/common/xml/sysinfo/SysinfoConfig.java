/*
 * The root of a sysinfo configuration: its version and its tasks.
 */
package com.soltevo.common.xml.sysinfo;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SysinfoConfig {
	public Version version;
	public List<Task> task;
}
