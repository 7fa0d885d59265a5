/*
 * A command that runs and returns the lines it printed on its standard output.
 */
package com.soltevo.common.execution;

import java.io.IOException;
import java.util.List;

public interface ShellRunnable {
	List<String> run() throws IOException;
}
