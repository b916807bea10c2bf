package Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CL_Date {

	/**
	 * Today in the format of the task dates.
	 */
	public static String getddMMYYYY() {
		// Follows the DATEFORMAT_IS_FR parameter, read from the file on each call.
		return CL_Dateformat.getddMMyyyy().format(new Date());
	}

	/**
	 * Now in the time stamp pattern _sPattern, for example "HH:mm".
	 */
	public static String getDateByTimeStamp(String _sPattern) {
		// A new format on each call; an invalid pattern throws IllegalArgumentException.
		return new SimpleDateFormat(_sPattern).format(new Date());
	}
}
