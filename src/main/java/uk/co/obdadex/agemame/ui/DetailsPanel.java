/*
 * Fills a two-column table with the attributes of whatever layout object is selected in the
 * hierarchy tree, read through its public getters. The attribute names in three fixed lists are
 * tried against each object, so only the ones its class has and that hold a value become rows.
 * Bounds and color children are found both in a shared boundsOrColor list and in separate bounds
 * and color fields, and their rows are prefixed with "bounds " or "color ".
 */
package uk.co.obdadex.agemame.ui;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import uk.co.obdadex.agemame.xmlbinding.mamelayout.Bounds;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Color;

/**
 * The Properties tab: a Property / Value table of the selected layout object's attributes.
 */
public class DetailsPanel extends Composite {

	/**
	 * These names are tried on every object. The getter name is built by upper-casing the first
	 * letter, so "defstate" calls getDefstate.
	 */
	private static final String[] ATTRIBUTES = { "name", "element", "state", "defstate", "index", "string", "file" };

	private static final String[] BOUNDS_ATTRIBUTES = { "x", "y", "width", "height", "left", "top", "right", "bottom" };

	private static final String[] COLOR_ATTRIBUTES = { "red", "green", "blue" };

	private Table table;

	public DetailsPanel(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableColumn propertyColumn = new TableColumn(table, SWT.NONE);
		propertyColumn.setText("Property");
		propertyColumn.setWidth(150);
		TableColumn valueColumn = new TableColumn(table, SWT.NONE);
		valueColumn.setText("Value");
		valueColumn.setWidth(300);
	}

	/**
	 * Lists the object's attributes, then those of its bounds and color; a node with no layout
	 * object (null) leaves the table empty.
	 */
	public void showProperties(Object layoutObject) {
		// Clears the table first, so rows from the previous selection never remain, even when the
		// new selection is null.
		table.removeAll();
		if (layoutObject == null) {
			return;
		}
		addRows("", layoutObject, ATTRIBUTES);
		List<Object> children = new ArrayList<Object>();
		// Rect and disk keep their bounds and color in one list, while text keeps them in fields.
		// Any getter that is missing or returns null adds a null, which neither instanceof test
		// matches.
		Object list = getValue(layoutObject, "boundsOrColor");
		if (list instanceof List) {
			children.addAll((List<?>) list);
		}
		children.add(getValue(layoutObject, "bounds"));
		children.add(getValue(layoutObject, "color"));
		for (Object child : children) {
			if (child instanceof Bounds) {
				addRows("bounds ", child, BOUNDS_ATTRIBUTES);
			} else if (child instanceof Color) {
				addRows("color ", child, COLOR_ATTRIBUTES);
			}
		}
	}

	private void addRows(String prefix, Object layoutObject, String[] attributes) {
		for (String attribute : attributes) {
			Object value = getValue(layoutObject, attribute);
			// Null values and list values are skipped, so unset attributes and child collections
			// never appear as rows.
			if ((value != null) && !(value instanceof List)) {
				TableItem row = new TableItem(table, SWT.NONE);
				row.setText(new String[] { prefix + attribute, value.toString() });
			}
		}
	}

	/**
	 * Calls the binding class's getter for the attribute; null where the class has none.
	 */
	private static Object getValue(Object layoutObject, String attribute) {
		try {
			// getMethod finds only public getters; a class without one returns null from the catch
			// below.
			Method getter = layoutObject.getClass().getMethod("get" + Character.toUpperCase(attribute.charAt(0)) + attribute.substring(1));
			return getter.invoke(layoutObject);
		} catch (NoSuchMethodException e) {
			return null;
		} catch (ReflectiveOperationException e) {
			// Any other reflective failure, such as a getter that throws, is rethrown unchecked
			// rather than shown as a blank row.
			throw new IllegalStateException(e);
		}
	}

}
