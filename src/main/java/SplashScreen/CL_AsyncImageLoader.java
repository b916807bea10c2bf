package SplashScreen;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Loads the splash image on its own thread and shows it on the splash window.
 */
public class CL_AsyncImageLoader extends Thread {

	private CL_SplashScreen m_splash = null;
	private String m_sPath = null;

	public CL_AsyncImageLoader(CL_SplashScreen _splash, String _sPath) {
		m_splash = _splash;
		m_sPath = _sPath;
	}

	public void run() {
		// The image loads on this thread, keeping the slow load off the event thread.
		final ImageIcon icon = new ImageIcon(m_sPath);
		// Components are changed only on the event thread. An image that does not load gives -1
		// for both sizes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_splash.getContentPane().add(new JLabel(icon));
				m_splash.positionAtCenter(icon.getIconWidth(), icon.getIconHeight());
			}
		});
	}
}
