/*
 * Drives one full start of the application against a prepared install: it places delivered files
 * in XMLNEW beside the installed ones in XML, runs CL_Application.initialize, then checks the
 * merged parameters, licence, languages and tasks. It then walks the first-start dialogs in the
 * order language, licence, trial, each time pressing the first labelled button, and ends on the
 * task window and one tray icon. Two helpers find a showing window by class and click its first
 * button on the event thread.
 */
package Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.Model.CL_Parameters;
import Application.Model.CL_Tasks;

import Bean.CL_BeanTask;

import Licence.CL_LicenceDialog;

import Options.CL_StartLangDialog;

import Util.CL_Crypto;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CL_ApplicationTest {

	/**
	 * Returns the first on-screen window of the given class, or null when none is showing.
	 */
	private static Window showing(Class<?> _class) {
		for (Window w : Window.getWindows())
			if (_class.isInstance(w) && w.isShowing())
				return w;
		return null;
	}

	private static void pressFirstButton(Window _window) throws Exception {
		// Runs on the event dispatch thread and waits for it. The depth-first order of
		// CL_TestInstall.all decides which button counts as first, and buttons with empty text are
		// skipped; get throws when no button has text.
		SwingUtilities.invokeAndWait(() -> CL_TestInstall.all(_window, JButton.class).stream().filter(b -> b.getText().length() > 0).findFirst().get().doClick());
	}

	@Test
	public void startsMergingDeliveredFilesThroughLanguageAndTrialToTheTray() throws Exception {
		CL_TestInstall.reset();
		GregorianCalendar cal = new GregorianCalendar();
		// Sets the stored trial start to yesterday's day of year, so the licence button later
		// reads 29 days. That is one less than the 30 CL_LicenceTest gets right after insertKEYS.
		Preferences.userRoot().put("AKKEY", "" + (cal.get(Calendar.DAY_OF_YEAR) - 1));
		Preferences.userRoot().put("AKYEARKEY", "" + cal.get(Calendar.YEAR));
		String sParameters = CL_TestInstall.read("XML/PARAMETERS.XML");
		cal.add(Calendar.DAY_OF_YEAR, 1);
		String sTomorrow = String.format("%1$td/%1$tm/%1$tY", cal);
		// The delivered copy has every true value turned false, so the checks below show which
		// side's values survive the merge.
		CL_TestInstall.write("XMLNEW/PARAMETERS.XML", sParameters.replace(">true<", ">false<"));
		CL_TestInstall.write("XML/PARAMETERS.XML", sParameters.replace(">GBR<", ">FRA<").replace("<PAR_VALUE>false</PAR_VALUE></RECORD>\n<RECORD><PAR_NAME>WIDTH",
				"<PAR_VALUE>true</PAR_VALUE></RECORD>\n<RECORD><PAR_NAME>WIDTH").replace("ONOPQSSU", "20240101"));
		// One task in the delivered file and one installed, both dated tomorrow, to check that
		// both are kept.
		CL_TestInstall.write("XMLNEW/TASKS.XML", "<TASKS>" + CL_TestInstall.task(5, sTomorrow, false, 1, false, 1, 0) + "</TASKS>");
		CL_TestInstall.writeTasks(CL_TestInstall.task(1, sTomorrow, false, 1, false, 1, 0));
		// Languages exist only as a delivered file, so the merge must bring that file into XML.
		new File(CL_TestInstall.DIR.toFile(), "XML/LANGUAGES.XML").renameTo(new File(CL_TestInstall.DIR.toFile(), "XMLNEW/LANGUAGES.XML"));
		CL_TestInstall.write("XML/LICENCE.XML", "<L/>");
		CL_TestInstall.write("XMLNEW/LICENCE.XML", "<NEW/>");

		new CL_Application().initialize();

		// After the merge the delivered folder is gone and the installed licence wins over the
		// delivered one. The installed language, TRYS value and BASE date are also kept.
		assertFalse(new File(CL_TestInstall.DIR.toFile(), "XMLNEW").exists());
		assertEquals("<L/>", CL_TestInstall.read("XML/LICENCE.XML"));
		assertTrue(CL_TestInstall.read("XML/LANGUAGES.XML").contains("FRA"));
		assertEquals("FRA", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("TRYS"));
		assertEquals("20240101", CL_Crypto.decr(CL_Parameters.get("BASE"), 29));
		ArrayList<CL_BeanTask> al = CL_Tasks.selectAllByDate(sTomorrow);
		assertEquals("T5 T1", al.get(0).getDescription() + " " + al.get(1).getDescription());
		// The installed task is renumbered to 6, above the delivered task's ID 5.
		assertEquals("6", al.get(1).getID());

		// first start: the language dialog, then the licence dialog, then the trial
		Window wLang = showing(CL_StartLangDialog.class);
		pressFirstButton(wLang);
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));
		Window wLicence = showing(CL_LicenceDialog.class);
		assertTrue(CL_TestInstall.all(wLicence, JButton.class).get(0).getText().startsWith("29 "));
		// Pressing the licence button raises an option pane, which the answerer confirms with OK
		// before the trial starts.
		try (CL_TestInstall.Answerer a = new CL_TestInstall.Answerer(JOptionPane.OK_OPTION)) {
			pressFirstButton(wLicence);
		}
		assertTrue(CL_Application.m_controller.getViewDlg().isVisible());
		TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
		assertEquals(1, icons.length);
		// Removing the icon leaves the system tray empty for the other tests in the same JVM.
		SystemTray.getSystemTray().remove(icons[0]);
	}
}
