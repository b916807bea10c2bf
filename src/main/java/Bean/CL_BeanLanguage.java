package Bean;

/**
 * A language of the languages file: its code, its name and the encoding of its translations.
 */
public class CL_BeanLanguage {
	private String m_sCode = "";
	private String m_sCountry = "";
	/**
	 * A record without LNG_ENCODING still gets UTF-8. Code and name start empty, not null.
	 */
	private String m_sEncoding = "UTF-8";

	public String getCode() {
		return m_sCode;
	}
	public String getCountry() {
		return m_sCountry;
	}
	public String getEncoding() {
		return m_sEncoding;
	}
	public void setCode(String _value) {
		m_sCode = _value;
	}
	public void setCountry(String _value) {
		m_sCountry = _value;
	}
	public void setEncoding(String _value) {
		m_sEncoding = _value;
	}
}
