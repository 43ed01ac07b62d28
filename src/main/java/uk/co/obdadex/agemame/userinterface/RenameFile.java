/*
 * Asks for a new file name in a modal dialog. open(default) builds the widgets, fills in the
 * default name and selects it, then pumps events until the shell is disposed. It returns the
 * entered name if the user confirmed, and null after Cancel, the title-bar close or an exception.
 * Both Enter and OK set rename and copy the text into newFileNameStr before closing, because the
 * Text widget is disposed with the shell. text and newFileNameStr are static, so all instances
 * share them and each createContents call replaces them.
 */
package uk.co.obdadex.agemame.userinterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import uk.co.obdadex.graphics.SWTResourceManager;

public class RenameFile extends Dialog {

	/**
	 * Set only by Enter or OK. open reads it after the event loop ends to decide between the
	 * copied name and null.
	 */
	private boolean rename = false;
	private Shell dialogShell;
	private static Text text;

	public RenameFile(Shell parent, int style) {
		super(parent, style);
	}

	public RenameFile(Shell parent) {
		this(parent, SWT.NONE);
	}

	/**
	 * Holds the last confirmed text. open returns it only when rename is true.
	 */
	private static String newFileNameStr;
	
	public void createContents() {
		try {
			// The shell is created on the default display rather than as a child of getParent(),
			// while it is still centred over the parent.
			dialogShell = new Shell(Display.getDefault(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			dialogShell.setSize(500, 160);
			int dialogWidth = 500;
			int dialogHeight = 160;
			
			// Same centring as the About dialog. A parent at x=0 that is 800 wide gives x = (800 -
			// 500) / 2 = 150.
			dialogShell.setLocation(
					getParent().getLocation().x + (getParent().getSize().x - dialogWidth) / 2,
					getParent().getLocation().y + (getParent().getSize().y - dialogHeight) / 2);
			dialogShell.setText("Rename File");
			
			Label pleaseEnterNewLabel = new Label(dialogShell, SWT.NONE);
			pleaseEnterNewLabel.setText("Please enter new name For File:");
			pleaseEnterNewLabel.setBounds(10, 10, 253, 13);
			text = new Text(dialogShell, SWT.BORDER);
			text.addKeyListener(
					new KeyAdapter(){
						public void keyPressed(KeyEvent event) {
							// Enter key confirms the rename
							if (event.keyCode == SWT.CR){
								rename = true;
								// The text must be read before close: after the shell is disposed,
								// getText on the Text would throw an SWTException.
								newFileNameStr = newFileName().getText();
								dialogShell.close();
							}
						}
					}
			);
			
			text.setBounds(10, 30, 463, 25);

			Button okButton = new Button(dialogShell, SWT.NONE);
			okButton.setFont(
					SWTResourceManager.getFont("", 10, SWT.BOLD)
			);
			okButton.addSelectionListener(
					new SelectionAdapter() {
						public void widgetSelected(SelectionEvent event) {
							rename = true;
							newFileNameStr = newFileName().getText();
							dialogShell.close();
						}
					}
			);
			okButton.setText("OK");
			okButton.setBounds(326, 76, 68, 23);

			Button cancelButton = new Button(dialogShell, SWT.NONE);
			cancelButton.addSelectionListener(
					new SelectionAdapter() {
						public void widgetSelected(SelectionEvent event) {
							// Cancel leaves newFileNameStr as it was, so open returns null instead
							// of a stale name.
							rename = false;
							dialogShell.close();
						}
					}
			);
			cancelButton.setText("Cancel");
			cancelButton.setBounds(400, 76, 73, 23);

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String open(String defaultValue) {
		try {
			
			// A confirm from an earlier open must not count for this one.
			rename = false;
			createContents();
			
			// A null default makes SWT's setText throw, which lands in the catch below and returns
			// null.
			newFileName().setText(defaultValue);
			
			dialogShell.open();
			dialogShell.layout();
			
			// Selecting after open means typing replaces the whole default name.
			newFileName().selectAll();
			
			Display display = getParent().getDisplay();
			
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
			// The name is returned unchecked, so it can be empty or equal to the default.
			if (rename) {
				return newFileNameStr;
			}
			
			else {
				return null;
			}
		}
		
		catch (Exception e) {
			// Returns null as a cancel does, so a caller cannot tell an error from a cancel.
			e.printStackTrace();
			return null;
		}
	}

	public Text newFileName() {
		return text;
	}

}
