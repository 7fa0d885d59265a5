/*
 * A named task: its fields, files, OS files and OS commands.
 */
package com.soltevo.common.xml.sysinfo;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

public class Task {
	@XmlAttribute
	public String name;
	public List<Field> field;
	public List<File> file;
	public List<OsFile> osFile;
	public List<OsCommand> osCommand;
}
