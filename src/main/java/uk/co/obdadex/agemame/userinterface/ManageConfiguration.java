/*
 * Edits two persistent settings, whether updates are checked at start and the update address, in a
 * small modal dialog. open builds the window and then runs a nested event loop until the shell is
 * disposed. OK writes both settings before closing; Cancel and the window's close box close
 * without writing. The version label is read-only.
 */
package uk.co.obdadex.agemame.userinterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import uk.co.obdadex.agemame.info.Version;
import uk.co.obdadex.util.PersistentSettings;

/**
 * Shows the version and the update settings; OK stores them, Cancel leaves them.
 */
public class ManageConfiguration extends Dialog {

	/**
	 * Returned by open.
	 */
	protected Object result;

	protected Shell shell;

	public ManageConfiguration(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Blocks in its own event loop until OK or Cancel is pressed or the window is closed.
	 */
	public Object open() {
		// createContents makes the shell, so it must run before the shell is opened.
		createContents();
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		// Events are dispatched here until the shell is disposed, so open does not return until
		// the dialog is closed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	protected void createContents() {
		shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setSize(506, 200);
		// Centres the 506 by 200 window on its parent. Example: a parent at x 100 that is 1006
		// wide puts the dialog at x 350.
		shell.setLocation(getParent().getLocation().x + (getParent().getSize().x - 506) / 2, getParent().getLocation().y + (getParent().getSize().y - 200) / 2);
		shell.setText("Manage Configuration");

		Label versionLabel = new Label(shell, SWT.NONE);
		versionLabel.setText("AGEMAME Layout Editor Version: " + Version.getVersion());
		versionLabel.setBounds(10, 10, 480, 20);

		final Button autoCheckButton = new Button(shell, SWT.CHECK);
		autoCheckButton.setText("Check for updates at start");
		// An unset value counts as "true", so checking is on by default; any other stored text, in
		// any case, leaves the box unticked.
		autoCheckButton.setSelection(PersistentSettings.getPropertyValue("UPDATE.AUTO", "true").equalsIgnoreCase("true"));
		autoCheckButton.setBounds(10, 40, 480, 20);

		Label urlLabel = new Label(shell, SWT.NONE);
		urlLabel.setText("Update address:");
		urlLabel.setBounds(10, 72, 110, 20);

		final Text urlText = new Text(shell, SWT.BORDER);
		// An unset address shows as an empty field.
		urlText.setText(PersistentSettings.getPropertyValue("UPDATE.URL", ""));
		urlText.setBounds(125, 70, 365, 25);

		Button okButton = new Button(shell, SWT.NONE);
		okButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Stored as "true" or "false", which the read above accepts without regard to
				// case.
				PersistentSettings.setProperty("UPDATE.AUTO", String.valueOf(autoCheckButton.getSelection()));
				// Trimmed, so stray spaces typed around the address are not stored.
				PersistentSettings.setProperty("UPDATE.URL", urlText.getText().trim());
				shell.close();
			}
		});
		okButton.setText("OK");
		okButton.setBounds(288, 130, 98, 23);

		Button cancelButton = new Button(shell, SWT.NONE);
		cancelButton.addSelectionListener(new SelectionAdapter() {
			// Closes without writing, so both settings keep their earlier values.
			public void widgetSelected(SelectionEvent event) {
				shell.close();
			}
		});
		cancelButton.setText("Cancel");
		cancelButton.setBounds(392, 130, 98, 23);
	}

}
