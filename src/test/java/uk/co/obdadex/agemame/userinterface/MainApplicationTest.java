/*
 * Runs the whole editor window in the test's own thread. A display.timerExec callback is queued
 * before the blocking open or main call, so it fires inside that call's event loop, inspects or
 * drives the window, then closes it so the call returns. Each test first writes a fresh settings
 * file to the path in the ale.settings system property, which must be set, since a null path makes
 * new File throw. Handlers added to the uk.co.obdadex logger are removed after each test so they
 * do not pile up.
 */
package uk.co.obdadex.agemame.userinterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.co.obdadex.agemame.info.Version;
import uk.co.obdadex.util.PersistentSettings;

public class MainApplicationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display = Display.getDefault();

	private List<String> texts = new ArrayList<String>();

	/**
	 * Settings of a second start of this version with no update check, so no dialog opens by
	 * itself.
	 */
	@Before
	public void writeSettings() {
		// Deleting the file first makes loadPropertiesFile start from empty, so no recent files or
		// values carry over from an earlier test. initProperties then adds the update defaults
		// that the next two lines override.
		new File(System.getProperty("ale.settings")).delete();
		PersistentSettings.loadPropertiesFile();
		PersistentSettings.initProperties();
		PersistentSettings.setProperty("VERSION", Version.getVersion());
		PersistentSettings.setProperty("UPDATE.AUTO", "false");
		PersistentSettings.writePropertiesFile();
	}

	@After
	public void detachConsoleHandler() {
		for (Handler handler : Logger.getLogger("uk.co.obdadex").getHandlers()) {
			Logger.getLogger("uk.co.obdadex").removeHandler(handler);
		}
	}

	/**
	 * Walks the control tree depth first and takes text only from labels and text boxes.
	 * Composites are searched through, while buttons and other widgets add nothing.
	 */
	private void collectTexts(Control control) {
		if (control instanceof Label) {
			texts.add(((Label) control).getText());
		} else if (control instanceof Text) {
			texts.add(((Text) control).getText());
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collectTexts(child);
			}
		}
	}

	private boolean shown(String part) {
		for (String text : texts) {
			if (text.contains(part)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first shell whose title starts with the given text, or null when none does. A
	 * null would make a timer callback throw when it uses the result.
	 */
	private Shell findShell(String title) {
		for (Shell shell : display.getShells()) {
			if (shell.getText().startsWith(title)) {
				return shell;
			}
		}
		return null;
	}

	@Test
	public void layoutNamedOnTheCommandLineIsOpenedAtStart() throws Exception {
		final File layout = new File(folder.getRoot(), "sample.lay");
		Files.copy(getClass().getResourceAsStream("/sample.lay"), layout.toPath());
		// The callback runs a second into the event loop that main runs. It collects the texts
		// before closing, because closing disposes the widgets.
		display.timerExec(1000, new Runnable() {
			public void run() {
				Shell shell = findShell("AGEMAME Layout Editor");
				collectTexts(shell);
				shell.close();
			}
		});
		MainApplication.main(new String[] { layout.getPath() });

		// The load message must match one whole collected text, while the version banner and the
		// XML line need only appear inside one. Passing texts.toString() as the message shows
		// everything collected when the check fails.
		assertTrue(texts.toString(), texts.contains("Loaded: " + layout.getPath()));
		assertTrue(shown("[INFO]: AGEMAME Layout Editor v" + Version.getVersion()));
		assertTrue(shown("<bezel name=\"lamp1\" element=\"lamp\">"));
		// Reloading the file from disk checks that the run stored the opened layout at the head of
		// the recent files list.
		PersistentSettings.loadPropertiesFile();
		PersistentSettings.initProperties();
		assertEquals(layout.getPath(), PersistentSettings.lastUsedFiles.get(0));
	}

	@Test
	public void saveAfterSaveAsWritesTheNewFileNotTheOriginal() throws Exception {
		final File layout = new File(folder.getRoot(), "sample.lay");
		Files.copy(getClass().getResourceAsStream("/sample.lay"), layout.toPath());
		byte[] original = Files.readAllBytes(layout.toPath());
		final File copy = new File(folder.getRoot(), "copy.lay");
		// The window is built directly, not through main, so the timer can call menuSaveAs and
		// menuSave on it. paramFileName is set before open so that the layout is loaded at start.
		final MainApplication window = new MainApplication();
		window.paramFileName = layout.getPath();
		display.timerExec(1000, new Runnable() {
			public void run() {
				window.menuSaveAs(copy.getPath());
				// Deleting the copy before menuSave means copy.lay can only exist afterwards if
				// the plain save writes to it, while the original's bytes must stay as they were.
				copy.delete();
				window.menuSave();
				findShell("AGEMAME Layout Editor").close();
			}
		});
		window.open();

		assertTrue(copy.isFile());
		assertArrayEquals(original, Files.readAllBytes(layout.toPath()));
	}

	@Test
	public void manageConfigurationStoresTheUpdateSettingsOnOkOnly() {
		final Shell parent = new Shell(display);
		PersistentSettings.setProperty("UPDATE.AUTO", "true");
		// Runs the dialog twice with the same steps, pressing Cancel and then OK. Each time the
		// timer fires inside open's event loop, clears the check box, types a new address and
		// presses the named button.
		for (final String buttonText : new String[] { "Cancel", "OK" }) {
			display.timerExec(500, new Runnable() {
				public void run() {
					for (Control control : findShell("Manage Configuration").getChildren()) {
						if ((control.getStyle() & SWT.CHECK) != 0) {
							((Button) control).setSelection(false);
						} else if (control instanceof Text) {
							((Text) control).setText("http://localhost:9/new.txt");
						} else if (control instanceof Button && ((Button) control).getText().equals(buttonText)) {
							// The scan returns as soon as it presses the button, so the check box
							// and text field are only changed if they come before that button
							// among the dialog's children.
							control.notifyListeners(SWT.Selection, null);
							return;
						}
					}
				}
			});
			new ManageConfiguration(parent, SWT.NONE).open();
			// After Cancel, UPDATE.AUTO must still be the true set before the loop; after OK, the
			// cleared box stores false.
			String expected = buttonText.equals("OK") ? "false" : "true";
			assertEquals(expected, PersistentSettings.getPropertyValue("UPDATE.AUTO"));
		}
		// Checked only after both rounds, so the stored address comes from OK; the last step shows
		// Cancel left the setting unchanged.
		assertEquals("http://localhost:9/new.txt", PersistentSettings.getPropertyValue("UPDATE.URL"));
		parent.dispose();
	}

}
