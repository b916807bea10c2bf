/*
 * Starts the desktop program. main takes an optional path argument, creates the frame and calls
 * initialize, which runs these steps in order: check for a marker file, merge any XMLNEW update
 * files into XML, apply the stored look and feel, check the licence date, show a splash screen and
 * possibly launch an automatic upgrade. Control then goes either to CL_StartLangDialog, which is
 * given this frame, or straight to start, which needs system tray support and hands over to the
 * controller and the licence dialog. Many failed checks end the process with System.exit(0)
 * instead of throwing.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;
import Application.Model.CL_Tasks;
import Application.Model.CL_Tasks3;
import Application.Model.CL_Translations;

import Bean.CL_BeanParameter;
import Bean.CL_BeanTask;

import Constants.CL_Constants;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Path;

import java.awt.Frame;
import java.awt.SystemTray;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Extends Frame so that this instance can act as the owner window passed to the start language
 * dialog.
 */
public class CL_Application extends Frame implements CL_Constants {

	private static final long serialVersionUID = -5487677374798276760L;
	/**
	 * Holds "FRA" only until initialize reads the LANG parameter; start reads it again, so a
	 * language chosen after initialize still takes effect.
	 */
	public static String m_sLang = "FRA";
	public static String m_sStyle = null;
	public static CL_Controller m_controller = null;
	/**
	 * Defaults to the JVM working directory; main replaces it when exactly one argument is given.
	 */
	public static String DEFAULT_JAR = System.getProperty("user.dir");

	/**
	 * initialisierung der BenutzerOberflaeche
	 */
	public void initialize() {

		// Check the installation marker file
		try {

			// The marker file must exist under the default path, otherwise a dialog shows the
			// expected launch command and the program exits; any exception while checking is
			// handled the same way.
			if (!new File(CL_Path.getDefault() + "XML/ACCESSMYTASK.HERE").exists()) {

				JOptionPane
						.showMessageDialog(
								null,
								"java -jar '$INSTALL_PATH"
										+ File.separator
										+ "src"
										+ File.separator
										+ "accessmytask.jar' '$INSTALL_PATH"
										+ File.separator
										+ "src"
										+ File.separator + "'",
								"AccessMyTask", JOptionPane.ERROR_MESSAGE);
				System.exit(0);

			}

		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(
							null,
							"java -jar '$INSTALL_PATH"
									+ File.separator
									+ "src"
									+ File.separator
									+ "accessmytask.jar' '$INSTALL_PATH"
									+ File.separator
									+ "src"
									+ File.separator + "'",
							"AccessMyTask", JOptionPane.ERROR_MESSAGE);
			System.exit(0);

		}

		// Both stores are handled here, before the merge below overwrites their XML files.
		CL_Parameters.makeBak();
		CL_Tasks.makeBak();

		// Merge the files delivered in XMLNEW with the existing data
		if (new File(CL_Path.getDefault() + "XML/TASKS3.XML").exists()) new File(CL_Path.getDefault() + "XML/TASKS3.XML").delete();

		// TASKS3.XML is deleted just above so that the merge starts only from the newly delivered
		// file; without an existing TASKS.XML, the new file is simply copied in.
		if (new File(CL_Path.getDefault() + "XMLNEW/TASKS.XML").exists()) {

			if (new File(CL_Path.getDefault() + "XML/TASKS.XML").exists()) {

				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/TASKS.XML"), new File(CL_Path.getDefault() + "XML/TASKS3.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/TASKS.XML").delete();

				// Each existing task is imported into the new file, and the merged result is then
				// copied over TASKS.XML; reversing this order would overwrite the old tasks before
				// they are read.
				ArrayList<CL_BeanTask> al = CL_Tasks.selectAll();
				for (int i = 0; i < al.size(); i++) {
					CL_Tasks3.importRecord(al.get(i));
				}
				CL_File.copy(new File(CL_Path.getDefault() + "XML/TASKS3.XML"), new File(CL_Path.getDefault() + "XML/TASKS.XML"));

			} else {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/TASKS.XML"), new File(CL_Path.getDefault() + "XML/TASKS.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/TASKS.XML").delete();
			}

		}

		if (new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").exists()) new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").delete();

		if (new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").exists()) {

			if (new File(CL_Path.getDefault() + "XML/PARAMETERS.XML").exists()) {

				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();

				// Parameters are merged by value: each existing name/value pair is written into
				// the new file, so the user's settings override the delivered defaults, while
				// names found only in the new file remain.
				ArrayList<CL_BeanParameter> al = CL_Parameters.selectAll();
				for (int i = 0; i < al.size(); i++) {
					CL_Parameters3.updateRecord(al.get(i).getName(), al.get(i).getValue());
				}
				CL_File.copy(new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));

			} else {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
			}

		}

