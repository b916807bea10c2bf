package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class CL_OptionOpenPane {

	/**
	 * Shows _chooser as an open dialog; returns the chosen file, or null when cancelled.
	 */
	public static File showOpenDialogFile(Component _parent, JFileChooser _chooser, String _sTitle, String _sApprove, FileFilter _filter) {
		_chooser.setDialogTitle(_sTitle);
		// A null filter keeps the chooser's current filter; the title and filter stay on the
		// chooser for later calls.
		if (_filter != null)
			_chooser.setFileFilter(_filter);
		// Cancel, closing the window and an error all return null.
		if (_chooser.showDialog(_parent, _sApprove) == JFileChooser.APPROVE_OPTION)
			return _chooser.getSelectedFile();
		return null;
	}
}
