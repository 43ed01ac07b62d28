/*
 * Checks MameLayoutManager against the sample layout, copied into a temporary folder. It covers
 * reading the file into the binding classes, and saving then reopening it with no change. It also
 * checks that a missing file and text that is not a mamelayout are refused, and that the old
 * layout is kept when updateXml fails.
 */
package uk.co.obdadex.agemame.xmlbinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.co.obdadex.agemame.exception.LayoutParseException;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Mamelayout;
import uk.co.obdadex.io.FileUtils;

public class MameLayoutManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String copySample() throws Exception {
		File file = new File(folder.getRoot(), "sample.lay");
		Files.copy(getClass().getResourceAsStream("/sample.lay"), file.toPath());
		return file.getPath();
	}

	@Test
	public void opensLayoutAndSavesItSoItOpensAgainTheSame() throws Exception {
		MameLayoutManager manager = new MameLayoutManager(copySample());
		Mamelayout layout = manager.getMamelayout();
		assertEquals(4, layout.getElement().size());
		// The third bezel is read through left and the first through x, so both forms of Bounds
		// come through the binding.
		assertEquals(new BigDecimal("200"), layout.getView().get(0).getBezel().get(2).getBounds().getLeft());
		assertEquals(new BigDecimal("110"), layout.getView().get(0).getBezel().get(0).getBounds().getX());
		assertEquals(folder.getRoot(), manager.getLayoutFolder());

		String saved = new File(folder.getRoot(), "saved.lay").getPath();
		FileUtils.writeStringToFile(manager.toXml(), saved);
		// The two toXml outputs are compared, not the file texts, so how the sample file itself is
		// laid out does not affect the result.
		assertEquals(manager.toXml(), new MameLayoutManager(saved).toXml());
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFileThrowsFileNotFound() throws Exception {
		new MameLayoutManager(new File(folder.getRoot(), "none.lay").getPath());
	}

	@Test
	public void textThatIsNotAMamelayoutIsRefused() throws Exception {
		// The first text fails to parse at all. The second is well-formed XML whose root is rect,
		// which unmarshals into a bound class, so only the root check can refuse it. Both must
		// give a message that is not empty.
		for (String text : new String[] { "not xml at all", "<rect state=\"1\"/>" }) {
			File file = folder.newFile();
			FileUtils.writeStringToFile(text, file.getPath());
			try {
				new MameLayoutManager(file.getPath());
				fail("accepted " + text);
			} catch (LayoutParseException e) {
				assertTrue(e.getMessage(), e.getMessage().length() > 0);
			}
		}
	}

	@Test
	public void updateXmlReplacesTheLayoutAndKeepsItOnError() throws Exception {
		MameLayoutManager manager = new MameLayoutManager(copySample());
		manager.updateXml(manager.toXml().replace("name=\"Main\"", "name=\"Edited\""));
		assertEquals("Edited", manager.getMamelayout().getView().get(0).getName());
		try {
			// Unclosed markup makes unmarshalling fail before the held layout is replaced, so the
			// view keeps its edited name.
			manager.updateXml("<mamelayout><view");
			fail();
		} catch (LayoutParseException e) {
			assertEquals("Edited", manager.getMamelayout().getView().get(0).getName());
		}
	}

}
