/*
 * Keeps the trial and blocking state in the user root of java.util.prefs Preferences, which the
 * licence dialog and check share. insertKEYS records the first-run day of year and year once.
 * verifyKEYS turns them into remaining trial days and stores a lasting block when they run out.
 * Two string flags mark pirate and HTTP blocking as "BLOCK" or "OK".
 */
package Licence;

import Constants.CL_Constants;

import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants
{
  public static void insertKEYS ()
  {
    GregorianCalendar calendar = new GregorianCalendar ();

    Preferences p = Preferences.userRoot ();

    // Keys are written only when absent, so later runs keep the first-run day and year.
    if (p.get ("AKKEY", "").equals (""))
    {
      p.put ("AKKEY", "" + calendar.get (GregorianCalendar.DAY_OF_YEAR));
    }

    if (p.get ("AKYEARKEY", "").equals (""))
    {
      p.put ("AKYEARKEY", "" + calendar.get (GregorianCalendar.YEAR));
    }
  }

  /**
   * Returns the remaining trial days, or 0 once the trial has expired.
   */
  public static int verifyKEYS ()
  {
    GregorianCalendar calendar = new GregorianCalendar ();

    int NowDay = calendar.get (GregorianCalendar.DAY_OF_YEAR);

    Preferences p = Preferences.userRoot ();

    // Once the block flag is stored, the result stays 0 without looking at dates.
    if (p.get ("AKOKKEY", "").equals ("BLOCK"))
    {
      return 0;
    }
    else
    {
      // Relies on insertKEYS having stored both keys first, which the dialog constructor does.
      if ((calendar.get (GregorianCalendar.YEAR)) == Integer.parseInt (p.get ("AKYEARKEY", "")))
      {
        // In the same year, the days left are 30 minus the days since first run. A first run on
        // day 100 checked on day 110 gives 30 - 110 + 100 = 20.
        if (((30 - NowDay) + Integer.parseInt (p.get ("AKKEY", ""))) > 0)
          return (30 - NowDay) + Integer.parseInt (p.get ("AKKEY", ""));
        else
        {
          p.put ("AKOKKEY", "BLOCK");
          return 0;
        }
      }
      else if ((calendar.get (GregorianCalendar.YEAR)) > Integer.parseInt (p.get ("AKYEARKEY", "")))
      {
        // In a later year, today's day is shifted by 365. A first run on day 350 checked on day 5
        // gives 30 - 370 + 350 = 10.
        if (((30 - (NowDay + 365)) + Integer.parseInt (p.get ("AKKEY", ""))) > 0)
          return (30 - (NowDay + 365)) + Integer.parseInt (p.get ("AKKEY", ""));
        else
        {
          p.put ("AKOKKEY", "BLOCK");
          return 0;
        }
      }
      else
      {
        // A current year earlier than the stored one also blocks the trial.
        p.put ("AKOKKEY", "BLOCK");
        return 0;
      }
    }
  }

  public static boolean isPirate ()
  {
    Preferences p = Preferences.userRoot ();

    // Any other value, including an absent key, counts as not blocked.
    if (p.get ("AKPIRATEKEY", "").equals ("BLOCK"))
      return true;
    else
      return false;
  }

  public static void unblockPirate ()
  {
    Preferences p = Preferences.userRoot ();
    p.put ("AKPIRATEKEY", "OK");
  }

  public static void blockPirate ()
  {
    Preferences p = Preferences.userRoot ();
    p.put ("AKPIRATEKEY", "BLOCK");
  }

  public static void blockHTTP ()
  {
    Preferences p = Preferences.userRoot ();
    p.put ("AKHTTPKEY", "BLOCK");
  }

  public static void unblockHTTP ()
  {
    Preferences p = Preferences.userRoot ();
    p.put ("AKHTTPKEY", "OK");
  }

  public static boolean isBlockHTTP ()
  {
    Preferences p = Preferences.userRoot ();

    if (p.get ("AKHTTPKEY", "").equals ("BLOCK"))
      return true;
    else
      return false;
  }
}
