package uk.co.obdadex.agemame.userinterface;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-alone SWT program that opens a window with a sample menu bar and runs until the window is
 * closed.
 */
public class Test {

	/**
	 * Any exception from building or running the window is printed and the program ends.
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
		// Display.getDefault is called before the Shell is created, so the no-arg Shell attaches
		// to that same display.
		final Display display = Display.getDefault();
		Shell shell = new Shell();
		shell.setSize(500, 375);
		shell.setText("SWT Application");
		shell.open();
		
		Menu menu = new Menu(shell, SWT.BAR);
		shell.setMenuBar(menu);
		
		MenuItem menuItem_2 = new MenuItem(menu, SWT.CASCADE);
		menuItem_2.setText("Menu Item");
		
		// The constructor taking a MenuItem creates a drop-down menu, which setMenu then attaches
		// to the cascade item.
		Menu menu_1 = new Menu(menuItem_2);
		menuItem_2.setMenu(menu_1);
		
		MenuItem menuItem_3 = new MenuItem(menu_1, SWT.NONE);
		menuItem_3.setText("Menu Item");
		
		MenuItem menuItem_4 = new MenuItem(menu_1, SWT.NONE);
		menuItem_4.setText("Menu Item");
		
		new MenuItem(menu_1, SWT.SEPARATOR);
		
		// CASCADE style is needed so this item can carry the submenu attached below.
		MenuItem softwareUpdatesMenuItem = new MenuItem(menu_1, SWT.CASCADE);
		softwareUpdatesMenuItem.setText("Software Updates");
		
		Menu menu_2 = new Menu(softwareUpdatesMenuItem);
		softwareUpdatesMenuItem.setMenu(menu_2);
		
		MenuItem findAndInstallMenuItem = new MenuItem(menu_2, SWT.NONE);
		findAndInstallMenuItem.addSelectionListener(
				new SelectionAdapter(){

					// These handlers are empty, so choosing the item does nothing.
					public void widgetSelected(SelectionEvent arg0) {
								
					}
				}
		);
		findAndInstallMenuItem.setText("Find and Install");
		
		MenuItem manageConfigurationMenuItem = new MenuItem(menu_2, SWT.NONE);
		
		manageConfigurationMenuItem.addSelectionListener(
				new SelectionAdapter(){

					public void widgetSelected(SelectionEvent arg0) {
								
					}
				}
		);
		manageConfigurationMenuItem.setText("Manage Configuration");
		
		new MenuItem(menu_1, SWT.SEPARATOR);

		// The event loop below keeps the program alive until the user closes the shell.
		shell.layout();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
	
	


}
