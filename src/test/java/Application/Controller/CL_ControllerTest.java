/*
 * Exercises the controller through its tray icon, menu items and parameters dialog after a fresh
 * install. menu calls the controller's action handler directly on the event thread. click finds a
 * dialog button by its text in the current language, and openParameters opens the dialog without
 * waiting for it and polls until it shows. The single test runs tray clicks, then Save, Cancel and
 * window close in the parameters dialog, then language, style and AI changes under an answerer,
 * then the About dialog. The finally block removes the tray icon whatever happens.
 */
package Application.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.CL_TestInstall;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import java.awt.SystemTray;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CL_ControllerTest {

	private CL_Controller m_controller = null;

	private void menu(JMenuItem _item) throws Exception {
		SwingUtilities.invokeAndWait(() -> m_controller.actionPerformed(new ActionEvent(_item, ActionEvent.ACTION_PERFORMED, "")));
	}

	/** Clicks the button or box of the parameters dialog labelled with translation _iID. */
	private void click(int _iID) throws Exception {
		// Labels follow CL_Application.m_sLang, so the lookup uses the same language; get throws
		// when no button carries the text.
		String sText = CL_Translations.translateByID(_iID, CL_Application.m_sLang);
		SwingUtilities.invokeAndWait(() -> CL_TestInstall.all(m_controller.getParametersDlg().getContentPane(), AbstractButton.class).stream()
				.filter(b -> sText.equals(b.getText())).findFirst().get().doClick());
	}

	private void openParameters() throws Exception {
		// invokeLater lets the test thread go on without waiting for the action to return; the
		// thread then polls every 50 ms until the dialog shows.
		SwingUtilities.invokeLater(() -> m_controller.actionPerformed(new ActionEvent(m_controller.m_mnuItemParameters, ActionEvent.ACTION_PERFORMED, "")));
		while (!m_controller.getParametersDlg().isShowing())
			Thread.sleep(50);
	}

	@Test
	public void trayIconAndMenuEntries() throws Exception {
		CL_TestInstall.reset();
		CL_Application.m_sStyle = "Java";
		m_controller = new CL_Controller();
		m_controller.initialize();
		try {
			// tray icon: a left click shows or hides the task window, the popup trigger opens the menu
			MouseListener ml = m_controller.m_trayIcon.getMouseListeners()[0];
			assertTrue(m_controller.getViewDlg().isVisible());
			// A single left click toggles the window off, and hiding it stores a non-zero WIDTH.
			SwingUtilities.invokeAndWait(() -> ml.mouseClicked(new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
			assertFalse(m_controller.getViewDlg().isVisible());
			assertFalse("0".equals(CL_Parameters.get("WIDTH")));
			// A right press with the popup trigger flag set opens the tray menu.
			SwingUtilities.invokeAndWait(() -> ml.mousePressed(new MouseEvent(new JLabel(), MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
			assertTrue(m_controller.m_mnuItemOpen.isShowing());
			menu(m_controller.m_mnuItemOpen);
			assertTrue(m_controller.getViewDlg().isVisible());

			// parameters: Save stores and refreshes the day list, Cancel restores
			openParameters();
			click(46);
			// The first spinner of the dialog feeds MINDATE. Translation 46 toggles the box stored
			// as ALWAYSONTOP, and 13 saves.
			SwingUtilities.invokeAndWait(() -> CL_TestInstall.all(m_controller.getParametersDlg().getContentPane(), JSpinner.class).get(0).setValue(2));
			click(13);
			assertEquals("true", CL_Parameters.get("ALWAYSONTOP"));
			assertEquals("2", CL_Parameters.get("MINDATE"));
			// With MINDATE at 2, the task window's day list holds 35 entries, the sum spelled out
			// in the check.
			assertEquals(2 + 30 + 1 + 2, CL_TestInstall.all(m_controller.getViewDlg().getContentPane(), JComboBox.class).get(0).getItemCount());
			openParameters();
			click(46);
			// 47 cancels: the toggled box is dropped, and the saved true stays in both the dialog
			// and the parameters.
			click(47);
			assertTrue(m_controller.getParametersDlg().getIsAlwaysOnTop());
			assertEquals("true", CL_Parameters.get("ALWAYSONTOP"));
			// closing the window discards the edits as Cancel does
			openParameters();
			click(46);
			SwingUtilities.invokeAndWait(() -> m_controller.getParametersDlg().dispatchEvent(new WindowEvent(m_controller.getParametersDlg(), WindowEvent.WINDOW_CLOSING)));
			assertFalse(m_controller.getParametersDlg().isShowing());
			assertTrue(m_controller.getParametersDlg().getIsAlwaysOnTop());

			// language, style and the AI paths, each after its message or confirm
			try (CL_TestInstall.Answerer a = new CL_TestInstall.Answerer(JOptionPane.YES_OPTION)) {
				// Each of the three changes shows a message or confirm, and the answerer says yes
				// to each.
				SwingUtilities.invokeAndWait(() -> m_controller.m_mnuItemRusse.setSelected(true));
				SwingUtilities.invokeAndWait(() -> m_controller.m_mnuItemMetal.setSelected(true));
				CL_Parameters.set("PATH_IAASSISTANT", "a.jar");
				CL_Parameters.set("PATH_IAVISIO", "v.jar");
				menu(m_controller.m_mnuItemInitIA);
				// Closed before counting, so the poller has stopped adding messages.
				a.close();
				assertEquals(3, a.m_arlMessages.size());
			}
			assertEquals("RUS", CL_Parameters.get("LANG"));
			assertEquals("Metal", CL_Parameters.get("STYLE"));
			// Re-initialising the AI paths empties both of them.
			assertEquals("", CL_Parameters.get("PATH_IAASSISTANT") + CL_Parameters.get("PATH_IAVISIO"));

			// a stored user name without '-'
			Preferences.userRoot().put("AKNAMEKEY", "AKSIUSER");
			// The About dialog must still open with such a name.
			menu(m_controller.m_mnuItemAbout);
			assertTrue(m_controller.m_dlgAbout.isVisible());
		} finally {
			SystemTray.getSystemTray().remove(m_controller.m_trayIcon);
		}
	}
}
