/*
 * Tests that PersistentSettings survive a simulated restart: each test starts from defaults with
 * no settings file, then changes settings or recent files, writes, clears memory, reloads and
 * checks the result.
 */
package uk.co.obdadex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class PersistentSettingsTest {

	@Before
	public void startWithoutSettingsFile() {
		// The ale.settings system property must be set, or new File receives null and throws.
		new File(System.getProperty("ale.settings")).delete();
		PersistentSettings.loadPropertiesFile();
		PersistentSettings.initProperties();
	}

	private void restart() {
		PersistentSettings.writePropertiesFile();
		// Clearing first means the reloaded list comes from the written file, not leftover memory.
		PersistentSettings.lastUsedFiles.clear();
		PersistentSettings.loadPropertiesFile();
		PersistentSettings.initProperties();
	}

	@Test
	public void settingsAndRecentFilesLastFromOneRunToTheNext() {
		assertEquals("true", PersistentSettings.getPropertyValue("UPDATE.AUTO"));
		assertEquals("http://localhost:8765/update.txt", PersistentSettings.getPropertyValue("UPDATE.URL"));
		assertEquals("fallback", PersistentSettings.getPropertyValue("NONE", "fallback"));

		for (String file : new String[] { "a.lay", "b.lay", "c.lay", "a.lay", "d.lay", "e.lay" }) {
			PersistentSettings.addLastUsedFile(file);
		}
		PersistentSettings.setProperty("UPDATE.AUTO", "false");
		restart();

		// Newest first: the repeated a.lay moves up rather than duplicating, and b.lay drops out
		// beyond four entries.
		assertEquals(Arrays.asList("e.lay", "d.lay", "a.lay", "c.lay"), PersistentSettings.lastUsedFiles);
		assertEquals("false", PersistentSettings.getPropertyValue("UPDATE.AUTO"));
	}

	@Test
	public void versionCountsAsChangedOnlyUntilItIsStored() {
		assertTrue(PersistentSettings.isVersionChanged());
		// Writing stores the current version, so after reload it no longer counts as changed.
		restart();
		assertFalse(PersistentSettings.isVersionChanged());
		PersistentSettings.setProperty("VERSION", "0.0.1a");
		assertTrue(PersistentSettings.isVersionChanged());
	}

}
