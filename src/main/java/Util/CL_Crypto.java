package Util;

/**
 * Character shift cipher of the stored dates and user names. Characters outside printable ASCII
 * are kept, so the result is always printable XML text.
 */
public class CL_Crypto {

	/**
	 * Shifts each character by the key plus its position.
	 */
	public static String cr(String _sText, int _iKey) {
		StringBuilder sb = new StringBuilder();
		// Adding the position makes equal characters encrypt differently.
		for (int i = 0; i < _sText.length(); i++)
			sb.append(shift(_sText.charAt(i), _iKey + i));
		return sb.toString();
	}

	/**
	 * Undoes cr with the same key.
	 */
	public static String decr(String _sText, int _iKey) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _sText.length(); i++)
			sb.append(shift(_sText.charAt(i), -(_iKey + i)));
		return sb.toString();
	}

	/**
	 * Reads the older form: the text reversed, each character shifted by the key alone.
	 */
	public static String decr2(String _sText, int _iKey) {
		StringBuilder sb = new StringBuilder();
		// Reads from the end, undoing the reversal of the older form.
		for (int i = _sText.length() - 1; i >= 0; i--)
			sb.append(shift(_sText.charAt(i), -_iKey));
		return sb.toString();
	}

	private static char shift(char _c, int _iShift) {
		// Spaces, control and non-ASCII characters pass through unchanged.
		if (_c < 33 || _c > 126)
			return _c;
		// 94 printable characters; floorMod keeps negative shifts in range. Key 3 at position 0:
		// 'A' (65) gives 33 + (32+3) mod 94 = 68, 'D'.
		return (char) (33 + Math.floorMod(_c - 33 + _iShift, 94));
	}
}
