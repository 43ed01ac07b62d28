package uk.co.obdadex.agemame.updatemanager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import uk.co.obdadex.agemame.info.Version;

/**
 * Asks the update server which version is the latest; all members are static.
 */
public class CheckForUpdates {

	/**
	 * Reads the first line at the address, of the form "key=ip~...~key=version". A missing,
	 * malformed or unreachable address, or a non-empty first line with no "~", throws IOException.
	 */
	public static UpdateDetails checkLatestVersion(String url) throws IOException {
		if (url == null) {
			throw new IOException("No update address is set");
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8));
		try {
			String line = reader.readLine();
			// An empty or missing first line is passed on to UpdateDetails as it is.
			if ((line != null) && (line.length() > 0) && (line.indexOf("~") < 0)) {
				throw new IOException("Malformed update line: " + line);
			}
			return new UpdateDetails(line);
		} finally {
			// Runs even when the line is malformed, so the stream is closed on every path.
			reader.close();
		}
	}

	/**
	 * True when this version is not behind the details' version; both are the same digit form, so
	 * they compare as strings. Details that carry no version count as up to date.
	 */
	public static boolean isVersionUptoDate(UpdateDetails details) {
		return (details.getVersion() == null) || (Version.getNumericVersion().compareTo(details.getVersion()) >= 0);
	}

}
