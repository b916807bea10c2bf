/*
 * Shows the licence entry window and decides at start-up whether the application may run. The
 * constructor records the trial start in preferences through CL_Registry.insertKEYS and builds a
 * name/code form; its first button shows the remaining trial days. start() either initialises the
 * controller at once for a stored licence, or shows the form, opening vendor pages in the browser
 * on some trial days or when the pirate flag is set. The Save button runs
 * CL_Licence.controlLicence and registers the installation with CL_IP. If the install counts allow
 * it, Save stores the licence, clears the pirate flag and initialises the controller; most failure
 * paths end the process.
 */
package Licence;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = 8774626589910221950L;
  private JButton m_btnDemo = null, m_btnSave = null;
  private JTextField m_TxtUser = null;
  private JTextField m_TxtCode = null;
  private CL_Controller m_controller = null;
  /**
   * Refers to this same dialog so that actionPerformed can pass it to CL_Licence.controlLicence,
   * which hides it when a valid name without the "AK" prefix is entered.
   */
  private CL_LicenceDialog m_licenceDlg = null;

  public CL_LicenceDialog (CL_Controller _controller)
  {
    super ();

    setFont (FONT_ARIAL_PLAIN_13);

    setTitle (CL_Translations.translateByID (9, CL_Application.m_sLang));
    setIconImage (Toolkit.getDefaultToolkit().getImage (CL_Path.getDefault () + "Images/splashimage.gif"));

    // Must run before the Demo button is labelled below, because verifyKEYS reads the first-run
    // day and year that insertKEYS stores.
    CL_Registry.insertKEYS ();

    m_controller = _controller;

    m_licenceDlg = this;

    JPanel licencePane = new JPanel ();
    licencePane.setLayout (new GridLayout (2, 2, 3, 3));

    licencePane.add (CL_AWT.createLabel300 (CL_Translations.translateByID (10, CL_Application.m_sLang)));
    licencePane.add (m_TxtUser = CL_AWT.createTextField300L ());

    licencePane.add (CL_AWT.createLabel300 (CL_Translations.translateByID (11, CL_Application.m_sLang)));
    licencePane.add (m_TxtCode = CL_AWT.createTextField300L ());

    getContentPane ().add (licencePane, BorderLayout.CENTER);

    JPanel pnlS = new JPanel ();

    // The label starts with the remaining trial days from verifyKEYS, for example "20 " followed
    // by translated text 12.
    pnlS.add (m_btnDemo = CL_AWT.createButton200 (this, (CL_Registry.verifyKEYS () + " " + CL_Translations.translateByID (12, CL_Application.m_sLang))));
    pnlS.add (m_btnSave = CL_AWT.createButton200 (this, CL_Translations.translateByID (13, CL_Application.m_sLang)));

    getContentPane ().add (pnlS, BorderLayout.SOUTH);

    addWindowListener(new WindowHandler ());
    pack ();
    setResizable (false);

    setLocationRelativeTo (null);

    // The dialog stays hidden until start() decides whether the form is needed.
    setVisible (false);
  }

  /**
   * Closing the window with its frame button ends the process instead of continuing without a
   * licence or trial choice.
   */
  class WindowHandler extends WindowAdapter
  {
    public void windowClosing (WindowEvent e)
    {
      System.exit (0);
    }
  }

  public void start()
  {
    // The pirate flag is the preference that controlLicence sets and a successful Save clears.
    if (!CL_Registry.isPirate ())
    {
      // A stored user licence skips the form and starts the application directly.
      if (CL_RegistryUser.verifyKEYS ())
      {
        m_controller.initialize ();
      }
      else
      {
        // Browser pages open only when 0, 10, 20 or 30 trial days remain. Each verifyKEYS call
        // recalculates from preferences and may itself store the trial block once the days run
        // out.
        if ((CL_Registry.verifyKEYS () >= 0) && (CL_Registry.verifyKEYS () < 31)
            && ((CL_Registry.verifyKEYS () % 10) == 0))
        {
          if (Desktop.getDesktop ().isSupported (Desktop.Action.BROWSE))
          {
            try
            {
              Desktop.getDesktop().browse(new URI ("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));

              try
              {
                Thread.sleep (1000);
              }
              catch (Exception e)
              {
              }

              Desktop.getDesktop().browse(new URI ("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-accessmytask/accessmytask.aspx?LANGUAGE=" + CL_Application.m_sLang));

              try
              {
                Thread.sleep (1000);
              }
              catch (Exception e)
              {
              }

              Desktop.getDesktop().browse(new URI ("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));

              try
              {
                Thread.sleep (1000);
              }
              catch (Exception e)
              {
              }

              Desktop.getDesktop().browse(new URI ("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));

              try
              {
                Thread.sleep (1000);
              }
              catch (Exception e)
              {
              }

              Desktop.getDesktop().browse(new URI ("https://redirections.vendor.example/redirections.aspx?SOFTWARE=AK&LANGUAGE=" + CL_Application.m_sLang));
            }
            catch (IOException | URISyntaxException e)
            {
            }
          }
        }

        // The form is shown whatever the day count, so the user can still enter a licence or
        // choose the trial.
        setVisible (true);
      }
    }
    else
    {
      // With the pirate flag set, the same pages open with no day condition. Message 27 is then
      // shown before the form.
      if (Desktop.getDesktop ().isSupported (Desktop.Action.BROWSE))
      {
        try
        {
          Desktop.getDesktop().browse(new URI ("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));

          try
          {
            Thread.sleep (1000);
          }
          catch (Exception e)
          {
          }

          Desktop.getDesktop().browse(new URI ("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-accessmytask/accessmytask.aspx?LANGUAGE=" + CL_Application.m_sLang));

          try
          {
            Thread.sleep (1000);
          }
          catch (Exception e)
          {
          }

          Desktop.getDesktop().browse(new URI ("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));

          try
          {
            Thread.sleep (1000);
          }
          catch (Exception e)
          {
          }

          Desktop.getDesktop().browse(new URI ("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));

          try
          {
            Thread.sleep (1000);
          }
          catch (Exception e)
          {
          }

          Desktop.getDesktop().browse(new URI ("https://redirections.vendor.example/redirections.aspx?SOFTWARE=AK&LANGUAGE=" + CL_Application.m_sLang));
        }
        catch (IOException | URISyntaxException e)
        {
        }
      }

      CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (27, CL_Application.m_sLang)), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);

      setVisible (true);
    }
  }

  /**
   * Handles both buttons. Demo hides the form and starts the application unless no trial days
   * remain; in that case message 14 is shown and the process ends.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_btnDemo)
    {
      setVisible (false);

      if (CL_Registry.verifyKEYS() == 0)
      {
        CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (14, CL_Application.m_sLang)), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);
        System.exit (0);
      }

      m_controller.initialize ();
    }
    else if (e.getSource() == m_btnSave)
    {
      // Trimmed text is written back into the fields, so the check, the CL_IP registration and the
      // stored licence all use the trimmed values.
      m_TxtUser.setText (m_TxtUser.getText ().trim ());
      m_TxtCode.setText (m_TxtCode.getText ().trim ());
      // An empty name or code does nothing and leaves the form open.
      if (m_TxtUser.getText ().equals ("") || m_TxtCode.getText ().equals (""))
        return;
      else
      {
        // A true result also means the name has more than ten characters and starts with "AK".
        // controlLicence rejects shorter names and ends the process for other valid ones, and the
        // substrings taken below rely on this.
        if (CL_Licence.controlLicence (m_licenceDlg, m_TxtUser.getText (), m_TxtCode.getText ()))
        {
          CL_IP.install (m_TxtUser.getText (), m_TxtCode.getText ());

          // Each of these two count values is handled as its own case. Its message is shown and
          // the process exits before any licence is stored.
          if (CL_IP.getCount () == 999999)
          {
            CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (28, CL_Application.m_sLang)
                + " [https://activ.vendor.example/]"), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);

            System.exit (0);
          }

          if (CL_IP.getCount () == 9999)
          {
            CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (37, CL_Application.m_sLang)), "AccessMyTask", JOptionPane.ERROR_MESSAGE);

            System.exit (0);
          }

          // Characters 2 and 3 of the name choose the rule. "SI" or "EN" compare the count with
          // CL_IP.getMax; any other name carries its own limit after the prefix.
          if (m_TxtUser.getText ().substring (2, 4).equals ("SI") || m_TxtUser.getText ().substring (2, 4).equals ("EN"))
          {
            // A maximum of 9999 is handled as its own case: message 102 is shown and the process
            // exits.
            if (CL_IP.getMax () == 9999)
            {
              CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (102, CL_Application.m_sLang)), "AccessMyTask", JOptionPane.ERROR_MESSAGE);

              System.exit (0);
            }

            // The count may equal the maximum. A count of 3 with a maximum of 3 passes, while a
            // count of 4 exits with "[4 > 3]".
            if (CL_IP.getCount () <= CL_IP.getMax ())
            {
              // Storing the user licence lets start() skip the form on later runs. Clearing the
              // pirate flag removes any earlier block.
              CL_RegistryUser.insertKEYS (m_TxtUser.getText (), m_TxtCode.getText ());
              CL_Registry.unblockPirate ();

              CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (19, CL_Application.m_sLang)), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);
              CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (36, CL_Application.m_sLang) + " " + CL_IP.getCount () + "/" + CL_IP.getMax ()), "AccessMyTask",
                  JOptionPane.INFORMATION_MESSAGE);

              this.setVisible (false);
              m_controller.initialize ();
            }
            else
            {
              CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (33, CL_Application.m_sLang) + " [" + CL_IP.getCount () + " > " + CL_IP.getMax ()
                  + "]"), "AccessMyTask", JOptionPane.ERROR_MESSAGE);

              System.exit (0);
            }
          }
          else
          {
            // the number of allowed installations is encoded in the user name
            if (CL_IP.getCount () <= Integer.parseInt (m_TxtUser.getText ().substring (2, m_TxtUser.getText ().indexOf ("-"))))
            {
              CL_RegistryUser.insertKEYS (m_TxtUser.getText (), m_TxtCode.getText ());
              CL_Registry.unblockPirate ();

              CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (19, CL_Application.m_sLang)), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);
              // The number after message 32 is the limit parsed from the name minus the current
              // count. For a name like "AK5-..." with count 3, it shows 2.
              CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (32, CL_Application.m_sLang)
                  + " "
                  + (Integer.parseInt (m_TxtUser.getText ().substring (2, m_TxtUser.getText ().indexOf ("-"))) - CL_IP.getCount ())), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);
              CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (34, CL_Application.m_sLang)), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);

              this.setVisible (false);
              m_controller.initialize ();
            }
            else
            {
              // Unlike the "SI"/"EN" branch, this message shows no count figures.
              CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (33, CL_Application.m_sLang)), "AccessMyTask", JOptionPane.ERROR_MESSAGE);

              System.exit (0);
            }
          }
        }
        else
        {
          // A wrong pair only shows message 20, and the form stays open for another attempt.
          CL_OptionPane.showMessageDialog((JFrame) null, CL_AWT.createLabel(CL_Translations.translateByID (20, CL_Application.m_sLang)), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }
  }
}
