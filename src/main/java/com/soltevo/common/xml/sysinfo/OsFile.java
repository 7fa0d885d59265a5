/*
 * A file read on one OS only.
 */
package com.soltevo.common.xml.sysinfo;

import javax.xml.bind.annotation.XmlAttribute;

public class OsFile extends File {
	@XmlAttribute
	public String os;
}
