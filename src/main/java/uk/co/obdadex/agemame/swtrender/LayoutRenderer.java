/*
 * Draws a mamelayout's first view onto an SWT graphics context, so the preview matches the layout
 * held by the manager. paintLayout draws the view's items in a fixed order: backdrops, black
 * screen areas, overlays, then bezels, so later kinds cover earlier ones. For each item, paintItem
 * finds the named element, maps its components into the item's bounds, and draws the LED segments
 * from the element's default state. Each color, font and image made during one paint is kept in
 * paintResources and disposed in paintLayout's finally block. The paint also records the furthest
 * right and bottom edges in largestWidth and largestHeight.
 */
package uk.co.obdadex.agemame.swtrender;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;

import uk.co.obdadex.agemame.xmlbinding.MameLayoutManager;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Backdrop;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Bounds;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Disk;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Element;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Mamelayout;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Rect;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Screen;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Text;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.View;
import uk.co.obdadex.util.ObdadexStringUtil;

/**
 * Draws the first view of the held layout, one layout unit to a pixel. The layout is read from
 * the manager on every paint, so edits made in the Source tab show on the next one.
 */
public class LayoutRenderer {

	/**
	 * Segments of a 7-segment digit, a to g, as corner points in a unit box; bit 0 of the state
	 * lights the first.
	 */
	private static final double[][] SEGMENTS_7 = {
		{ 0.15, 0.0, 0.85, 0.0, 0.85, 0.1, 0.15, 0.1 },
		{ 0.85, 0.05, 0.95, 0.05, 0.95, 0.5, 0.85, 0.5 },
		{ 0.85, 0.5, 0.95, 0.5, 0.95, 0.95, 0.85, 0.95 },
		{ 0.15, 0.9, 0.85, 0.9, 0.85, 1.0, 0.15, 1.0 },
		{ 0.05, 0.5, 0.15, 0.5, 0.15, 0.95, 0.05, 0.95 },
		{ 0.05, 0.05, 0.15, 0.05, 0.15, 0.5, 0.05, 0.5 },
		{ 0.15, 0.45, 0.85, 0.45, 0.85, 0.55, 0.15, 0.55 }
	};

	/**
	 * A 14-segment digit: the seven above with the middle split in two, then the upper and lower
	 * halves of the centre bar, and the lower-left, upper-left, upper-right and lower-right
	 * diagonals.
	 */
	private static final double[][] SEGMENTS_14 = {
		SEGMENTS_7[0], SEGMENTS_7[1], SEGMENTS_7[2], SEGMENTS_7[3], SEGMENTS_7[4], SEGMENTS_7[5],
		{ 0.15, 0.45, 0.48, 0.45, 0.48, 0.55, 0.15, 0.55 },
		{ 0.52, 0.45, 0.85, 0.45, 0.85, 0.55, 0.52, 0.55 },
		{ 0.45, 0.12, 0.55, 0.12, 0.55, 0.43, 0.45, 0.43 },
		{ 0.45, 0.57, 0.55, 0.57, 0.55, 0.88, 0.45, 0.88 },
		{ 0.39, 0.57, 0.45, 0.57, 0.23, 0.88, 0.17, 0.88 },
		{ 0.17, 0.12, 0.23, 0.12, 0.45, 0.43, 0.39, 0.43 },
		{ 0.77, 0.12, 0.83, 0.12, 0.61, 0.43, 0.55, 0.43 },
		{ 0.55, 0.57, 0.61, 0.57, 0.83, 0.88, 0.77, 0.88 }
	};

	/**
	 * Warnings about skipped items and unloadable images go here, so a bad item never stops the
	 * rest of the paint.
	 */
	private static Logger log = Logger.getLogger(LayoutRenderer.class.getPackage().getName());

	/**
	 * Furthest right and bottom edges reached by the last paint, each rounded up to a whole pixel;
	 * both are reset to 0 at the start of every paint.
	 */
	public int largestWidth = 0;
	public int largestHeight = 0;

	/**
	 * Used to make colors, fonts and images, and to read the screen DPI when sizing text.
	 */
	private Display display;

	/**
	 * Read on every paint rather than cached here; it also gives the folder that image file names
	 * are resolved against.
	 */
	private MameLayoutManager layoutManager;

