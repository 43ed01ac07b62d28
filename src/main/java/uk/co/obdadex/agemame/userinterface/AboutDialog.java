package uk.co.obdadex.agemame.userinterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import uk.co.obdadex.agemame.info.Version;
import uk.co.obdadex.graphics.SWTResourceManager;

public class AboutDialog extends Dialog {

	/**
	 * Kept as a field so getVersionLabel can return it. It stays null until createContents has
	 * run.
	 */
	private Label versionLabel;
	private StyledText aboutDialogText;
	protected Object result;

	protected Shell shell;

	public AboutDialog(Shell parent, int style) {
		super(parent, style);
	}

	public AboutDialog(Shell parent) {
		this(parent, SWT.NONE);
	}

	/**
	 * This method must run on the UI thread of the parent's display, because it creates SWT
	 * widgets and pumps that display's events.
	 */
	public Object open() {
		createContents();
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		// readAndDispatch returns false when no events are waiting, and sleep then blocks until
		// one arrives. The loop ends once OK or the title-bar close has disposed the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	protected void createContents() {
		// APPLICATION_MODAL stops input to the application's other windows while this one is open.
		shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setSize(506, 309);

		// Must match the setSize values above so the dialog centres over its parent. The position
		// is the parent's screen position plus half of what the parent's size leaves over.
		int dialogWidth = 506;
		int dialogHeight = 309;

		// Centres the dialog over the parent. With the parent at x=100 and 1000 wide, x = 100 +
		// (1000 - 506) / 2 = 347. If the parent is narrower than 506, the offset goes negative and
		// the dialog starts left of the parent.
		shell.setLocation(
				getParent().getLocation().x + (getParent().getSize().x - dialogWidth) / 2,
				getParent().getLocation().y + (getParent().getSize().y - dialogHeight) / 2);

		shell.setText("About AGEMAME Layout Editor");

		Canvas canvas = new Canvas(shell, SWT.NONE);
		canvas.setBounds(0, 0, 115, 164);
		canvas.setBackgroundImage(
				SWTResourceManager.getImage(
						Version.getPathToImages() + 
						"dialogs/AboutImage.gif"
				)
		);

		Composite composite = new Composite(shell, SWT.BORDER);
		composite.setBackground(
				Display.getCurrent().getSystemColor(SWT.COLOR_WHITE)
		);
		// The panel starts at the same corner as the 115-wide picture canvas, so every label
		// inside it is placed at x=120 or more, clear of the picture.
		composite.setBounds(0, 0, 500, 166);

		Label agemameLayoutEditorLabel = new Label(composite, SWT.SHADOW_NONE);
		agemameLayoutEditorLabel.setBackground(
				Display.getCurrent().getSystemColor(SWT.COLOR_WHITE)
		);
		agemameLayoutEditorLabel.setText("AGEMAME Layout Editor");
		agemameLayoutEditorLabel.setBounds(120, 5, 130, 13);

		versionLabel = new Label(composite, SWT.SHADOW_NONE);
		versionLabel.setBounds(120, 30, 330, 13);
		// An RGB white that matches the system white used on the panel and the other labels.
		versionLabel.setBackground(SWTResourceManager.getColor(255, 255, 255));
		versionLabel.setText("Version: " +
				Version.getVersion());

		Label copyrightLabel = new Label(composite, SWT.SHADOW_NONE);
		copyrightLabel.setBounds(120, 55, 301, 13);
		copyrightLabel.setBackground(SWTResourceManager.getColor(255, 255, 255));
		copyrightLabel.setText("(C) Copyright J. Doe 2006-2007.  All rights reserved.");

		Label visitLabel = new Label(composite, SWT.NONE);
		visitLabel.setBackground(
				Display.getCurrent().getSystemColor(SWT.COLOR_WHITE)
		);
		visitLabel.setText("Visit");
		visitLabel.setBounds(120, 71, 25, 13);

		Link websiteLink = new Link(composite, SWT.NONE);
		websiteLink.setBackground(
				Display.getCurrent().getSystemColor(SWT.COLOR_WHITE)
		);
		websiteLink.setText(
				"<a href=\"http://layouteditor.example\">http://layouteditor.example</a>"
		);
		// Starts at x=145, just past the "Visit" label, which spans x=120 to x=145.
		websiteLink.setBounds(145, 71, 159, 13);

		Label thisProductIncludesLabel = new Label(composite, SWT.NONE);
		thisProductIncludesLabel.setBackground(
				Display.getCurrent().getSystemColor(SWT.COLOR_WHITE)
		);
		thisProductIncludesLabel.setText(
				"This product includes software developed by the"
		);
		thisProductIncludesLabel.setBounds(120, 100, 330, 13);

		Link apacheLink = new Link(composite, SWT.NONE);
		apacheLink.setBackground(
				Display.getCurrent().getSystemColor(SWT.COLOR_WHITE)
		);
		apacheLink.setText("Apache Software Foundation " +
				"<a href=\"http://www.apache.org\">http://www.apache.org</a>"
		);
		apacheLink.setBounds(120, 113, 301, 13);

		Link eclipseLink = new Link(composite, SWT.NONE);
		eclipseLink.setBounds(120, 126, 301, 13);
		eclipseLink.setBackground(
				SWTResourceManager.getColor(255, 255, 255)
		);
		eclipseLink.setText("Eclipse Foundation " +
				"<a href=\"http://www.eclipse.org\">http://www.eclipse.org</a>"
		);

		// Both buttons are children of the shell, not the panel, so they sit below the 166-high
		// panel at y=244.
		Button licenceButton = new Button(shell, SWT.NONE);
		licenceButton.addSelectionListener(
				new SelectionAdapter(){
					public void widgetSelected(SelectionEvent event){
						// The message box is owned by this dialog's shell, so it stays modal over
						// it. Its text is built on each click, so the current version is always
						// shown.
						MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);

						String messageText = "";
						messageText += "AGEMAME Layout Editor v" + Version.getVersion() + "\n";
						messageText += "Copyright (c) 2006-2007 by J. Doe\n";
						messageText += "Visit http://layouteditor.example\n\n";
						messageText += "AGEMAME\n" +
						"Copyright (C) 2004-2007 by R. Roe and the " +
						"AGEMAME Development Team.\n";
						messageText += "Visit http://emulator.example/agemame/ " +
						"for more information.\n\n";
						messageText += "MAME\n";
						messageText += "Copyright (c) 1997-2005, " +
						"Sam Sample and the MAME team\n";
						messageText += "All rights reserved.";
						messageBox.setMessage(messageText);
						messageBox.open();
					}
				}
		);

		licenceButton.setText("Licence");
		licenceButton.setBounds(271, 244, 115, 23);

		Button okButton = new Button(shell, SWT.NONE);
		okButton.addSelectionListener(
				new SelectionAdapter(){
					public void widgetSelected(SelectionEvent event){
						// Closing disposes the shell, which ends the event loop in open.
						shell.close();
					}
				}
				);
		okButton.setBounds(392, 244, 98, 23);
		okButton.setText("OK");

	}

	public String buildAboutText(){
		String aboutText = "";
		aboutText += "AGEMAME Layout Editor\n\n";
		aboutText += "Version: " +
		Version.getVersion();
		aboutText +="\n\n";
		aboutText += "(c) Copyright J.Doe 2006-2007. All rights reserved\n" ;
		return aboutText;
	}

	public StyledText getAboutDialogText(){
		return aboutDialogText;
	}

	public Label getVersionLabel() {
		return versionLabel;
	}

}
