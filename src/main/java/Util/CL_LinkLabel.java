package Util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A label that opens its address in the browser on a click, where the desktop can browse.
 */
public class CL_LinkLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public CL_LinkLabel(String _sText, final String _sUrl) {
		super(_sText);
		setForeground(Color.BLUE);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		// The tooltip shows the address.
		setToolTipText(_sUrl);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					// Without browse support the click does nothing. A malformed address is caught
					// and printed.
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
						Desktop.getDesktop().browse(new URI(_sUrl));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