	/**
	 * The colors, fonts and images made during one paint, disposed when it ends.
	 */
	private List<Resource> paintResources = new ArrayList<Resource>();

	public LayoutRenderer(Display display, MameLayoutManager layoutManager) {
		this.display = display;
		this.layoutManager = layoutManager;
	}

	/**
	 * Draws backdrops, screens, overlays and bezels of the first view in that order, and records
	 * the furthest right and bottom edges drawn.
	 */
	public void paintLayout(GC gc) {
		// Reset first, so a layout that has shrunk since the last paint reports its new, smaller
		// extent.
		largestWidth = 0;
		largestHeight = 0;
		Mamelayout layout = layoutManager.getMamelayout();
		// A layout with no view leaves both extents at 0 and draws nothing.
		if (layout.getView().isEmpty()) {
			return;
		}
		View view = layout.getView().get(0);
		// The finally block disposes the resources even if a draw throws, so no native color, font
		// or image handle outlives the paint.
		try {
			for (Backdrop backdrop : view.getBackdrop()) {
				paintItem(gc, layout, "backdrop", backdrop.getElement(), backdrop.getBounds());
			}
			for (Screen screen : view.getScreen()) {
				if (screen.getBounds() == null) {
					log.warning("Screen " + screen.getIndex() + " has no bounds - skipped");
					continue;
				}
				double[] area = toArea(screen.getBounds());
				// The system black is owned by the display, so it is not added to paintResources
				// and is not disposed.
				gc.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
				gc.fillRectangle(toRectangle(area));
				extendLargest(area);
			}
			for (View.Overlay overlay : view.getOverlay()) {
				paintItem(gc, layout, "overlay", overlay.getElement(), overlay.getBounds());
			}
			for (View.Bezel bezel : view.getBezel()) {
				paintItem(gc, layout, "bezel", bezel.getElement(), bezel.getBounds());
			}
		} finally {
			for (Resource resource : paintResources) {
				resource.dispose();
			}
			paintResources.clear();
		}
	}

	/**
	 * Draws the named element into the item's bounds: the union of the element's component bounds
	 * maps onto them, and a component without bounds fills them.
	 */
	private void paintItem(GC gc, Mamelayout layout, String kind, String elementName, Bounds bounds) {
		// The loop does not stop at the first match, so when two elements share a name the later
		// one is drawn.
		Element element = null;
		for (Element candidate : layout.getElement()) {
			if ((elementName != null) && elementName.equals(candidate.getName())) {
				element = candidate;
			}
		}
		if ((element == null) || (bounds == null)) {
			log.warning("The " + kind + " of element [" + elementName + "] has no element or no bounds - skipped");
			return;
		}
		double[] area = toArea(bounds);
		extendLargest(area);
		// Only the default state is drawn, and a missing defstate counts as 0; it picks the
		// state-tagged components and sets the lit LED segments.
		int state = (element.getDefstate() == null) ? 0 : element.getDefstate().intValue();

		// The union of every component's bounds, in the element's own units, becomes the frame
		// that is stretched onto the item's area; images never report bounds here, so they add
		// nothing to it.
		double[] union = null;
		List<Object> components = new ArrayList<Object>();
		components.addAll(element.getRect());
		components.addAll(element.getDisk());
		components.addAll(element.getText());
		components.addAll(element.getImage());
		for (Object component : components) {
			Bounds componentBounds = findChild(component, Bounds.class);
			if (componentBounds != null) {
				double[] c = toArea(componentBounds);
				if (union == null) {
					union = c;
				} else {
					double left = Math.min(union[0], c[0]);
					double top = Math.min(union[1], c[1]);
					union = new double[] { left, top, Math.max(union[0] + union[2], c[0] + c[2]) - left, Math.max(union[1] + union[3], c[1] + c[3]) - top };
				}
			}
		}

		for (Object component : components) {
			String componentState = findState(component);
			// A component with no state is always drawn; one with a state is drawn only when that
			// state equals the default state.
			if ((componentState != null) && (ObdadexStringUtil.stringToInt(componentState) != state)) {
				continue;
			}
			double[] target = area;
			Bounds componentBounds = findChild(component, Bounds.class);
			// A component with no bounds, such as any image, fills the whole area. A union with
			// zero width or height also makes it fill the area, which avoids dividing by zero.
			if ((componentBounds != null) && (union[2] > 0) && (union[3] > 0)) {
				double[] c = toArea(componentBounds);
				// Example: area {100,100,200,100}, union {0,0,50,25} and component {25,0,25,25}
				// give the target {200,100,100,100}, since both axes scale by 4.
				target = new double[] { area[0] + (c[0] - union[0]) * area[2] / union[2], area[1] + (c[1] - union[1]) * area[3] / union[3], c[2] * area[2] / union[2], c[3] * area[3] / union[3] };
			}
			paintComponent(gc, component, target);
		}
		if (element.getLed7Seg() != null) {
			paintSegments(gc, SEGMENTS_7, element.getLed7Seg().getColor(), state, area);
		}
		if (element.getLed14Seg() != null) {
			paintSegments(gc, SEGMENTS_14, element.getLed14Seg().getColor(), state, area);
		}
	}

