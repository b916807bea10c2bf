/*
 * Gives tests a private copy of the install folder and tools to drive the Swing dialogs. The
 * static block makes a temporary folder and points CL_Application.DEFAULT_JAR at it, so
 * CL_Path.getDefault resolves every program file there. reset lays src/main/install into that
 * folder and clears the root preferences node. read, write, task and writeTasks edit its files as
 * UTF-8 text. Answerer replies to option panes from a polling thread, and all collects the
 * components of one class from a container tree.
 */
package Application;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: an install copy in a temporary folder, set as the program's folder before any
 * model class is loaded, and an answerer for the program's message and confirm dialogs.
 */
public class CL_TestInstall {

	public static final Path DIR;

	static {
		try {
			// A static initialiser cannot throw checked exceptions, so a failure is rethrown
			// unchecked and the class fails to load.
			DIR = Files.createTempDirectory("accessmytask");
			CL_Application.DEFAULT_JAR = DIR.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Lays the delivered install folder anew and clears the stored licence keys.
	 */
	public static void reset() throws Exception {
		try (Stream<Path> walk = Files.walk(DIR)) {
			// Reverse path order puts each child before its parent, so each folder is already
			// empty when it is deleted. DIR itself is kept because the program's path points at
			// it.
			walk.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(DIR)).forEach(p -> p.toFile().delete());
		}
		// The source path is relative to the working directory, so tests must run from the project
		// root.
		Path src = Path.of("src/main/install");
		try (Stream<Path> walk = Files.walk(src)) {
			// Files.walk visits a folder before its contents, so copying a folder entry creates it
			// before its files arrive.
			for (Path p : (Iterable<Path>) walk::iterator)
				if (!p.equals(src))
					Files.copy(p, DIR.resolve(src.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		// clear removes only the keys of the root node, where the tests keep the licence and trial
		// keys; flush writes the change out.
		Preferences.userRoot().clear();
		Preferences.userRoot().flush();
	}

	public static String read(String _sName) throws Exception {
		return new String(Files.readAllBytes(DIR.resolve(_sName)), StandardCharsets.UTF_8);
	}

	public static void write(String _sName, String _sText) throws Exception {
		// Creates missing folders such as XMLNEW before writing; an existing file is overwritten.
		new File(DIR.resolve(_sName).toString()).getParentFile().mkdirs();
		Files.write(DIR.resolve(_sName), _sText.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A task record as the program writes it.
	 */
	public static String task(int _iID, String _sDate, boolean _isSelected, int _iRank, boolean _isPeriodical, int _iValue, int _iFormat) {
		// Every record gets the description T plus its ID and the same colour, and is never a
		// copy. _sDate must already be in the form the program stores.
		return "<RECORD><TSK_ID>" + _iID + "</TSK_ID><TSK_SELECTED>" + _isSelected + "</TSK_SELECTED><TSK_DATE>" + _sDate
				+ "</TSK_DATE><TSK_DESCRIPTION>T" + _iID + "</TSK_DESCRIPTION><TSK_R>255</TSK_R><TSK_G>152</TSK_G><TSK_B>152</TSK_B>"
				+ "<TSK_ISCOPY>false</TSK_ISCOPY><TSK_RANK>" + _iRank + "</TSK_RANK><TSK_ISPERIODICAL>" + _isPeriodical
				+ "</TSK_ISPERIODICAL><TSK_PERIODVALUE>" + _iValue + "</TSK_PERIODVALUE><TSK_PERIODFORMAT>" + _iFormat
				+ "</TSK_PERIODFORMAT></RECORD>";
	}

	public static void writeTasks(String... _records) throws Exception {
		// Records are joined with no separator. Tests pass "\n" as an extra record where they want
		// line breaks in the file.
		write("XML/TASKS.XML", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><TASKS>" + String.join("", _records) + "</TASKS>");
	}

	/**
	 * Answers every option pane that shows while it runs with one option, and keeps their
	 * messages.
	 */
	public static class Answerer extends Thread implements AutoCloseable {
		/**
		 * Synchronized because the polling thread adds messages while the test thread may read
		 * them.
		 */
		public final List<String> m_arlMessages = Collections.synchronizedList(new ArrayList<String>());
		private final int m_iOption;
		private volatile boolean m_isStopped = false;

		public Answerer(int _iOption) {
			m_iOption = _iOption;
			// Marked daemon so a forgotten answerer never keeps the JVM alive. It starts at once,
			// so panes shown right after construction are answered.
			setDaemon(true);
			start();
		}

		public void run() {
			while (!m_isStopped) {
				try {
					// Scans on the event dispatch thread, which Swing requires for touching
					// components. A modal pane runs its own event loop, so these scans still get
					// through while it waits.
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing()) {
								JOptionPane pane = find((JDialog) w);
								if (pane != null) {
									Object m = pane.getMessage();
									// A JLabel message is kept by its text and any other by
									// String.valueOf, so tests can match text such as a trailing
									// (1).
									m_arlMessages.add(m instanceof JLabel ? ((JLabel) m).getText() : String.valueOf(m));
									// Setting the value closes a dialog built by JOptionPane and
									// hands this option back to the code that showed it.
									pane.setValue(m_iOption);
								}
							}
						}
					});
					Thread.sleep(100);
				} catch (Exception e) {
					// An interrupt, or a failure inside the scan, ends the polling.
					return;
				}
			}
		}

		private static JOptionPane find(JDialog _dlg) {
			// Looks only at the direct children of the content pane, which is where
			// JOptionPane.createDialog puts the pane.
			for (java.awt.Component c : _dlg.getContentPane().getComponents())
				if (c instanceof JOptionPane)
					return (JOptionPane) c;
			return null;
		}

		public void close() throws Exception {
			// Gives the poller three more rounds to answer a pane raised just before closing.
			// Calling close a second time, as tests do after closing early, only adds the wait.
			Thread.sleep(300);
			m_isStopped = true;
			join();
		}
	}

	/**
	 * The components of _root of class _class, depth first.
	 */
	public static <T> List<T> all(java.awt.Container _root, Class<T> _class) {
		List<T> al = new ArrayList<T>();
		// Pre-order: a matching container is added before the matches inside it.
		for (java.awt.Component c : _root.getComponents()) {
			if (_class.isInstance(c))
				al.add(_class.cast(c));
			if (c instanceof java.awt.Container)
				al.addAll(all((java.awt.Container) c, _class));
		}
		return al;
	}

}
