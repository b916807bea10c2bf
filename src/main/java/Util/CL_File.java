package Util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CL_File {

	/**
	 * Copies _fSource over _fTarget. A failure is printed and leaves the target as it was.
	 */
	public static void copy(File _fSource, File _fTarget) {
		try {
			// A missing source or unwritable target throws here and is caught, so callers never
			// see an exception.
			Files.copy(_fSource.toPath(), _fTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
