package uk.co.obdadex.agemame.swtrender;

import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import org.eclipse.swt.widgets.Text;

import uk.co.obdadex.agemame.xmlbinding.MameLayoutManager;

/**
 * Shows the held layout as XML in the Source tab's text.
 */
public class SourceRenderer {

	private static Logger log = Logger.getLogger(SourceRenderer.class.getPackage().getName());

	private Text sourceText;

	private MameLayoutManager layoutManager;

	/**
	 * Shows the source at once, so the text never holds an earlier file's XML.
	 */
	public SourceRenderer(Text sourceText, MameLayoutManager layoutManager) {
		this.sourceText = sourceText;
		this.layoutManager = layoutManager;
		refreshSource();
	}

	/**
	 * Replaces the text with the layout's current XML. When it cannot be built, the old text stays
	 * and the failure is only logged.
	 */
	public void refreshSource() {
		try {
			sourceText.setText(layoutManager.toXml());
		} catch (JAXBException e) {
			log.severe("Unable to build the layout source: " + e);
		}
	}

}
