package uk.co.obdadex.agemame.updatemanager;

/**
 * Holds the server address and numeric version read from one update line.
 */
public class UpdateDetails {
	
	private String ip;	//ip address of server to download updates
	/**
	 * Same digit form as Version.getNumericVersion.
	 */
	private String version; //version as numeric string i.e. for V0.7.1 = 071
	  
	/**
	 * Expects text of the form "key=ip~...~key=version": the address is taken from before the
	 * first "~" and the version from after the last "~". In each part only the text after the
	 * first "=" is kept. Null or empty input returns early and leaves both fields null. Input with
	 * no "~" makes substring(0, -1) throw StringIndexOutOfBoundsException.
	 */
	public UpdateDetails (String stringToParse) {
		
		if ( (stringToParse==null) || (stringToParse.length() == 0) ) return;
		
		int first  = 0;
		int second = 0;	
		first  = stringToParse.indexOf("~");
		second = stringToParse.lastIndexOf("~");   // only the last "~" matters for the version part
		
		// IP Address is first part of string
		String ipStr = stringToParse.substring( 0, first );
		
		// Version is last part of string
		String versionStr = stringToParse.substring(second+1);
		
		// Parse string to extract values
		first 	= versionStr.indexOf("=");
		// If a part has no "=", indexOf returns -1, so substring(0) keeps the whole part.
		second 	= ipStr.indexOf("=");
		setVersion(versionStr.substring(first+1));
		setIp(ipStr.substring(second+1));
	}
	
	
	public UpdateDetails (String ip, String version){
		this.setIp(ip);
		this.setVersion(version);
		
	}
	
	public String getIp() {
		return ip;
	}
	
	
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}

}
