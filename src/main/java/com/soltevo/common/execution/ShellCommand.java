/*
 * A program and its arguments, started without a shell.
 */
package com.soltevo.common.execution;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Arguments gather through append, then run starts them as one process with stderr discarded,
 * reads all of stdout before waiting so a full pipe cannot stall the child, and returns that
 * output split into lines.
 */
public class ShellCommand implements ShellRunnable {
	private final List<String> command = new ArrayList<String>();

	public void append(String... arguments) {
		command.addAll(Arrays.asList(arguments));
	}

	@Override
	public List<String> run() throws IOException {
		Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		try (InputStream out = process.getInputStream()) {
			List<String> lines = new String(out.readAllBytes()).lines().collect(Collectors.toList());
			// A nonzero exit drops the lines read and raises IOException with the command and its
			// code.
			if (process.waitFor() != 0) {
				throw new IOException(command + " exited with " + process.exitValue());
			}
			return lines;
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}
}
