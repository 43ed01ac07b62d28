package uk.co.obdadex.io;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtils {

	/**
	 * Writes the text to the named file as UTF-8, replacing whatever the file held.
	 */
	public static void writeStringToFile(String text, String filename) throws IOException {
		// With no open options, the file is created or truncated. The parent folder must already
		// exist.
		Files.write(Paths.get(filename), text.getBytes(StandardCharsets.UTF_8));
	}

}