	private void paintComponent(GC gc, Object component, double[] target) {
		Rectangle r = toRectangle(target);
		uk.co.obdadex.agemame.xmlbinding.mamelayout.Color color = findChild(component, uk.co.obdadex.agemame.xmlbinding.mamelayout.Color.class);
		if (component instanceof Rect) {
			gc.setBackground(makeColor(color, 1.0));
			gc.fillRectangle(r);
		} else if (component instanceof Disk) {
			gc.setBackground(makeColor(color, 1.0));
			gc.fillOval(r.x, r.y, r.width, r.height);
		} else if (component instanceof Text) {
			String string = ((Text) component).getString();
			if (string == null) {
				return;
			}
			// Converts the pixel height to points at the screen's vertical DPI. Example: 24 pixels
			// at 96 DPI gives 18 points; the result is never less than 1.
			int points = Math.max(1, r.height * 72 / display.getDPI().y);
			Font font = new Font(display, display.getSystemFont().getFontData()[0].getName(), points, SWT.NORMAL);
			paintResources.add(font);
			gc.setFont(font);
			gc.setForeground(makeColor(color, 1.0));
			Point extent = gc.textExtent(string);
			// Centres the text in the target rectangle; the final true draws it with a transparent
			// background.
			gc.drawText(string, r.x + (r.width - extent.x) / 2, r.y + (r.height - extent.y) / 2, true);
		} else {
			String file = ((uk.co.obdadex.agemame.xmlbinding.mamelayout.Image) component).getFile();
			try {
				// The file name is resolved against the layout's folder. If loading throws
				// SWTException, the image is logged and skipped while the rest still draws.
				Image image = new Image(display, new File(layoutManager.getLayoutFolder(), String.valueOf(file)).getPath());
				paintResources.add(image);
				Rectangle size = image.getBounds();
				gc.drawImage(image, 0, 0, size.width, size.height, r.x, r.y, r.width, r.height);
			} catch (SWTException e) {
				log.warning("Unable to load image [" + file + "]: " + e.getMessage());
			}
		}
	}

	/**
	 * Lit segments take the color, unlit ones a quarter of it.
	 */
	private void paintSegments(GC gc, double[][] segments, uk.co.obdadex.agemame.xmlbinding.mamelayout.Color color, int state, double[] area) {
		Color lit = makeColor(color, 1.0);
		Color unlit = makeColor(color, 0.25);
		for (int i = 0; i < segments.length; i++) {
			int[] points = new int[segments[i].length];
			for (int p = 0; p < points.length; p += 2) {
				// Maps the unit-box corners onto the area. Example: with area {100,50,20,40}, the
				// corner (0.15,0.0) lands at (103,50).
				points[p] = (int) Math.round(area[0] + segments[i][p] * area[2]);
				points[p + 1] = (int) Math.round(area[1] + segments[i][p + 1] * area[3]);
			}
			// Bit i of the state lights segment i. Example: state 6 sets bits 1 and 2, which light
			// only the two right-hand segments and show a 1.
			gc.setBackground(((state >> i) & 1) == 1 ? lit : unlit);
			gc.fillPolygon(points);
		}
	}

