package uk.co.obdadex.agemame.ui;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;

import uk.co.obdadex.agemame.userinterface.GuiMenuHandling;
import uk.co.obdadex.agemame.userinterface.RenameFile;

/**
 * The Explorer tab: the files in the layout file's folder, with a pop-up menu to rename them.
 */
public class ExplorerTree extends LayoutTree {

	public ExplorerTree(Composite parent, int style) {
		super(parent, style);
		Menu popupMenu = new Menu(tree);
		MenuItem renameMenuItem = new MenuItem(popupMenu, SWT.PUSH);
		renameMenuItem.setText("Rename");
		renameMenuItem.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				// The menu can open with no node selected.
				if (tree.getSelectionCount() == 0) {
					return;
				}
				TreeItem item = tree.getSelection()[0];
				String newName = new RenameFile(shell).open(item.getText());
				if (newName != null) {
					String failure = rename(item, newName);
					if (failure != null) {
						GuiMenuHandling.showErrorDialog(shell, "renaming", item.getText(), new IOException(failure));
					}
				}
			}
		});
		tree.setMenu(popupMenu);
	}

	/**
	 * Lists the files in the folder of the layout file, sorted by name.
	 */
	public void populateTree(String layoutFile) {
		empty();
		// getAbsoluteFile gives a bare file name a parent folder, so getParentFile is not null. A
		// folder that cannot be listed leaves the tree empty.
		File[] files = new File(layoutFile).getAbsoluteFile().getParentFile().listFiles();
		if (files == null) {
			return;
		}
		// Files sort by path, so case ordering follows the platform.
		Arrays.sort(files);
		for (File file : files) {
			// Subfolders are left out.
			if (file.isFile()) {
				TreeItem item = new TreeItem(tree, SWT.NONE);
				item.setText(file.getName());
				item.setData(file);
			}
		}
	}

	/**
	 * Renames the node's file within its folder, on disk and in the tree. Returns why it failed,
	 * or null when it was renamed.
	 */
	String rename(TreeItem item, String newName) {
		File file = (File) item.getData();
		File target = new File(file.getParentFile(), newName);
		// All checks run before any change, so a refused name leaves both disk and tree as they
		// were.
		if (newName.trim().length() == 0) {
			return "The new name is empty";
		}
		if (target.exists()) {
			return "A file named " + newName + " already exists";
		}
		if (!file.renameTo(target)) {
			return "The file could not be renamed to " + newName;
		}
		item.setText(newName);
		// The node must hold the new File, or a later rename would look for the old name.
		item.setData(target);
		return null;
	}

}
