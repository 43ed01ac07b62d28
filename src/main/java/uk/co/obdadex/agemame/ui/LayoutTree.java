package uk.co.obdadex.agemame.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

import uk.co.obdadex.agemame.xmlbinding.MameLayoutManager;

/**
 * A tab panel holding one tree, bound to the loaded layout by registerDependencies.
 */
public abstract class LayoutTree extends Composite {

	protected Tree tree;

	/**
	 * Null until registerDependencies runs, so subclasses must not read it before then.
	 */
	protected MameLayoutManager layoutManager;

	protected Shell shell;

	protected DetailsPanel details;

	public LayoutTree(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		// Single selection, so code reading the selection uses only its first node.
		tree = new Tree(this, SWT.SINGLE);
	}

	/**
	 * Binds the panel to a newly loaded layout. The trees draw nothing on the preview themselves,
	 * so its GC and canvas, and the panel passed as itself, are not kept.
	 */
	public void registerDependencies(MameLayoutManager layoutManager, GC gc, Shell shell, Canvas canvas, DetailsPanel details, LayoutTree panel) {
		this.layoutManager = layoutManager;
		this.shell = shell;
		this.details = details;
	}

	/**
	 * Removes every node from the tree.
	 */
	public void empty() {
		tree.removeAll();
	}

}
