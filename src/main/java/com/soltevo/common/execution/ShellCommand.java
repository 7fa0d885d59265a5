/*
 * A program and its arguments, started without a shell.
 */
package com.soltevo.common.execution;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShellCommand implements ShellRunnable {
	private final List<String> command = new ArrayList<String>();

	public void append(String... arguments) {
		command.addAll(Arrays.asList(arguments));
	}

	/** Throws IOException when the command exits non-zero. */
	@Override
	public List<String> run() throws IOException {
		Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		List<String> lines = new ArrayList<String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			for (String line; (line = in.readLine()) != null;) {
				lines.add(line);
			}
			int exitCode = process.waitFor();
			if (exitCode != 0) {
				throw new IOException(command + " exited with " + exitCode);
			}
		} catch (InterruptedException e) {
			throw new InterruptedIOException(command + " interrupted");
		}
		return lines;
	}
}
