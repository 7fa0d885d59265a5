/*
 * A named value of a task.
 */
package com.soltevo.common.xml.sysinfo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

public class Field {
	@XmlAttribute
	public String name;
	@XmlValue
	public String value;
}
