/*
 * File helpers.
 */
package com.soltevo.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
	/** One matcher per line of the file that the pattern matches in full. */
	public static List<Matcher> matchLines(Pattern pattern, File file) throws IOException {
		List<Matcher> matches = new ArrayList<Matcher>();
		for (String line : Files.readAllLines(file.toPath())) {
			Matcher m = pattern.matcher(line);
			if (m.matches()) {
				matches.add(m);
			}
		}
		return matches;
	}
}
