package Bean;

/**
 * A name/value pair of the parameters file.
 */
public class CL_BeanParameter {
	/**
	 * Both fields start empty, so they are not null unless a setter is given null.
	 */
	private String m_sName = "";
	private String m_sValue = "";

	public String getName() {
		return m_sName;
	}
	public String getValue() {
		return m_sValue;
	}
	public void setName(String _value) {
		m_sName = _value;
	}
	public void setValue(String _value) {
		m_sValue = _value;
	}
}
