/*
 * Runs as a standalone SWT program that opens a 500x375 window with a menu bar. One cascade item
 * leads to two plain items, a separator, a "Software Updates" submenu with two entries and a
 * trailing separator. open then pumps events until the user closes the window, so main returns
 * only after that.
 */
package uk.co.obdadex.agemame.userinterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class Test {

	/**
	 * Any exception while building or running the window is printed and main then returns
	 * normally.
	 */
	public static void main(String[] args) {
		try {
			Test window = new Test();
			window.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void open() {
		final Display display = Display.getDefault();
		// A Shell created with no arguments uses the default display, the same one fetched above,
		// so the loop below serves it.
		Shell shell = new Shell();
		shell.setSize(500, 375);
		shell.setText("SWT Application");
		// The menu bar is attached after the shell is shown, and it appears when setMenuBar is
		// called.
		shell.open();
		
		Menu menu = new Menu(shell, SWT.BAR);
		shell.setMenuBar(menu);
		
		MenuItem menuItem = new MenuItem(menu, SWT.CASCADE);
		menuItem.setText("Menu Item");
		
		// A menu created on an item is a drop-down, and it only opens from that item once setMenu
		// links them.
		Menu dropDownMenu = new Menu(menuItem);
		menuItem.setMenu(dropDownMenu);
		
		MenuItem firstMenuItem = new MenuItem(dropDownMenu, SWT.NONE);
		firstMenuItem.setText("Menu Item");
		
		MenuItem secondMenuItem = new MenuItem(dropDownMenu, SWT.NONE);
		secondMenuItem.setText("Menu Item");
		
		new MenuItem(dropDownMenu, SWT.SEPARATOR);
		
		MenuItem softwareUpdatesMenuItem = new MenuItem(dropDownMenu, SWT.CASCADE);
		softwareUpdatesMenuItem.setText("Software Updates");
		
		// The same pattern one level deeper: this cascade item opens its own drop-down as a
		// submenu.
		Menu softwareUpdatesMenu = new Menu(softwareUpdatesMenuItem);
		softwareUpdatesMenuItem.setMenu(softwareUpdatesMenu);
		
		MenuItem findAndInstallMenuItem = new MenuItem(softwareUpdatesMenu, SWT.NONE);
		findAndInstallMenuItem.addSelectionListener(
				new SelectionAdapter(){

					public void widgetSelected(SelectionEvent event) {
								
					}
				}
		);
		findAndInstallMenuItem.setText("Find and Install");
		
		MenuItem manageConfigurationMenuItem = new MenuItem(softwareUpdatesMenu, SWT.NONE);
		
		manageConfigurationMenuItem.addSelectionListener(
				new SelectionAdapter(){

					public void widgetSelected(SelectionEvent event) {
								
					}
				}
		);
		manageConfigurationMenuItem.setText("Manage Configuration");
		
		new MenuItem(dropDownMenu, SWT.SEPARATOR);

		shell.layout();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
	
	


}