		// Licence and language files are copied only when the target is missing, so existing ones
		// are never replaced.
		if (!new File(CL_Path.getDefault() + "XML/LICENCE.XML").exists() && new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML").exists())
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML"), new File(CL_Path.getDefault() + "XML/LICENCE.XML"));

		if (!new File(CL_Path.getDefault() + "XML/LANGUAGES.XML").exists() && new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML").exists())
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML"), new File(CL_Path.getDefault() + "XML/LANGUAGES.XML"));

		// This cleanup runs only while the XMLNEW directory still exists; its files are deleted
		// first, because File.delete on a directory fails while it still holds files.
		if (new File(CL_Path.getDefault() + "XMLNEW").exists()) {

			String sBase = CL_Parameters.get("BASE");
			// A BASE value that begins with "20" is re-stored through CL_Crypto.cr; a value whose
			// decr2 result begins with "20" is likewise re-stored as cr of that result.
			if (sBase.startsWith("20")) CL_Parameters.set("BASE", CL_Crypto.cr(sBase, 29));
			if (CL_Crypto.decr2(sBase, 29).startsWith("20")) CL_Parameters.set("BASE", CL_Crypto.cr(CL_Crypto.decr2(sBase, 29), 29));

			new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/TASKS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML").delete();

			new File(CL_Path.getDefault() + "XMLNEW").delete();

			if (new File(CL_Path.getDefault() + "advertising.jar").exists()) new File(CL_Path.getDefault() + "advertising.jar").delete();
		}

		m_sLang = CL_Parameters.get("LANG");

		m_sStyle = CL_Parameters.get("STYLE");

		// Only these six STYLE names set a look and feel; any other value keeps the default, and a
		// failed load only prints the stack trace.
		if (m_sStyle.equals("Windows")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		} else if (m_sStyle.equals("Motif")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		} else if (m_sStyle.equals("GTK")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		} else if (m_sStyle.equals("MacOS")) {
			try {
				UIManager.setLookAndFeel("com.apple.laf.AquaLookAndFeel");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		} else if (m_sStyle.equals("Kunstoff")) {
			try {
				UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		} else if (m_sStyle.equals("Metal")) {
			try {
				UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		}

		// Periodic online licence verification for registered users
		if (!CL_RegistryUser.getName().equals("")) {
			Calendar cal = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();

			cal.setTime(new Date());

			try {
				// BASE holds the encrypted date of the last check in yyyyMMdd form; the online
				// check runs once that date plus one day is before now. Example: last check on the
				// 1st, today the 10th, so the 2nd is before the 10th and verify is called.
				cal2.setTime(DATEFORMATyyyyMMdd.parse(CL_Crypto.decr(CL_Parameters.get("BASE"), 29)));
				cal2.add(Calendar.DAY_OF_YEAR, +1);
				if (cal2.getTime().before(cal.getTime())) {
					CL_IP2.verify(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());
					if (CL_IP2.isNotConnected()) {

						// With no connection, the stored date plus 30 days in total is the grace
						// limit: in the example, the 31st is not before the 10th, so the program
						// continues; past the limit it exits.
						cal2.add(Calendar.DAY_OF_YEAR, +29);
						if (cal2.getTime().before(cal.getTime())) {

							JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);
							System.exit(0);
						}

					} else if (CL_IP2.isExpired()) {
						CL_RegistryUser.resetKEYS();
						JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE - EXPIRED !"), "AccessMyTask", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					} else if (CL_IP2.isDeprecated()) {
						JOptionPane.showMessageDialog(null, CL_AWT.createLabel("SOFTWARE (VERSION) - DEPRECATED !"), "AccessMyTask", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					} else if (CL_IP2.isNotOK()) {
						CL_RegistryUser.resetKEYS();
						JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE UNINSTALLED BY INTERNET !"), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);
						System.exit(0);
					} else if (CL_IP2.isOK()) {
						// Only a successful check moves BASE to today, which restarts both the
						// daily and the 30-day windows.
						CL_Parameters.set("BASE", CL_Crypto.cr("" + CL_Dateformat.getyyyyMMdd().format(cal.getTime()), 29));
					}
				} else {
					// cal2 is now stored date + 1 - 31 days; if that is still after now, the
					// stored date lies more than 30 days ahead and BASE is reset to a fixed date,
					// which forces a check on the next start.
					cal2.add(Calendar.DAY_OF_YEAR, -31);
					if (cal2.getTime().after(cal.getTime())) {
						CL_Parameters.set("BASE", CL_Crypto.cr("20000101", 29));
					}
				}
			} catch (ParseException e) {
				// An unparsable BASE is reset the same way, and the program exits at once.
				CL_Parameters.set("BASE", CL_Crypto.cr("20000101", 29));
				JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}

		}

		// When TRYS is true, the dialog is shown for 30 seconds and the program then exits without
		// starting.
		if (Boolean.parseBoolean(CL_Parameters.get("TRYS"))) {

			CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
			piratesDlg.setVisible(true);

			try {
				Thread.sleep(30000);
			} catch (InterruptedException e) {
			}

			piratesDlg.setVisible(false);

			System.exit(0);
		}

		CL_SplashScreen f = new CL_SplashScreen();
		f.setUndecorated(true);
		f.positionAtCenter(1, 1); // Center the window
		f.setVisible(true);

		// The image loads on its own thread while this thread keeps the splash visible for 3
		// seconds.
		CL_AsyncImageLoader loader = new CL_AsyncImageLoader(f, CL_Path.getDefault() + "Images/splashimage.gif");
		loader.start();

		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		f.setVisible(false);

		// Automatic upgrade at most every 30 days
		try {
			Calendar cal = Calendar.getInstance();

			// A missing or unparsable AUTOMATICDOWNLOAD date goes to the catch block, which stores
			// today and so skips the upgrade for 30 days.
			cal.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
			cal.add(Calendar.DAY_OF_YEAR, 30);

			if (cal.getTime().before(new Date())) {
				// The date is saved right after the upgrade thread is created, not after it
				// finishes.
				new CL_AutomaticUpgradeThread(true);

				CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
			}
		} catch (Exception e) {
			CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
		}

		// When FIRSTSTART is true, start is not called here.
		if (Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART"))) {
			CL_StartLangDialog startDlg = new CL_StartLangDialog(this);
			startDlg.setVisible(true);
		} else {
			this.start();
		}
	}

	/**
	 * Start
	 */
	public void start() {

		// LANG is read again because it may have changed since initialize read it.
		m_sLang = CL_Parameters.get("LANG");

		if (!SystemTray.isSupported()) {
			JOptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(25, m_sLang) + " (" + System.getProperty("java.version") + ")"), "AccessMyTask", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}

		// The controller is stored in the static field before the licence dialog gets it.
		m_controller = new CL_Controller();

		CL_LicenceDialog ls = new CL_LicenceDialog(m_controller);
		ls.start();

	}

	/**
	 * main
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		if (args.length == 1) DEFAULT_JAR = args[0];
		CL_Application theApp = new CL_Application();
		theApp.initialize();
	}
}
