package uk.co.obdadex.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import uk.co.obdadex.agemame.info.Version;

/**
 * The editor's settings, kept from one run to the next in the properties file named by the
 * system property "ale.settings" (by default ale.properties in the working folder); all members
 * are static.
 */
public class PersistentSettings {

	/**
	 * The recent files are stored under the keys FILE.0 to FILE.3.
	 */
	private static final int MAX_LAST_USED_FILES = 4;

	private static Logger log = Logger.getLogger(PersistentSettings.class.getPackage().getName());

	private static Properties properties = new Properties();

	/**
	 * The recently used layout files, newest first.
	 */
	public static List<String> lastUsedFiles = new ArrayList<String>();

	private static String getSettingsFile() {
		return System.getProperty("ale.settings", "ale.properties");
	}

	/**
	 * Reads the settings file; with none there yet, the settings start empty.
	 */
	public static void loadPropertiesFile() {
		// A new Properties is made so that a reload drops keys set since the last one, and a
		// missing file leaves nothing behind.
		properties = new Properties();
		try {
			InputStream in = new FileInputStream(getSettingsFile());
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			log.fine("No settings file yet: " + getSettingsFile());
		} catch (IOException e) {
			log.warning("Unable to read settings: " + e);
		}
	}

	/**
	 * Fills the recent files list from the settings, and gives the update settings their defaults
	 * where they are absent.
	 */
	public static void initProperties() {
		lastUsedFiles.clear();
		// Gaps are skipped: with FILE.1 absent, FILE.2 becomes the second entry.
		for (int i = 0; i < MAX_LAST_USED_FILES; i++) {
			String filename = properties.getProperty("FILE." + i);
			if (filename != null) {
				lastUsedFiles.add(filename);
			}
		}
		if (properties.getProperty("UPDATE.AUTO") == null) {
			properties.setProperty("UPDATE.AUTO", "true");
		}
		if (properties.getProperty("UPDATE.URL") == null) {
			// This default applies only when no URL is stored, so a stored one always wins.
			properties.setProperty("UPDATE.URL", "http://localhost:8765/update.txt");
		}
	}

	public static String getPropertyValue(String key) {
		return properties.getProperty(key);
	}

	public static String getPropertyValue(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public static void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	/**
	 * Puts the file at the head of the recent files list, once, dropping the oldest past four.
	 */
	public static void addLastUsedFile(String filename) {
		// The String argument selects remove(Object), which drops an equal name. From [a, b, c,
		// d], adding c gives [c, a, b, d]; then adding e gives [e, c, a, b].
		lastUsedFiles.remove(filename);
		lastUsedFiles.add(0, filename);
		while (lastUsedFiles.size() > MAX_LAST_USED_FILES) {
			// The int argument selects remove(int), which drops the fifth entry.
			lastUsedFiles.remove(MAX_LAST_USED_FILES);
		}
	}

	/**
	 * True when the stored version is not this one, or none is stored; the current version is
	 * then stored.
	 */
	public static boolean isVersionChanged() {
		// When no VERSION is stored, equals(null) is false, so a first run counts as changed.
		if (Version.getVersion().equals(properties.getProperty("VERSION"))) {
			return false;
		}
		// The version is stored in memory only and reaches the file on the next
		// writePropertiesFile.
		properties.setProperty("VERSION", Version.getVersion());
		return true;
	}

	/**
	 * Writes all the settings, the recent files list included.
	 */
	public static void writePropertiesFile() {
		for (int i = 0; i < MAX_LAST_USED_FILES; i++) {
			if (i < lastUsedFiles.size()) {
				properties.setProperty("FILE." + i, lastUsedFiles.get(i));
			} else {
				// Keys past the list's end are removed, so a shorter list does not keep stale
				// names.
				properties.remove("FILE." + i);
			}
		}
		try {
			OutputStream out = new FileOutputStream(getSettingsFile());
			try {
				properties.store(out, "AGEMAME Layout Editor settings");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failure is only logged, and the settings of this run are lost.
			log.warning("Unable to write settings: " + e);
		}
	}

}
