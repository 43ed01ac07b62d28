/*
 * Builds a two-branch tree from the manager's current layout: under "Elements", each element with
 * its shape, text, image and LED parts; under "Views", each view with its screens, backdrops,
 * bezels and overlays. Every node except the two branch headings carries its layout object as
 * data. Selecting a node hands that object to the details panel. The heading nodes carry no data,
 * so selecting one empties the table.
 */
package uk.co.obdadex.agemame.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

import uk.co.obdadex.agemame.xmlbinding.mamelayout.Backdrop;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Element;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Mamelayout;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Screen;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.View;

/**
 * The Layout Hierarchy tab: the layout's elements with their components, and its views with
 * their items. Selecting a node shows its object in the Properties tab.
 */
public class ItemsTree extends LayoutTree {

	/**
	 * The listener reads details, which registerDependencies sets, so that call must come before
	 * the user selects a node.
	 */
	public ItemsTree(Composite parent, int style) {
		super(parent, style);
		tree.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				details.showProperties(event.item.getData());
			}
		});
	}

	/**
	 * Rebuilds the whole tree from the manager's current layout.
	 */
	public void populateTree() {
		// Emptied first, so rebuilding after an edit never duplicates nodes.
		empty();
		Mamelayout layout = layoutManager.getMamelayout();

		TreeItem elementsNode = new TreeItem(tree, SWT.NONE);
		elementsNode.setText("Elements");
		for (Element element : layout.getElement()) {
			TreeItem elementNode = addNode(elementsNode, element.getName(), element);
			List<Object> components = new ArrayList<Object>();
			components.addAll(element.getRect());
			components.addAll(element.getDisk());
			components.addAll(element.getText());
			components.addAll(element.getImage());
			// Each LED getter gives at most one part, unlike the lists above; an absent one adds
			// null, and the check below skips it.
			components.add(element.getLed7Seg());
			components.add(element.getLed14Seg());
			components.add(element.getLed16Seg());
			components.add(element.getLed14Segsc());
			components.add(element.getLed16Segsc());
			for (Object component : components) {
				if (component != null) {
					// The label is the class's simple name in lower case, for example "rect" or
					// "led7seg".
					addNode(elementNode, component.getClass().getSimpleName().toLowerCase(), component);
				}
			}
		}
		elementsNode.setExpanded(true);

		TreeItem viewsNode = new TreeItem(tree, SWT.NONE);
		viewsNode.setText("Views");
		for (View view : layout.getView()) {
			TreeItem viewNode = addNode(viewsNode, view.getName(), view);
			for (Screen screen : view.getScreen()) {
				addNode(viewNode, "screen " + screen.getIndex(), screen);
			}
			for (Backdrop backdrop : view.getBackdrop()) {
				addNode(viewNode, "backdrop " + backdrop.getElement(), backdrop);
			}
			for (View.Bezel bezel : view.getBezel()) {
				// A bezel is labelled by its own name when it has one, and otherwise by the
				// element it draws.
				addNode(viewNode, "bezel " + ((bezel.getName() != null) ? bezel.getName() : bezel.getElement()), bezel);
			}
			for (View.Overlay overlay : view.getOverlay()) {
				addNode(viewNode, "overlay " + overlay.getElement(), overlay);
			}
		}
		viewsNode.setExpanded(true);
	}

	private TreeItem addNode(TreeItem parent, String text, Object data) {
		TreeItem node = new TreeItem(parent, SWT.NONE);
		// String.valueOf turns a missing name into the text "null", so an unnamed element or view
		// still gets a visible node.
		node.setText(String.valueOf(text));
		node.setData(data);
		return node;
	}

}
