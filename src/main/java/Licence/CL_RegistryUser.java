package Licence;

import Application.Model.CL_Pirates;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import java.util.ArrayList;
import java.util.prefs.Preferences;

/**
 * The registered user's name and licence code, kept in the user preferences.
 */
public class CL_RegistryUser implements CL_Constants
{
  /**
   * True once stored keys have been verified; lifts the trial limits.
   */
  public static boolean isLicenceOK = false;

  public static String getName ()
  {
    return Preferences.userRoot ().get (NAMEKEY, "");
  }

  public static String getLicence ()
  {
    return Preferences.userRoot ().get (LICENCEKEY, "");
  }

  public static void insertKEYS (String _user, String _code)
  {
    Preferences p = Preferences.userRoot ();
    p.put (NAMEKEY, _user);
    p.put (LICENCEKEY, _code);
    // Sets the flag without running the licence control.
    isLicenceOK = true;
  }

  public static void resetKEYS ()
  {
    Preferences p = Preferences.userRoot ();
    p.remove (NAMEKEY);
    p.remove (LICENCEKEY);
    isLicenceOK = false;
  }

  /**
   * True only when a stored name and code pass the licence control and the name is not in the
   * pirates list.
   */
  public static boolean verifyKEYS ()
  {
    // Cleared first, so every early return leaves it false.
    isLicenceOK = false;
    // An empty name fails before the licence control runs.
    if (getName ().equals ("") || !CL_Licence.controlLicence (null, getName (), getLicence ()))
      return false;
    ArrayList<CL_BeanPirate> al = CL_Pirates.selectAll ();
    for (int i = 0; i < al.size (); i++)
    {
      // Exact, case-sensitive match; one listed name is enough to refuse.
      if (al.get (i).getUser ().equals (getName ()))
        return false;
    }
    isLicenceOK = true;
    return true;
  }
}
