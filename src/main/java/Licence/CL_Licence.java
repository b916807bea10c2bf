/*
 * Checks a user name and code pair. The name's characters are folded into four sums, which are
 * joined with dashes, passed through CL_ABC.convert and compared with the typed code. A match for
 * a name starting with "AK" returns true. A match for any other name sets the pirate flag in
 * preferences, hides the caller's dialog, shows CL_PiratesDlg for thirty seconds and ends the
 * process.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

public class CL_Licence implements CL_Constants
{
  /**
   * contrôle de la licence
   * @param   _licenceDlg   LicenceDialog, boîte de dialogue
   * @param   _user        String, User
   * @param   _code        String, code
   * @return  boolean      si contrôle OK
   */
  public static boolean controlLicence (CL_LicenceDialog _licenceDlg, String _user, String _code)
  {
    String strCodeEntered = "";

    int intCodeEntered1 = 0, intCodeEntered2 = 0, intCodeEntered3 = 0, intCodeEntered4 = 0;

    // Names of ten characters or fewer are rejected at once, so a caller that gets true can rely
    // on the name having at least eleven characters.
    if (_user.length () > 10)
    {
      for (int i = 0; i < _user.length (); i++)
      {
        char c = _user.charAt (i);
        int j = (int) c;
        // Each character adds one term derived from its code. For 'A' (65) this loop adds (65 % 4)
        // * 6 + 24 = 30; the next three loops use their own modulus, factor and offset.
        intCodeEntered1 += ((j % 4) * 6) + 24;
      }
      for (int i = 0; i < _user.length (); i++)
      {
        char c = _user.charAt (i);
        int j = (int) c;
        intCodeEntered2 += ((j % 8) * 3) + 45;
      }
      for (int i = 0; i < _user.length (); i++)
      {
        char c = _user.charAt (i);
        int j = (int) c;
        intCodeEntered3 += ((j % 6) * 7) + 69;
      }
      for (int i = 0; i < _user.length (); i++)
      {
        char c = _user.charAt (i);
        int j = (int) c;
        intCodeEntered4 += ((j % 4) * 5) + 35;
      }

      strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;

      strCodeEntered = CL_ABC.convert (strCodeEntered);

      // Concatenating with "" turns a null code into the text "null" instead of failing in the
      // equals call below.
      String strCode = "" + _code;

      if (strCode.equals (strCodeEntered))
      {
        // a valid code for a user outside the "AK" range is treated as pirated
        if (!_user.startsWith ("AK"))
        {
          // The "TRYS" parameter and the pirate flag are both stored before the process ends, so
          // the next start() sees the pirate flag.
          CL_Parameters.set ("TRYS", "true");

          CL_Registry.blockPirate ();

          if (_licenceDlg != null)
          {
            _licenceDlg.setVisible (false);
          }

          CL_PiratesDlg piratesDlg = new CL_PiratesDlg ();
          piratesDlg.setVisible (true);
          // Forces an immediate paint so the dialog shows its content during the sleep that
          // follows on this same thread.
          piratesDlg.update(piratesDlg.getGraphics ());

          try
          {
            Thread.sleep (30000);
          }
          catch (InterruptedException e)
          {
          }

          piratesDlg.setVisible (false);

          System.exit(0);
        }

        return true;
      }
      else
        return false;
    }

    return false;
  }
}
