/*
 * A command line run on one OS only.
 */
package com.soltevo.common.xml.sysinfo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

public class OsCommand {
	@XmlAttribute
	public String os;
	@XmlValue
	public String command;
}
