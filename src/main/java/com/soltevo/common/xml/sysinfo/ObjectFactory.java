/*
 * Supplies JAXB with a fresh, empty instance of each sysinfo binding type; every method builds a
 * new object, shares no state, and can be called in any order.
 */
package com.soltevo.common.xml.sysinfo;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The registry annotation lets a JAXB context built from this package find these factory methods.
 */
@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}
	
	public Field createField() {
		return new Field();
	}
	
	public File createFile() {
		return new File();
	}
	
	public Version createVersion() {
		return new Version();
	}
	
	public SysinfoConfig createSysinfoConfig() {
		return new SysinfoConfig();
	}
	
	public OsFile createOsFile() {
		return new OsFile();
	}
	
	public Task createTask() {
		return new Task();
	}
	
	public OsCommand createOsCommand() {
		return new OsCommand();
	}
}
