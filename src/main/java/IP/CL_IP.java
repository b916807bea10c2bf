package IP;

import Constants.CL_Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Activation of a licence on the licence server. Its address is the system property
 * accessmytask.activation. Results: 999999 = no connection, 9999 = refused or not given.
 */
public class CL_IP implements CL_Constants
{
  /**
   * Results of the last install call, read through getCount and getMax.
   */
  private static int m_iCount = 0;
  private static int m_iMax = 0;

  /**
   * Registers this installation; the server answers "count;max" (installations made and allowed).
   */
  public static void install (String _user, String _code)
  {
    // Preset to 9999, so an answer like "REFUSED" or a missing part leaves the refused code.
    // "12;50" gives count 12, max 50.
    m_iCount = 9999;
    m_iMax = 9999;
    try
    {
      String[] sAnswer = request ("install", _user, _code).split (";");
      m_iCount = Integer.parseInt (sAnswer[0]);
      m_iMax = Integer.parseInt (sAnswer[1]);
    }
    catch (IOException e)
    {
      // Only the count gets the no-connection code; max stays 9999.
      m_iCount = 999999;
    }
    catch (RuntimeException e)
    {
    }
  }

  /**
   * Releases this installation; returns the installations left on the server, or a result code.
   */
  public static int uninstall (String _user, String _code)
  {
    try
    {
      // "REFUSED" or any other non-number gives 9999.
      return Integer.parseInt (request ("uninstall", _user, _code));
    }
    catch (IOException e)
    {
      return 999999;
    }
    catch (NumberFormatException e)
    {
      return 9999;
    }
  }

  public static int getCount ()
  {
    return m_iCount;
  }

  public static int getMax ()
  {
    return m_iMax;
  }

  /**
   * Sends one request to the licence server and returns its answer; any status but 200 reads as
   * "REFUSED".
   */
  static String request (String _action, String _user, String _code) throws IOException
  {
    // The base address must end with "/", since the action is appended to it. Only user and code
    // are URL-encoded.
    URL url = new URL (System.getProperty ("accessmytask.activation", "https://activ.vendor-site.example/") + _action
        + "?SOFTWARE=" + PREFIX1 + "&VERSION=" + VERSION + "&USER=" + URLEncoder.encode (_user, StandardCharsets.UTF_8)
        + "&CODE=" + URLEncoder.encode (_code, StandardCharsets.UTF_8));
    HttpURLConnection con = (HttpURLConnection) url.openConnection ();
    // Ten seconds each, so a silent server ends in an IOException (999999) instead of a hang.
    con.setConnectTimeout (10000);
    con.setReadTimeout (10000);
    // A refusal comes back as an answer, not as an exception.
    if (con.getResponseCode () != HttpURLConnection.HTTP_OK)
      return "REFUSED";
    try (InputStream in = con.getInputStream ())
    {
      // Trimmed so a trailing newline does not break parsing or comparison.
      return new String (in.readAllBytes (), StandardCharsets.UTF_8).trim ();
    }
  }
}
