package SplashScreen;

import javax.swing.JFrame;

/**
 * The start-up window that shows the splash image.
 */
public class CL_SplashScreen extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Gives the window the size _iWidth x _iHeight in the middle of the screen.
	 */
	public void positionAtCenter(int _iWidth, int _iHeight) {
		setSize(_iWidth, _iHeight);
		// The size is set first so that centring on the screen uses the final size.
		setLocationRelativeTo(null);
	}
}
