/*
 * Drives the task window through its tool bar, table editors and periodical box, and reads results
 * back from the task store. open builds a controller without initialize and takes its window and
 * first table. press selects a row and clicks the tool bar buttons whose action name is a
 * translation, and edit starts a cell editor and returns its component. today encodes today's
 * tasks as the ID plus x for ticked, c for coloured and p for periodical. Tests cover editing,
 * ticking, colouring, moving and deleting, a delete click on another row, the trial limit, and
 * carrying undone tasks over when the window opens.
 */
package Application.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.CL_TestInstall;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Tasks;
import Application.Model.CL_Translations;

import Bean.CL_BeanTask;

import Util.CL_Date;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class CL_ViewDialogTest {

	private CL_Controller m_controller = null;
	private CL_ViewDialog m_view = null;
	private JTable m_table = null;

	@Before
	public void setUp() throws Exception {
		CL_TestInstall.reset();
	}

	private void open() throws Exception {
		m_controller = new CL_Controller();
		m_view = m_controller.getViewDlg();
		// Columns of this table, as the edits below use them: 0 ticks, 1 edits the description, 2
		// deletes.
		m_table = CL_TestInstall.all(m_view.getContentPane(), JTable.class).get(0);
	}

	/** Presses the tool bar button of translation _iID (plus _sSuffix), with row _iRow selected. */
	private void press(int _iID, String _sSuffix, int _iRow) throws Exception {
		String sName = CL_Translations.translateByID(_iID, CL_Application.m_sLang) + _sSuffix;
		SwingUtilities.invokeAndWait(() -> {
			// A row of -1 leaves the selection as it is.
			if (_iRow >= 0)
				m_table.setRowSelectionInterval(_iRow, _iRow);
			for (JButton b : CL_TestInstall.all(m_view.getContentPane(), JButton.class))
				if (b.getAction() != null && sName.equals(b.getAction().getValue(Action.NAME)))
					b.doClick();
		});
	}

	/** Starts editing cell (_iRow, _iColumn) and returns its editor component. */
	private Object edit(int _iRow, int _iColumn) throws Exception {
		// A one-element array carries the editor out of the lambda, which cannot assign a local
		// variable.
		Object[] o = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			m_table.editCellAt(_iRow, _iColumn);
			o[0] = m_table.getEditorComponent();
		});
		return o[0];
	}

	private String today() {
		StringBuilder sb = new StringBuilder();
		for (CL_BeanTask bt : CL_Tasks.selectAllByDate(CL_Date.getddMMYYYY()))
			sb.append(bt.getID()).append(bt.isSelected() ? "x" : "").append(bt.getR() > 0 ? "c" : "").append(bt.isPeriodical() ? "p" : "").append(' ');
		return sb.toString().trim();
	}

	@Test
	public void addsEditsTicksColoursMovesAndDeletesTasks() throws Exception {
		open();
		press(38, "", -1);
		press(38, "", -1);
		press(38, "", -1);
		// Translation 38 adds a task; three presses give IDs 1 to 3, none coloured.
		assertEquals("1 2 3", today());

		JTextArea txt = (JTextArea) ((JScrollPane) edit(0, 1)).getViewport().getView();
		SwingUtilities.invokeAndWait(() -> {
			txt.setText("Buy bread");
			// The description is saved when the editor loses focus. Firing its listeners directly
			// puts the text in both the store and the table.
			for (FocusListener l : txt.getFocusListeners())
				l.focusLost(new FocusEvent(txt, FocusEvent.FOCUS_LOST));
		});
		assertEquals("Buy bread", CL_Tasks.selectAllByDate(CL_Date.getddMMYYYY()).get(0).getDescription());
		assertEquals("Buy bread", m_table.getValueAt(0, 1));

		JCheckBox chk = (JCheckBox) edit(1, 0);
		SwingUtilities.invokeAndWait(() -> chk.doClick());
		// 40 with suffix #3 colours the selected task 1, and 65 takes the colour off again.
		press(40, " #3", 0);
		assertEquals("1c 2x 3", today());
		press(65, "", 0);
		assertEquals("1 2x 3", today());

		// Moves act on the selected row: 69 sends it to the end, 67 to the top, 68 down one and 66
		// up one, as the traced orders show.
		press(69, "", 0);
		assertEquals("2x 3 1", today());
		press(67, "", 2);
		assertEquals("1 2x 3", today());
		press(68, "", 0);
		assertEquals("2x 1 3", today());
		press(66, "", 2);
		assertEquals("2x 3 1", today());

		JCheckBox chkPeriodical = CL_TestInstall.all(m_view.getContentPane(), JCheckBox.class).stream()
				.filter(c -> CL_Translations.translateByID(71, CL_Application.m_sLang).equals(c.getText())).findFirst().get();
		SwingUtilities.invokeAndWait(() -> {
			m_table.setRowSelectionInterval(1, 1);
			chkPeriodical.setSelected(true);
			// The buttons sharing the box's parent apply it to the selected row, which holds task
			// 3.
			for (JButton b : CL_TestInstall.all(chkPeriodical.getParent(), JButton.class))
				b.doClick();
		});
		assertEquals("2x 3p 1", today());

		// Column 2 edits as a delete button for its own row, here the ticked task 2.
		JButton btnDelete = (JButton) edit(0, 2);
		SwingUtilities.invokeAndWait(() -> btnDelete.doClick());
		assertEquals("3p 1", today());
		// 39 deletes all of today's tasks after a confirm, which is answered yes.
		try (CL_TestInstall.Answerer a = new CL_TestInstall.Answerer(JOptionPane.YES_OPTION)) {
			press(39, "", -1);
		}
		assertEquals("", today());

		// the day list: next day, today, previous day
		press(41, "", -1);
		// Added after 41, so the new task lands on tomorrow's date.
		press(38, "", -1);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals(1, CL_Tasks.selectAllByDate(Util.CL_Dateformat.getddMMyyyy().format(cal.getTime())).size());
		press(57, "", -1);
		press(42, "", -1);
		// After 57 and 42, the day list stands at index 10.
		assertEquals(10, CL_TestInstall.all(m_view.getContentPane(), javax.swing.JComboBox.class).get(0).getSelectedIndex());

		// the place of the window is kept when it is hidden
		SwingUtilities.invokeAndWait(() -> {
			// setViewVisible toggles the window, so hiding it after the resize stores the size as
			// WIDTH and HEIGHT.
			m_controller.setViewVisible();
			m_view.setSize(333, 444);
			m_controller.setViewVisible();
		});
		assertFalse(m_view.isVisible());
		assertEquals("333", CL_Parameters.get("WIDTH"));
		assertEquals("444", CL_Parameters.get("HEIGHT"));
	}

	@Test
	public void aDeleteClickDeletesOnlyItsOwnRow() throws Exception {
		open();
		press(38, "", -1);
		press(38, "", -1);
		press(38, "", -1);
		// editing started on one row's delete cell (F2) without a click, then a click on another row
		edit(0, 2);
		// Only row 1's task, ID 2, may go, even though editing began on row 0.
		JButton btnDelete = (JButton) edit(1, 2);
		SwingUtilities.invokeAndWait(() -> btnDelete.doClick());
		assertEquals("1 3", today());
	}

	@Test
	public void trialListsAtMostFiveTasksAndSaysSoOnce() throws Exception {
		open();
		try (CL_TestInstall.Answerer a = new CL_TestInstall.Answerer(JOptionPane.OK_OPTION)) {
			// Seven adds under the trial give one message, and only five tasks are stored.
			for (int i = 0; i < 7; i++)
				press(38, "", -1);
			a.close();
			assertEquals(1, a.m_arlMessages.size());
		}
		assertEquals(5, CL_Tasks.selectAllByDate(CL_Date.getddMMYYYY()).size());
	}

	@Test
	public void carriesUndoneTasksOverAtOpening() throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, -2);
		String sPast = Util.CL_Dateformat.getddMMyyyy().format(cal.getTime());
		CL_TestInstall.writeTasks(CL_TestInstall.task(1, sPast, false, 1, false, 1, 0), "\n", CL_TestInstall.task(2, sPast, true, 2, false, 1, 0));
		// Opening shows the carry-over message, so the answerer must run first. The message ends
		// with the count, here 1 for the one undone task.
		try (CL_TestInstall.Answerer a = new CL_TestInstall.Answerer(JOptionPane.OK_OPTION)) {
			open();
			a.close();
			assertEquals(1, a.m_arlMessages.size());
			assertTrue(a.m_arlMessages.get(0), a.m_arlMessages.get(0).endsWith("(1)"));
		}
		ArrayList<CL_BeanTask> al = CL_Tasks.selectAllByDate(CL_Date.getddMMYYYY());
		assertEquals(1, al.size());
		// Only the undone task 1 reaches today, still unticked, and the table shows that single
		// row.
		assertFalse(al.get(0).isSelected());
		assertEquals(1, m_table.getRowCount());
	}
}
