package Util;

import Application.Model.CL_Parameters;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * A new format on every call, since SimpleDateFormat is not thread-safe.
 */
public class CL_Dateformat {

	/**
	 * The format of the task dates: the pattern chosen in the parameters dialog (DATEFORMAT_IS_FR),
	 * the same one the task window lists its days in.
	 */
	public static DateFormat getddMMyyyy() {
		// The parameters file is read on every call. A missing parameter gives null, and the
		// constructor then throws NullPointerException.
		return new SimpleDateFormat(CL_Parameters.get("DATEFORMAT_IS_FR"));
	}

	public static DateFormat getyyyyMMdd() {
		// Fixed pattern, so these strings sort by date as text.
		return new SimpleDateFormat("yyyyMMdd");
	}
}
