/*
 * Provides the editor's version from four fixed string constants and combines them in two forms:
 * the digits run together (the form UpdateDetails stores) and a dotted display form with the
 * suffix. It also provides the image folder prefix and a fixed block of release notes. Every
 * method is static and only reads constants, so any call order gives the same results.
 */
package uk.co.obdadex.agemame.info;

public class Version {
	
	/**
	 * The parts are strings, so the methods below concatenate them rather than add them as
	 * numbers.
	 */
	private static final String major="0";
	private static final String minor="8";
	private static final String increment="4";
	private static final String suffix="a";
	
	/**
	 * Joins the three parts with no separator: "0" + "8" + "4" gives "084", and the suffix is left
	 * out.
	 */
	public static String getNumericVersion(){
		return major+minor+increment;
	}
	
	/**
	 * Dotted display form with the suffix appended directly, for example "0.8.4a".
	 */
	public static String getVersion(){
	return major+"."+minor+"."+increment+suffix;
	}
	
	/**
	 * Relative folder prefix that callers put in front of image file names, as AboutDialog does to
	 * get "icons/dialogs/AboutImage.gif".
	 */
	public static String getPathToImages(){
		return "icons/";
	}

	/**
	 * Builds the release notes with the newest release first. Only the heading line calls
	 * getVersion. The headings for each release are fixed text, so changing the constants does not
	 * change them.
	 */
	public static String getUpdateText(){
		String text="";
		text+="AGEMAME Layout Editor "+getVersion()+"\n";
		text+="Copyright (c) 2006-2008, J. Doe\n";
		text+="visit http://layouteditor.example\n";
		text+="\n";
		text+="_____________________________________________________________________________________________\n";
		text+="\n";
		text+=" - v0.8.4a (8 August 2008)\n";
		text+="\n";
		// This piece has no trailing newline, so the next piece prints on the same output line.
		// The same happens wherever a piece lacks "\n".
		text+="1. Minor Update ";
		text+="   - Compatability test/release with JRE1.6.x";
		text+="\n";
		text+="_____________________________________________________________________________________________\n";		
		text+="\n";
		text+=" - New Functionality v0.8.3a -\n";
		text+="\n";
		text+="1. Preliminary implementation of the explorer tab\n";
		text+="   - Shows files in layout directory\n";
		text+="   - Allows delete/rename of files\n";
		text+="   - Allows refresh of file list\n";
		text+="   - Import new images into the project\n";
		text+="   - Allows drag of images from explorer to hierarchy tree\n";
		text+="   - Drop onto elements node to create a number of elemens based on selected images\n";
		text+="   - Drop onto an element to create images for that element\n";
		text+="\n";
		text+="2. Source/Preview Tab Changes\n";
		text+="Allows you to edit the source, then when change back the preview/hierarchy will update.  If you change the layout via the editor, when you view the source, the source will be updated";
		text+="\n";
		text+="_____________________________________________________________________________________________\n";		
		text+="\n";
		text+=" - New Functionality v0.8.2a -\n";
		text+="\n";
		text+="1. Resizes canvas (preview) based on maximum width/height in loaded layout";
		text+="\n";
		text+="_____________________________________________________________________________________________\n";
		text+="\n";
		text+=" - New Functionality v0.8.1a -\n";
		text+="\n";
		text+="1. Refresh Toolbar item\n";
		text+="Allows the ability to reload a layout file should you change it outside of the editor\n";
		text+="\n";
		text+="2. JAXB Error Resolution\n";
		text+="Removed all the castor classes, had a general code clean up, and fixed a JAXB Error to improve stability";
		text+="\n";
		text+="_____________________________________________________________________________________________\n";
		text+="\n";
		text+=" - New Functionality v0.8.0a -\n";
		text+="\n";
		text+="1. Rendering Engine\n";
		text+="Introduction of a new rendering engine powered by Sun's JAXB rather than the Open Source CASTOR XML Binding classes.  The rendering engine now works with the binding classes direct, meaning a significant increase in performance when rendering the layout to the screen.\n";
		text+="\n";
		text+="2. Additional Elements Support\n";
		text+="The renderer can now understand the following element types\n";
		text+="  * DISK\n";
		text+="  * RECT\n";
		text+="  * BEZEL\n";
		text+="  * LED7SEG\n";
		text+="  * LED14SEG\n";
		text+="  * TEXT\n";
		text+="\n";
		text+="3. Whats New/Update screen\n";
		text+="Due to the changes, a further update screen was required to download any extra JAR files required.  The update process currently only downloads the ALE Jar file and replaces it.  With the introduction of JAXB came another 3 or 4 jar files that require to be installed to the lib directory of ALE.  This screen will have already done that process for you.\n";
		text+="\n";
		text+="\n";
		text+=" - Changes -\n";
		text+="Many more bugs!\n";
		text+="\n\n";
		return text;
		}
}
