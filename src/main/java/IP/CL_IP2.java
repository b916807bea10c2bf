package IP;

import java.io.IOException;

/**
 * Periodic verification of a registered licence on the licence server, which answers OK, NOTOK,
 * EXPIRED or DEPRECATED.
 */
public class CL_IP2
{
  /**
   * Starts as "": before any verify, isNotConnected is false and isNotOK is true.
   */
  private static String m_sAnswer = "";

  public static void verify (String _user, String _code)
  {
    try
    {
      m_sAnswer = CL_IP.request ("verify", _user, _code);
    }
    catch (IOException e)
    {
      // null marks a failed connection; only isNotConnected is then true.
      m_sAnswer = null;
    }
  }

  public static boolean isNotConnected ()
  {
    return m_sAnswer == null;
  }

  public static boolean isOK ()
  {
    return "OK".equals (m_sAnswer);
  }

  public static boolean isExpired ()
  {
    return "EXPIRED".equals (m_sAnswer);
  }

  public static boolean isDeprecated ()
  {
    return "DEPRECATED".equals (m_sAnswer);
  }

  /**
   * Any answer that is none of the others, a refusal included.
   */
  public static boolean isNotOK ()
  {
    return m_sAnswer != null && !isOK () && !isExpired () && !isDeprecated ();
  }
}
