/*
 * Shows the release notes from Version in a read-only, scrolling, word-wrapped box inside a modal
 * 640 by 480 window centred on the parent, with an OK button that closes it. open first builds the
 * widgets with createContents, then opens the shell and runs the display's event loop, and returns
 * result once the shell has gone.
 */
package uk.co.obdadex.agemame.userinterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import uk.co.obdadex.agemame.info.Version;

/**
 * Whats New: the release notes, read-only, with an OK button.
 */
public class NewVersionInfo extends Dialog {

	protected Object result;

	protected Shell shell;

	public NewVersionInfo(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Blocks in its own event loop until OK is pressed or the window is closed.
	 */
	public Object open() {
		createContents();
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				// sleep lets the thread wait until the next event comes, so the loop does not spin
				// while the dialog sits open.
				display.sleep();
			}
		}
		return result;
	}

	protected void createContents() {
		shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setSize(640, 480);
		// Centring on the parent: a parent at x 100 and 1040 wide gives 100 + (1040 - 640) / 2 =
		// 300. A parent narrower than 640 gives a negative offset, and the dialog then starts left
		// of the parent's edge.
		shell.setLocation(getParent().getLocation().x + (getParent().getSize().x - 640) / 2, getParent().getLocation().y + (getParent().getSize().y - 480) / 2);
		shell.setText("Whats New? - AGEMAME Layout Editor v" + Version.getVersion());

		Text updateText = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		updateText.setText(Version.getUpdateText());
		updateText.setBounds(10, 10, 614, 400);

		Button okButton = new Button(shell, SWT.NONE);
		okButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				shell.close();
			}
		});
		// The button lines up its right edge with the text box, 526 + 98 = 624 = 10 + 614, and
		// sits 8 pixels below the box's bottom at 10 + 400 = 410.
		okButton.setBounds(526, 418, 98, 23);
		okButton.setText("OK");
	}

}
