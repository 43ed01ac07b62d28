package uk.co.obdadex.agemame.userinterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * The file dialog filters and the error box shared by the main window's file menu.
 */
public class GuiMenuHandling {

	/**
	 * Matches OPEN_FILTER_NAMES by index: the same index gives a filter and its label.
	 */
	public static final String[] OPEN_FILTER_EXTENSIONS = { "*.lay", "*.xml", "*.*" };

	public static final String[] OPEN_FILTER_NAMES = { "Mamelayout Files (*.lay)", "XML Files (*.xml)", "All Files (*.*)" };

	/**
	 * Shows an error box naming the action (such as "loading"), the file and the cause's message.
	 */
	public static void showErrorDialog(Shell shell, String action, String filename, Throwable cause) {
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		messageBox.setText("Error");
		// A cause with no message shows as "null".
		messageBox.setMessage("Error " + action + " [" + filename + "]\n\n" + cause.getMessage());
		messageBox.open();
	}

}
