package uk.co.obdadex.graphics;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Caches the images, colors and fonts that the dialogs and the main window ask for, so each is
 * made once; all members are static.
 */
public class SWTResourceManager {

	/**
	 * Keys carry their kind as a prefix, so an image path cannot match a color or font key. The
	 * map is not synchronized; Display.getCurrent() is null off the UI thread, so all calls belong
	 * on it.
	 */
	private static Map<String, Resource> resources = new HashMap<String, Resource>();

	/**
	 * Loads the image file at the path, relative to the working folder, on the first call.
	 */
	public static Image getImage(String path) {
		Image image = (Image) resources.get("image:" + path);
		if (image == null) {
			// A file that cannot be read throws SWTException and nothing is cached.
			image = new Image(Display.getCurrent(), path);
			resources.put("image:" + path, image);
		}
		return image;
	}

	public static Color getColor(int red, int green, int blue) {
		// For example, getColor(255, 0, 0) is keyed "color:255,0,0".
		String key = "color:" + red + "," + green + "," + blue;
		Color color = (Color) resources.get(key);
		if (color == null) {
			color = new Color(Display.getCurrent(), red, green, blue);
			resources.put(key, color);
		}
		return color;
	}

	public static Font getFont(String name, int height, int style) {
		String key = "font:" + name + "|" + height + "|" + style;
		Font font = (Font) resources.get(key);
		if (font == null) {
			font = new Font(Display.getCurrent(), name, height, style);
			resources.put(key, font);
		}
		return font;
	}

	/**
	 * Disposes every cached resource when the control is disposed.
	 */
	public static void registerResourceUser(Control control) {
		control.addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
				// The first registered control to be disposed empties the cache for everyone. Any
				// resource handed out earlier is then disposed, and later calls make new ones.
				for (Resource resource : resources.values()) {
					resource.dispose();
				}
				resources.clear();
			}
		});
	}

}
