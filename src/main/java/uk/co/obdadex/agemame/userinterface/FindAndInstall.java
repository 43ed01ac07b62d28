package uk.co.obdadex.agemame.userinterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import uk.co.obdadex.agemame.info.Version;
import uk.co.obdadex.agemame.updatemanager.CheckForUpdates;
import uk.co.obdadex.agemame.updatemanager.UpdateDetails;
import uk.co.obdadex.util.PersistentSettings;

/**
 * Find and Install: shows the installed and the latest version, and installs a newer editor jar
 * from the update server.
 */
public class FindAndInstall extends Dialog {

	private static Logger log = Logger.getLogger(FindAndInstall.class.getPackage().getName());

	protected Object result;

	protected Shell shell;

	private Label statusLabel;

	private UpdateDetails details;

	public FindAndInstall(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Checks for the latest version and blocks in its own event loop until Close is pressed or
	 * the window is closed. atStartup tells that the startup check has just found a newer version.
	 */
	public Object open(boolean atStartup) {
		// The update check runs inside createContents, so the window opens only after the server
		// answers or the check fails.
		createContents(atStartup);
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	protected void createContents(boolean atStartup) {
		shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setSize(506, 200);
		// Centred on the parent window, using the fixed 506 by 200 size.
		shell.setLocation(getParent().getLocation().x + (getParent().getSize().x - 506) / 2, getParent().getLocation().y + (getParent().getSize().y - 200) / 2);
		shell.setText("Find and Install");

		Label headingLabel = new Label(shell, SWT.NONE);
		headingLabel.setText(atStartup ? "A newer version of the editor has been found." : "Software updates");
		headingLabel.setBounds(10, 10, 480, 20);

		Label installedLabel = new Label(shell, SWT.NONE);
		installedLabel.setText("Installed version: " + Version.getVersion() + " (" + Version.getNumericVersion() + ")");
		installedLabel.setBounds(10, 40, 480, 20);

		statusLabel = new Label(shell, SWT.WRAP);
		statusLabel.setBounds(10, 65, 480, 55);

		final Button installButton = new Button(shell, SWT.NONE);
		installButton.setText("Install");
		installButton.setBounds(288, 130, 98, 23);
		installButton.setEnabled(false);
		installButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Disabled at once so a second press cannot start another download. It stays off
				// after success or failure.
				installButton.setEnabled(false);
				try {
					File jar = runningJar();
					// details is set here, because the button is enabled only after a successful
					// check found a newer version.
					install(details.getIp(), jar);
					statusLabel.setText("Version " + details.getVersion() + " has been installed to " + jar + ".\nPlease restart the editor.");
				} catch (IOException e) {
					log.warning("Download failed: " + e);
					statusLabel.setText("Download failed: " + e);
				}
			}
		});

		Button closeButton = new Button(shell, SWT.NONE);
		closeButton.setText("Close");
		closeButton.setBounds(392, 130, 98, 23);
		closeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				shell.close();
			}
		});

		try {
			// An unset address throws IOException. Its text shows as the status, and Install stays
			// off.
			details = CheckForUpdates.checkLatestVersion(PersistentSettings.getPropertyValue("UPDATE.URL"));
			if (CheckForUpdates.isVersionUptoDate(details)) {
				statusLabel.setText("Latest version: " + details.getVersion() + "\nThe editor is up to date.");
			} else {
				statusLabel.setText("Latest version: " + details.getVersion() + "\nA newer version is available: press Install.");
				installButton.setEnabled(true);
			}
		} catch (IOException e) {
			statusLabel.setText("Unable to check for updates: " + e);
		}
	}

	/**
	 * The jar the program was started from, or the working folder's ale.jar when it was not
	 * started from a jar.
	 */
	static File runningJar() {
		try {
			File running = new File(FindAndInstall.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			// When the program was started from class folders, the location is a directory, so the
			// fallback is used.
			if (running.isFile()) {
				return running.getAbsoluteFile();
			}
		} catch (Exception e) {
			log.fine("Not started from a jar: " + e);
		}
		return new File("ale.jar").getAbsoluteFile();
	}

	/**
	 * Downloads ale.jar from the update server into a temporary file beside the jar, then moves
	 * it over the jar, so a running program keeps its own copy open.
	 */
	static void install(String ip, File jar) throws IOException {
		// The temporary file is made in the jar's own folder, so the final move stays on one file
		// system.
		File download = File.createTempFile("ale", ".jar", jar.getParentFile());
		try {
			InputStream in = new URL("http://" + ip + "/ale.jar").openStream();
			try {
				// REPLACE_EXISTING is needed because createTempFile has already made the empty
				// file.
				Files.copy(in, download.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
			Files.move(download.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			// After a successful move there is nothing left here to delete; after a failure this
			// removes the partial download.
			download.delete();
		}
	}

}
