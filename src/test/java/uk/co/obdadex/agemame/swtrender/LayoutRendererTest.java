/*
 * Paints the sample layout with LayoutRenderer onto a 400 by 400 off-screen image. It checks the
 * colour of chosen pixels and the largest width and height the renderer records. It also checks
 * that a repaint after MameLayoutManager.updateXml shows the edited states. The layout is copied
 * into a temporary folder next to a 2 by 2 magenta PNG written first, which the check at 10,120
 * expects to find drawn.
 */
package uk.co.obdadex.agemame.swtrender;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.co.obdadex.agemame.xmlbinding.MameLayoutManager;

public class LayoutRendererTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display = Display.getDefault();

	/**
	 * The canvas is filled white first, so any pixel the renderer leaves alone reads 255,255,255,
	 * which the "outside the disk" check relies on. The GC and image are disposed before
	 * returning, and the ImageData returned is a separate copy that outlives them.
	 */
	private ImageData paint(LayoutRenderer renderer) {
		Image canvas = new Image(display, 400, 400);
		GC gc = new GC(canvas);
		gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(0, 0, 400, 400);
		renderer.paintLayout(gc);
		gc.dispose();
		ImageData data = canvas.getImageData();
		canvas.dispose();
		return data;
	}

	private static RGB at(ImageData data, int x, int y) {
		// getPixel gives a raw value that is an index or a packed colour, depending on the image
		// depth; the palette turns either kind into an RGB.
		return data.palette.getRGB(data.getPixel(x, y));
	}

	@Test
	public void drawsEachItemInPlaceAndColorAndFollowsEdits() throws Exception {
		File layout = new File(folder.getRoot(), "sample.lay");
		Files.copy(getClass().getResourceAsStream("/sample.lay"), layout.toPath());
		Image picture = new Image(display, 2, 2);
		GC pictureGC = new GC(picture);
		pictureGC.setBackground(display.getSystemColor(SWT.COLOR_MAGENTA));
		pictureGC.fillRectangle(0, 0, 2, 2);
		pictureGC.dispose();
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { picture.getImageData() };
		loader.save(new File(folder.getRoot(), "pic.png").getPath(), SWT.IMAGE_PNG);
		picture.dispose();

		MameLayoutManager manager = new MameLayoutManager(layout.getPath());
		LayoutRenderer renderer = new LayoutRenderer(display, manager);
		ImageData data = paint(renderer);

		assertEquals("screen", new RGB(0, 0, 0), at(data, 50, 50));
		assertEquals("rect whose state is the defstate", new RGB(255, 0, 0), at(data, 130, 20));
		assertEquals("left component of the union", new RGB(0, 255, 0), at(data, 130, 70));
		assertEquals("right component of the union", new RGB(0, 0, 255), at(data, 170, 70));
		assertEquals("outside the disk", new RGB(255, 255, 255), at(data, 152, 52));
		assertEquals("lit segment b", new RGB(255, 255, 0), at(data, 290, 50));
		assertEquals("unlit segment a", new RGB(64, 64, 0), at(data, 250, 5));
		assertEquals("image beside the layout", new RGB(255, 0, 255), at(data, 10, 120));
		// The bezel of the missing element at y 300 is skipped, so the digit is the furthest edge.
		assertEquals(300, renderer.largestWidth);
		assertEquals(200, renderer.largestHeight);

		// Round trip through toXml and updateXml on the same manager. Changing defstate 1 to 0
		// must turn the rect at 130,20 from red to blue, so the renderer has to show the manager's
		// current layout on each paint, not the one it saw when built.
		manager.updateXml(manager.toXml().replace("defstate=\"1\"", "defstate=\"0\""));
		assertEquals(new RGB(0, 0, 255), at(paint(renderer), 130, 20));

		// Swapping led7seg for led14seg and setting state 256, which is bit 8 alone, tests the
		// fourteen-segment drawing. One pixel must be lit yellow and the one below it dim,
		// 64,64,0.
		manager.updateXml(manager.toXml().replace("led7seg", "led14seg").replace("defstate=\"2\"", "defstate=\"256\""));
		data = paint(renderer);
		assertEquals("state 256 lights the upper half of the centre bar", new RGB(255, 255, 0), at(data, 250, 60));
		assertEquals("and not its lower half", new RGB(64, 64, 0), at(data, 250, 140));
	}

}
