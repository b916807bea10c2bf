/*
 * Thin pass-throughs to JOptionPane for message and confirm dialogs.
 */
package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The message and confirm dialogs of the program.
 */
public class CL_OptionPane {

	public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iType) {
		JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iType);
	}

	/**
	 * Returns the JOptionPane option chosen, or CLOSED_OPTION when the dialog is closed.
	 */
	public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOptions) {
		return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOptions);
	}
}
