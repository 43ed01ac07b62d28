package uk.co.obdadex.util;

public class ObdadexStringUtil {

	public static boolean hasValue(String val){
		// Whitespace-only strings count as having a value.
		return (val != null && val.length() > 0);
	}
	
	// Returns -1 when the value is empty or not a number
	public static float stringToFloat(String val) {
		if(hasValue(val)) {
			try {
				// A real parsed -1 is indistinguishable from the failure value, so callers cannot
				// tell "-1" from bad input.
				return Float.parseFloat(val);
			}catch (NumberFormatException  nfe) {
				return -1f;
			}
		}
		return -1f;
	}
	// Returns -1 when the value is empty or not a number
	public static int stringToInt(String val) {
		if(hasValue(val)) {
			try {
				return Integer.parseInt(val);
			}catch (NumberFormatException  nfe) {
				return -1;
			}
		}
		return -1;
	}
	public static void main(String [] args) {
		System.out.println("TEST");
	}
}
