package Util;

/**
 * Writes the numbers of a licence code as letters.
 */
public class CL_ABC {

	/**
	 * Each digit becomes a letter (0 = A ... 9 = J); the dashes stay.
	 */
	public static String convert(String _sCode) {
		StringBuilder sb = new StringBuilder();
		// "12-03" becomes "BC-AD".
		for (char c : _sCode.toCharArray())
			sb.append(Character.isDigit(c) ? (char) ('A' + c - '0') : c);
		return sb.toString();
	}
}