	/**
	 * Color channels run from 0 to 1; a missing color or channel counts as full.
	 */
	private Color makeColor(uk.co.obdadex.agemame.xmlbinding.mamelayout.Color color, double brightness) {
		int[] rgb = new int[3];
		BigDecimal[] channels = (color == null) ? new BigDecimal[3] : new BigDecimal[] { color.getRed(), color.getGreen(), color.getBlue() };
		for (int i = 0; i < 3; i++) {
			double value = (channels[i] == null) ? 1.0 : channels[i].doubleValue();
			// Each channel is clamped to 0..1 before brightness is applied. Example: red 0.5 at
			// brightness 0.25 gives round(31.875) = 32, and a missing color gives white.
			rgb[i] = (int) Math.round(Math.max(0, Math.min(1, value)) * brightness * 255);
		}
		Color swtColor = new Color(display, rgb[0], rgb[1], rgb[2]);
		paintResources.add(swtColor);
		return swtColor;
	}

	/**
	 * The bounds or color of a component: rect and disk hold them in one list, text in fields.
	 */
	private static <T> T findChild(Object component, Class<T> type) {
		if (component instanceof Rect) {
			// Rect and disk children share one mixed list, so the first child of the wanted class
			// is taken.
			return firstOfType(((Rect) component).getBoundsOrColor(), type);
		}
		if (component instanceof Disk) {
			return firstOfType(((Disk) component).getBoundsOrColor(), type);
		}
		if (component instanceof Text) {
			Text text = (Text) component;
			// Text keeps its bounds and color as separate fields, so the requested class picks
			// which one to return.
			return type.cast(type == Bounds.class ? text.getBounds() : text.getColor());
		}
		// Images and any other object give null, which leaves them without their own bounds or
		// color.
		return null;
	}

	private static <T> T firstOfType(List<Object> children, Class<T> type) {
		for (Object child : children) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
		}
		return null;
	}

	private static String findState(Object component) {
		if (component instanceof Rect) {
			return ((Rect) component).getState();
		}
		if (component instanceof Disk) {
			return ((Disk) component).getState();
		}
		if (component instanceof Text) {
			return ((Text) component).getState();
		}
		BigInteger state = ((uk.co.obdadex.agemame.xmlbinding.mamelayout.Image) component).getState();
		// The image state is a number, so it is turned into a string and compared the same way as
		// the other components' states.
		return (state == null) ? null : state.toString();
	}

	/**
	 * x, y, width and height from either form of bounds; a missing value counts as 0.
	 */
	private static double[] toArea(Bounds bounds) {
		// Setting any one of the four edges selects the edge form. Example: left 10, top 5, right
		// 30, bottom 15 gives {10,5,20,10}; if only right is 30, left counts as 0 and the width is
		// 30.
		if ((bounds.getLeft() != null) || (bounds.getRight() != null) || (bounds.getTop() != null) || (bounds.getBottom() != null)) {
			double left = value(bounds.getLeft());
			double top = value(bounds.getTop());
			return new double[] { left, top, value(bounds.getRight()) - left, value(bounds.getBottom()) - top };
		}
		return new double[] { value(bounds.getX()), value(bounds.getY()), value(bounds.getWidth()), value(bounds.getHeight()) };
	}

	private static double value(BigDecimal value) {
		return (value == null) ? 0 : value.doubleValue();
	}

	private static Rectangle toRectangle(double[] area) {
		int x = (int) Math.round(area[0]);
		int y = (int) Math.round(area[1]);
		// The two edges are rounded rather than the width, so areas that share an edge meet
		// without a gap. Example: x 0.4 with width 1.2 gives x 0 and width round(1.6) = 2.
		return new Rectangle(x, y, (int) Math.round(area[0] + area[2]) - x, (int) Math.round(area[1] + area[3]) - y);
	}

	private void extendLargest(double[] area) {
		// Example: an area at x 10.2 with width 5 ends at 15.2, which raises largestWidth to at
		// least 16.
		largestWidth = Math.max(largestWidth, (int) Math.ceil(area[0] + area[2]));
		largestHeight = Math.max(largestHeight, (int) Math.ceil(area[1] + area[3]));
	}

}
