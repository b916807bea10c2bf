package Bean;

/**
 * A user name of the pirates list.
 */
public class CL_BeanPirate {
	/**
	 * Starts empty. The licence check compares it with exact, case-sensitive equality.
	 */
	private String m_sUser = "";

	public String getUser() {
		return m_sUser;
	}
	public void setUser(String _value) {
		m_sUser = _value;
	}
}
