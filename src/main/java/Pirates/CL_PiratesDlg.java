/*
 * Builds an undismissable dialog titled with the program name, holding one bold translated notice
 * with 30 pixels of padding on each side, centred on screen.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The pirate notice; the caller shows it for 30 seconds, then exits.
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants {

	private static final long serialVersionUID = 1L;

	public CL_PiratesDlg() {
		setTitle(SOFTWARE);
		// The close button does nothing, so the notice stays until the program hides or ends it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JLabel lbl = CL_AWT.createLabelB(CL_Translations.translateByID(29, CL_Application.m_sLang));
		lbl.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
		getContentPane().add(lbl, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
	}
}
