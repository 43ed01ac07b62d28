/*
 * Drives ItemsTree and ExplorerTree on a plain Shell that is disposed after each test. The first
 * test fills the hierarchy tree twice, to check that the second fill replaces the first and does
 * not add to it. It then fires Selection events by hand, so DetailsPanel fills its table for a
 * bezel and empties it for a top-level node. The second test fills the explorer twice from the
 * layout's folder and renames a file through it.
 */
package uk.co.obdadex.agemame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.co.obdadex.agemame.xmlbinding.MameLayoutManager;

public class LayoutTreesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Shell shell = new Shell();

	@After
	public void disposeShell() {
		shell.dispose();
	}

	private String copySample() throws Exception {
		File file = new File(folder.getRoot(), "sample.lay");
		Files.copy(getClass().getResourceAsStream("/sample.lay"), file.toPath());
		return file.getPath();
	}

	@Test
	public void hierarchyListsTheLayoutOnceAndShowsTheSelectedItemsProperties() throws Exception {
		DetailsPanel details = new DetailsPanel(shell);
		ItemsTree items = new ItemsTree(shell, SWT.NONE);
		// The nulls leave the other collaborators unset, which is enough for filling the tree and
		// handling the selections done here.
		items.registerDependencies(new MameLayoutManager(copySample()), null, shell, null, details, items);
		items.populateTree();
		items.populateTree();

		// Two top-level nodes; the first holds four children, the same count of elements that
		// MameLayoutManagerTest finds in this file.
		assertEquals(2, items.tree.getItemCount());
		TreeItem elements = items.tree.getItem(0);
		assertEquals(4, elements.getItemCount());
		assertEquals("halves", elements.getItem(1).getText());
		assertEquals("rect", elements.getItem(1).getItem(0).getText());
		assertEquals("disk", elements.getItem(1).getItem(1).getText());
		TreeItem view = items.tree.getItem(1).getItem(0);
		assertEquals("Main", view.getText());
		// The view node Main has six children. Each is labelled with its tag and name attribute,
		// as in "bezel lamp1".
		assertEquals(6, view.getItemCount());
		TreeItem bezel = view.getItem(1);
		assertEquals("bezel lamp1", bezel.getText());

		// notifyListeners does not move the tree's own selection, so event.item is set to give the
		// listener the item that counts as selected.
		Event event = new Event();
		event.item = bezel;
		items.tree.notifyListeners(SWT.Selection, event);
		// The details table is the panel's first child. Each row holds an attribute name in column
		// 0 and its value in column 1, and the bounds values show as "bounds x" and so on.
		Table table = (Table) details.getChildren()[0];
		assertEquals("name", table.getItem(0).getText(0));
		assertEquals("lamp1", table.getItem(0).getText(1));
		assertEquals("element", table.getItem(1).getText(0));
		assertEquals("bounds x", table.getItem(2).getText(0));
		assertEquals("110", table.getItem(2).getText(1));

		event.item = items.tree.getItem(0);
		items.tree.notifyListeners(SWT.Selection, event);
		// Selecting a top-level grouping node must clear the table to zero rows, not leave the
		// bezel's rows in place.
		assertEquals(0, table.getItemCount());
	}

	@Test
	public void explorerListsTheFolderSortedAndRenamesWithinIt() throws Exception {
		String layout = copySample();
		Files.write(new File(folder.getRoot(), "b.png").toPath(), new byte[1]);
		Files.write(new File(folder.getRoot(), "a.png").toPath(), new byte[1]);
		folder.newFolder("subfolder");
		ExplorerTree explorer = new ExplorerTree(shell, SWT.NONE);
		explorer.populateTree(layout);
		explorer.populateTree(layout);

		// The folder holds four entries, and three are listed. a.png comes first although it was
		// written after b.png, so the list is sorted, and filling twice does not double it.
		assertEquals(3, explorer.tree.getItemCount());
		TreeItem item = explorer.tree.getItem(0);
		assertEquals("a.png", item.getText());
		assertEquals("b.png", explorer.tree.getItem(1).getText());

		// rename returns something non-null when it refuses: a blank name, or the name of a file
		// that already exists. In both cases a.png is left on disk.
		assertNotNull(explorer.rename(item, " "));
		assertNotNull(explorer.rename(item, "b.png"));
		assertTrue(new File(folder.getRoot(), "a.png").isFile());

		// A null return means the rename worked, so both the tree item's text and the file on disk
		// change.
		assertNull(explorer.rename(item, "c.png"));
		assertEquals("c.png", item.getText());
		assertTrue(new File(folder.getRoot(), "c.png").isFile());
		assertTrue(!new File(folder.getRoot(), "a.png").exists());
	}

}
