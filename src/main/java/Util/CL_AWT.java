/*
 * Creates Swing labels, buttons, check boxes, combos, text fields and menu items with the
 * program's fonts, and fixes the preferred width of some of them. Each factory builds a component
 * and passes it through font and then width, which both return it so the calls can nest. The
 * button and menu factories also attach the given listener.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;

/**
 * Factory of the Swing components. The number in a name is the width in pixels, B bold, L left
 * aligned, M16 a 16-point font.
 */
public class CL_AWT implements CL_Constants {

	public static JLabel createLabel(String _sText) {
		return font(new JLabel(_sText), FONT_ARIAL_PLAIN_13);
	}

	public static JLabel createLabelB(String _sText) {
		return font(new JLabel(_sText), FONT_ARIAL_BOLD_13);
	}

	public static JLabel createLabel300(String _sText) {
		// Fixes only the width; the height stays what the label prefers for its font.
		return width(createLabel(_sText), 300);
	}

	public static JLabel createLabel400(String _sText) {
		return width(createLabel(_sText), 400);
	}

	public static JLabel createLabel400M16(String _sText) {
		// The font is set before the width, because width reads the preferred height, which
		// depends on the font.
		return width(font(new JLabel(_sText), FONT_ARIAL_PLAIN_16), 400);
	}

	public static JButton createButton120(ActionListener _listener, String _sText) {
		return createButton(_listener, _sText, 120);
	}

	public static JButton createButton200(ActionListener _listener, String _sText) {
		return createButton(_listener, _sText, 200);
	}

	public static JButton createButton300(ActionListener _listener, String _sText) {
		return createButton(_listener, _sText, 300);
	}

	public static JCheckBox createCheckBox250(String _sText) {
		return width(font(new JCheckBox(_sText), FONT_ARIAL_PLAIN_13), 250);
	}

	public static JCheckBox createCheckBox400(String _sText) {
		return width(font(new JCheckBox(_sText), FONT_ARIAL_PLAIN_13), 400);
	}

	public static JCheckBox createCheckBox600(String _sText) {
		return width(font(new JCheckBox(_sText), FONT_ARIAL_PLAIN_13), 600);
	}

	public static JComboBox<String> createCombo140B() {
		return width(font(new JComboBox<String>(), FONT_ARIAL_BOLD_13), 140);
	}

	public static JComboBox<String> createCombo220B() {
		return width(font(new JComboBox<String>(), FONT_ARIAL_BOLD_13), 220);
	}

	public static JTextField createTextField300L() {
		JTextField txt = width(font(new JTextField(), FONT_ARIAL_PLAIN_13), 300);
		txt.setHorizontalAlignment(JTextField.LEFT);
		return txt;
	}

	public static JMenu createMenu(String _sText) {
		return font(new JMenu(_sText), FONT_ARIAL_PLAIN_12);
	}

	public static JMenuItem createMenuItem(ActionListener _listener, String _sText) {
		JMenuItem mnu = font(new JMenuItem(_sText), FONT_ARIAL_PLAIN_12);
		mnu.addActionListener(_listener);
		return mnu;
	}

	public static JMenuItem createMenuItem12B(ActionListener _listener, String _sText) {
		// Replaces the plain 12-point font set by createMenuItem with the bold one; the listener
		// is still added only once.
		return font(createMenuItem(_listener, _sText), FONT_ARIAL_BOLD_12);
	}

	public static JRadioButtonMenuItem createRadioButtonMenuItem(ItemListener _listener, String _sText, boolean _isSelected) {
		// The item starts selected as _isSelected says; no ButtonGroup is created here.
		JRadioButtonMenuItem mnu = font(new JRadioButtonMenuItem(_sText, _isSelected), FONT_ARIAL_PLAIN_12);
		mnu.addItemListener(_listener);
		return mnu;
	}

	/**
	 * Shared by the three button widths; each button gets the one listener passed in.
	 */
	private static JButton createButton(ActionListener _listener, String _sText, int _iWidth) {
		JButton btn = width(font(new JButton(_sText), FONT_ARIAL_PLAIN_13), _iWidth);
		btn.addActionListener(_listener);
		return btn;
	}

	private static <T extends JComponent> T font(T _component, Font _font) {
		// Returns the same component, typed as given, so the factories can nest calls.
		_component.setFont(_font);
		return _component;
	}

	private static <T extends JComponent> T width(T _component, int _iWidth) {
		// Keeps the current preferred height. For example, a label preferring 80 x 17 becomes 300
		// x 17 with width 300, and a later font change would not update that height.
		_component.setPreferredSize(new Dimension(_iWidth, _component.getPreferredSize().height));
		return _component;
	}
}
