/*
 * The path of a file a task reads.
 */
package com.soltevo.common.xml.sysinfo;

import javax.xml.bind.annotation.XmlValue;

public class File {
	@XmlValue
	public String path;
}
