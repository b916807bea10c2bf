/*
 * Shows a dialog that cannot be closed, in which the user picks a language from the languages
 * file. Its single button stores the chosen code as LANG, sets FIRSTSTART to false, hides the
 * dialog and then calls the application's start().
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * First start: the user picks the language, which is stored before the application starts.
 */
public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener {

	private static final long serialVersionUID = 1L;
	private CL_Application m_application = null;
	/**
	 * Loaded once, and the combo is filled in the same order, so a combo index is also an index
	 * into this list.
	 */
	private ArrayList<CL_BeanLanguage> m_arlLanguages = CL_Languages.selectAll();
	private JComboBox<String> m_cboLanguages = CL_AWT.createCombo220B();

	public CL_StartLangDialog(CL_Application _application) {
		m_application = _application;
		setTitle(CL_Translations.translateByID(2, CL_Application.m_sLang));
		// The window cannot be dismissed; the button is the only way on.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		for (int i = 0; i < m_arlLanguages.size(); i++) {
			m_cboLanguages.addItem(m_arlLanguages.get(i).getCountry());
			// Preselects the current language. When no code matches, the combo keeps its first
			// added item selected.
			if (m_arlLanguages.get(i).getCode().equals(CL_Application.m_sLang))
				m_cboLanguages.setSelectedIndex(i);
		}
		JPanel pnl = new JPanel();
		pnl.add(CL_AWT.createLabelB(CL_Translations.translateByID(2, CL_Application.m_sLang)));
		pnl.add(m_cboLanguages);
		getContentPane().add(pnl, BorderLayout.CENTER);
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(CL_AWT.createButton120(this, CL_Translations.translateByID(13, CL_Application.m_sLang)));
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	public void actionPerformed(ActionEvent e) {
		// Both parameters are written before start() is called; LANG stores the code, not the
		// displayed name.
		CL_Parameters.set("LANG", m_arlLanguages.get(m_cboLanguages.getSelectedIndex()).getCode());
		CL_Parameters.set("FIRSTSTART", "false");
		setVisible(false);
		m_application.start();
	}
}
