/*
 * The version text of a sysinfo configuration.
 */
package com.soltevo.common.xml.sysinfo;

import javax.xml.bind.annotation.XmlValue;

public class Version {
	@XmlValue
	public String value;
}
