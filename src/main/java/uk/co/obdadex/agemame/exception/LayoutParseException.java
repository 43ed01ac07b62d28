package uk.co.obdadex.agemame.exception;

/**
 * Thrown when layout text is not well-formed XML or not a mamelayout document; the message is the
 * parser's own.
 */
public class LayoutParseException extends Exception {

	/**
	 * Fixed, as the class adds no serialized fields of its own.
	 */
	private static final long serialVersionUID = 1L;

	public LayoutParseException(String message, Throwable cause) {
		super(message, cause);
	}

}
