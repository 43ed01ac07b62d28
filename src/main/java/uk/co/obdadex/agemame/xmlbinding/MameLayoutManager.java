package uk.co.obdadex.agemame.xmlbinding;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import uk.co.obdadex.agemame.exception.LayoutParseException;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.Mamelayout;
import uk.co.obdadex.agemame.xmlbinding.mamelayout.ObjectFactory;

/**
 * Holds one layout file read into the mamelayout binding classes, and turns it back into XML.
 */
public class MameLayoutManager {

	private static JAXBContext context;

	private Mamelayout mamelayout;

	private File layoutFile;

	/**
	 * Reads the named file. A missing file throws FileNotFoundException; text that is not a
	 * well-formed mamelayout throws LayoutParseException with the parser's message.
	 */
	public MameLayoutManager(String filename) throws FileNotFoundException, LayoutParseException {
		// The path is made absolute so that getLayoutFolder has a parent folder even for a bare
		// name such as "a.lay".
		layoutFile = new File(filename).getAbsoluteFile();
		// This is checked before unmarshalling so that a missing file, or a folder, gives
		// FileNotFoundException and not a LayoutParseException.
		if (!layoutFile.isFile()) {
			throw new FileNotFoundException(filename + " (No such file)");
		}
		try {
			mamelayout = toMamelayout(getContext().createUnmarshaller().unmarshal(layoutFile));
		} catch (JAXBException e) {
			throw parseException(e);
		}
	}

	/**
	 * Replaces the held layout with the one in the text; on an error the held layout is kept.
	 */
	public void updateXml(String xml) throws LayoutParseException {
		try {
			// The field is assigned only after toMamelayout returns, which is what keeps the held
			// layout when the text fails.
			mamelayout = toMamelayout(getContext().createUnmarshaller().unmarshal(new StringReader(xml)));
		} catch (JAXBException e) {
			throw parseException(e);
		}
	}

	/**
	 * The held layout as indented XML text.
	 */
	public String toXml() throws JAXBException {
		// Marshallers and unmarshallers are not thread-safe, so a new one is made for each call;
		// the one context is shared.
		Marshaller marshaller = getContext().createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		StringWriter writer = new StringWriter();
		marshaller.marshal(mamelayout, writer);
		return writer.toString();
	}

	public Mamelayout getMamelayout() {
		return mamelayout;
	}

	/**
	 * The folder of the layout file, against which the layout's image files are named.
	 */
	public File getLayoutFolder() {
		return layoutFile.getParentFile();
	}

	/**
	 * The JAXBContext is costly to build and thread-safe, so it is built once and shared by every
	 * manager.
	 */
	private static synchronized JAXBContext getContext() throws JAXBException {
		if (context == null) {
			context = JAXBContext.newInstance(ObjectFactory.class);
		}
		return context;
	}

	/**
	 * Every bound class is a root element, so a document whose root is not mamelayout still
	 * unmarshals and is refused here.
	 */
	private static Mamelayout toMamelayout(Object root) throws LayoutParseException {
		if (!(root instanceof Mamelayout)) {
			throw new LayoutParseException("The root element is not mamelayout", null);
		}
		return (Mamelayout) root;
	}

	/**
	 * JAXB often leaves its own message empty and links the parser's exception instead.
	 */
	private static LayoutParseException parseException(JAXBException e) {
		Throwable cause = (e.getLinkedException() != null) ? e.getLinkedException() : e;
		// The message comes from JAXB's own text when it has one, or else from the linked parser
		// exception.
		String message = (e.getMessage() != null) ? e.getMessage() : cause.getMessage();
		return new LayoutParseException(message, cause);
	}

}
