package Util;

import Application.CL_Application;

import java.io.File;

/**
 * Install folder of the program, as given on the command line or the working directory.
 */
public class CL_Path {

	/**
	 * Returns the install folder ending with a separator, so file names can be appended directly.
	 */
	public static String getDefault() {
		String sPath = CL_Application.DEFAULT_JAR;
		// Either separator counts as an ending, so a folder already ending in '/' gets no second
		// separator.
		if (!sPath.endsWith("/") && !sPath.endsWith(File.separator))
			sPath += File.separator;
		return sPath;
	}
}
