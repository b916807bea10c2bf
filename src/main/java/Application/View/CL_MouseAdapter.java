package Application.View;

import Application.Controller.CL_Controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Mouse of the tray icon: the popup trigger opens the menu at the pointer, a left click shows or
 * hides the task window.
 */
public class CL_MouseAdapter extends MouseAdapter {

	private CL_Controller m_controller = null;
	private JPopupMenu m_popup = null;

	public CL_MouseAdapter(CL_Controller _controller, JPopupMenu _popup) {
		m_controller = _controller;
		m_popup = _popup;
	}

	/**
	 * The popup trigger comes on press on some platforms and on release on others, so both events
	 * are checked.
	 */
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	public void mouseClicked(MouseEvent e) {
		// Other buttons only reach the popup path.
		if (SwingUtilities.isLeftMouseButton(e))
			m_controller.setViewVisible();
	}

	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			// Tray icon events carry screen coordinates; the popup is its own invoker.
			m_popup.setLocation(e.getX(), e.getY());
			m_popup.setInvoker(m_popup);
			m_popup.setVisible(true);
		}
	}
}
