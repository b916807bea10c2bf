/*
 * Downloads the version file, saves it, reads and trims its text, and compares it with VERSION
 * through isNewer. A newer version is announced and the downloads page for the current language is
 * opened. A manual check also reports failures and the up-to-date case.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.awt.Desktop;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;

/**
 * Fetches the version file of the upgrade server (system property accessmytask.upgrade, else
 * URL_UPGRADE) into PATH_UPGRADE and compares the version it holds with VERSION.
 */
public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants {

	private boolean m_isAutomatic = false;

	/**
	 * Starts the check at once; an automatic check only speaks when a newer version exists.
	 */
	public CL_AutomaticUpgradeThread(boolean _isAutomatic) {
		// The thread starts from the constructor, so callers must not call start() again, which
		// would throw IllegalThreadStateException.
		m_isAutomatic = _isAutomatic;
		start();
	}

	public void run() {
		String sVersion;
		boolean isNewer;
		try {
			URLConnection con = new URL(System.getProperty("accessmytask.upgrade", URL_UPGRADE)).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			// Creates the target folder first so that the copy does not fail when the folder is
			// absent.
			new File(PATH_UPGRADE).getParentFile().mkdirs();
			try (InputStream in = con.getInputStream()) {
				Files.copy(in, new File(PATH_UPGRADE).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			// Trimmed so that a trailing newline does not break the number parsing.
			sVersion = new String(Files.readAllBytes(new File(PATH_UPGRADE).toPath()), "UTF-8").trim();
			// Kept inside the try, so a version that is not made of dotted numbers counts as a
			// failed check.
			isNewer = isNewer(sVersion);
		} catch (Exception e) {
			if (!m_isAutomatic)
				CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(26, CL_Application.m_sLang)), SOFTWARE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (isNewer) {
			CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(16, CL_Application.m_sLang) + " " + sVersion), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
			try {
				// Browsing failures are only printed, since the user has already seen the message.
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
					Desktop.getDesktop().browse(new URI(URL_DOWNLOADS + CL_Application.m_sLang));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!m_isAutomatic) {
			CL_OptionPane.showMessageDialog(null, CL_AWT.createLabel(CL_Translations.translateByID(18, CL_Application.m_sLang) + " (" + VERSION + ")"), SOFTWARE, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Compares the dotted numbers one by one: "2026.10.0" is newer than "2026.9.1".
	 */
	private static boolean isNewer(String _sVersion) {
		String[] sNew = _sVersion.split("\\.");
		String[] sOld = VERSION.split("\\.");
		// Missing parts count as 0. "3.1" against "3.1.0" is equal all the way and returns false,
		// while "3.1" against "3.0.5" differs at the second part, where 1 > 0, so it is newer.
		for (int i = 0; i < Math.max(sNew.length, sOld.length); i++) {
			int iNew = i < sNew.length ? Integer.parseInt(sNew[i].trim()) : 0;
			int iOld = i < sOld.length ? Integer.parseInt(sOld[i].trim()) : 0;
			if (iNew != iOld)
				return iNew > iOld;
		}
		return false;
	}
}
