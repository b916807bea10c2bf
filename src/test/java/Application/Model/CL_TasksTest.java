/*
 * Tests the task store over the XML task file, which is reset before each test. day gives a date
 * shifted from today in the stored format, and ids lists task IDs in the order returned. Each case
 * writes a task file, calls one CL_Tasks method, then compares IDs, dates and fields. The cases
 * cover adding with the next ID and rank, selecting around a date, updating, deleting, carrying
 * undone tasks to today, and copying periodical tasks up to a horizon.
 */
package Application.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_TestInstall;

import Bean.CL_BeanTask;

import Util.CL_Date;
import Util.CL_Dateformat;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

public class CL_TasksTest {

	@Before
	public void setUp() throws Exception {
		CL_TestInstall.reset();
	}

	/** Today moved by _iAmount units of _iField, in the task date format. */
	static String day(int _iField, int _iAmount) {
		// Uses the real clock, so every date stays relative to the day the tests run.
		Calendar cal = Calendar.getInstance();
		cal.add(_iField, _iAmount);
		return CL_Dateformat.getddMMyyyy().format(cal.getTime());
	}

	static String ids(ArrayList<CL_BeanTask> _al) {
		StringBuilder sb = new StringBuilder();
		for (CL_BeanTask bt : _al)
			sb.append(bt.getID()).append(' ');
		// Trimmed, so an empty list gives an empty string.
		return sb.toString().trim();
	}

	@Test
	public void addsWithNextIdAndRankPerDate() throws Exception {
		String sToday = CL_Date.getddMMYYYY();
		CL_TestInstall.writeTasks(CL_TestInstall.task(7, day(Calendar.DAY_OF_YEAR, 1), false, 4, false, 1, 0));
		// The only task has ID 7 and rank 4, tomorrow. Today's two new tasks therefore get IDs 8
		// and 9 and ranks 1 and 2.
		CL_Tasks.addRecordByDate(sToday);
		// The time stamp form yyyy puts the current year in square brackets as the description.
		CL_Tasks.addRecordByDateByTimeStamp(sToday, "yyyy");
		ArrayList<CL_BeanTask> al = CL_Tasks.selectAllByDate(sToday);
		assertEquals("8 9", ids(al));
		assertEquals(1, al.get(0).getRank());
		assertEquals(2, al.get(1).getRank());
		assertEquals("", al.get(0).getDescription());
		assertEquals("[" + Calendar.getInstance().get(Calendar.YEAR) + "]", al.get(1).getDescription());
		// Both calls answer the next free value: 9 + 1 = 10 for IDs, and 4 + 1 = 5 for tomorrow's
		// rank.
		assertEquals("10", CL_Tasks.maxID());
		assertEquals("5", CL_Tasks.maxRankByDate(day(Calendar.DAY_OF_YEAR, 1)));
	}

	@Test
	public void selectsByDateBeforeAndAfterNewestFirstThenByRank() throws Exception {
		String sToday = CL_Date.getddMMYYYY();
		CL_TestInstall.writeTasks(
				CL_TestInstall.task(1, day(Calendar.DAY_OF_YEAR, -2), false, 2, false, 1, 0),
				CL_TestInstall.task(2, day(Calendar.DAY_OF_YEAR, -2), false, 1, false, 1, 0),
				CL_TestInstall.task(3, day(Calendar.DAY_OF_YEAR, -1), false, 1, false, 1, 0),
				CL_TestInstall.task(4, sToday, false, 1, false, 1, 0),
				CL_TestInstall.task(5, day(Calendar.DAY_OF_YEAR, 40), false, 1, false, 1, 0));
		// Tasks before today sort newest date first, then by rank: 3 at day -1, then 2 and 1 at
		// day -2 by ranks 1 and 2. Today's task 4 is in neither list.
		assertEquals("3 2 1", ids(CL_Tasks.selectAllRecordsBeforeDate(sToday)));
		assertEquals("5", ids(CL_Tasks.selectAllRecordsAfterDate(sToday)));
		assertEquals("4", ids(CL_Tasks.selectAllByDate(sToday)));
		assertEquals("5 4 3 2 1", ids(CL_Tasks.selectAll()));
	}

	@Test
	public void updatesFieldsAndSwapsRanks() throws Exception {
		String sToday = CL_Date.getddMMYYYY();
		// The "\n" between records checks that line breaks in the file are accepted.
		CL_TestInstall.writeTasks(CL_TestInstall.task(1, sToday, false, 1, false, 1, 0), "\n", CL_TestInstall.task(2, sToday, false, 2, false, 1, 0));
		ArrayList<CL_BeanTask> al = CL_Tasks.selectAllByDate(sToday);
		CL_BeanTask bt = al.get(0);
		bt.setSelected(true);
		bt.setDescription("Buy bread");
		bt.setR(1);
		bt.setG(2);
		bt.setB(3);
		bt.setDate("01/01/2000");
		// Writes the tick, description and colour. The 2000 date set above is not stored by any
		// call here, since the final reread by today's date still finds this task.
		CL_Tasks.updateRecordByID(bt);
		bt.setIsPeriodical(true);
		bt.setPeriodValue(3);
		bt.setPeriodFormat(2);
		CL_Tasks.updateRecordPeriodicalByID(bt);
		// the task window swaps the ranks of two neighbours
		al.get(0).setRank(2);
		al.get(1).setRank(1);
		CL_Tasks.updateRecordRankByID(al.get(0));
		CL_Tasks.updateRecordRankByID(al.get(1));
		al = CL_Tasks.selectAllByDate(sToday);
		assertEquals("2 1", ids(al));
		bt = al.get(1);
		assertTrue(bt.isSelected());
		assertEquals("Buy bread", bt.getDescription());
		assertEquals(1 + "/" + 2 + "/" + 3, bt.getR() + "/" + bt.getG() + "/" + bt.getB());
		assertTrue(bt.isPeriodical());
		assertEquals(3, bt.getPeriodValue());
		assertEquals(2, bt.getPeriodFormat());
		assertFalse(al.get(0).isSelected());
		assertEquals("T2", al.get(0).getDescription());
	}

	@Test
	public void deletesOneByDateBeforeAndAfter() throws Exception {
		String sToday = CL_Date.getddMMYYYY();
		CL_TestInstall.writeTasks(
				CL_TestInstall.task(1, day(Calendar.DAY_OF_YEAR, -3), false, 1, false, 1, 0), "\n",
				CL_TestInstall.task(2, day(Calendar.DAY_OF_YEAR, -1), false, 1, false, 1, 0), "\n",
				CL_TestInstall.task(3, sToday, false, 1, false, 1, 0), "\n",
				CL_TestInstall.task(4, sToday, false, 2, false, 1, 0), "\n",
				CL_TestInstall.task(5, day(Calendar.DAY_OF_YEAR, 1), false, 1, false, 1, 0), "\n",
				CL_TestInstall.task(6, day(Calendar.DAY_OF_YEAR, 3), false, 1, false, 1, 0), "\n");
		CL_Tasks.deleteRecordByID("4");
		assertEquals("6 5 3 2 1", ids(CL_Tasks.selectAll()));
		// Deleting before or after a date is strict: day -1 removes only task 1 and keeps 2, and
		// day +1 removes 6 and keeps 5.
		CL_Tasks.deleteAllRecordsBeforeDate(day(Calendar.DAY_OF_YEAR, -1));
		assertEquals("6 5 3 2", ids(CL_Tasks.selectAll()));
		CL_Tasks.deleteAllRecordsAfterDate(day(Calendar.DAY_OF_YEAR, 1));
		assertEquals("5 3 2", ids(CL_Tasks.selectAll()));
		// Removes today's remaining task 3; task 4 was already deleted by ID.
		CL_Tasks.deleteAllRecordsByDate(sToday);
		assertEquals("5 2", ids(CL_Tasks.selectAll()));
		CL_Tasks.deleteAll();
		assertEquals("", ids(CL_Tasks.selectAll()));
	}

	@Test
	public void movesUndonePastTasksToToday() throws Exception {
		String sToday = CL_Date.getddMMYYYY();
		String sPast = day(Calendar.DAY_OF_YEAR, -3);
		CL_TestInstall.writeTasks(CL_TestInstall.task(1, sPast, false, 1, false, 1, 0), "\n", CL_TestInstall.task(2, sPast, true, 2, false, 1, 0),
				"\n", CL_TestInstall.task(3, sToday, false, 1, false, 1, 0));
		// moved: the record itself changes day
		assertEquals(1, CL_Tasks.updateAllPreviousUndoneTasks(false, true, 1, 0));
		assertEquals("1 3", ids(CL_Tasks.selectAllByDate(sToday)));
		assertEquals("2", ids(CL_Tasks.selectAllByDate(sPast)));

		// kept copy: a grey copy today, the original stays and is not copied twice
		CL_TestInstall.writeTasks(CL_TestInstall.task(1, sPast, false, 1, false, 1, 0));
		// With true, false the copy gets the next ID, 2, and red 196.
		assertEquals(1, CL_Tasks.updateAllPreviousUndoneTasks(true, false, 1, 0));
		assertEquals(0, CL_Tasks.updateAllPreviousUndoneTasks(true, false, 1, 0));
		CL_BeanTask bt = CL_Tasks.selectAllByDate(sToday).get(0);
		assertEquals("2", bt.getID());
		assertEquals(196, bt.getR());
		assertTrue(CL_Tasks.selectAllByDate(sPast).get(0).isCopy());
	}

	@Test(timeout = 60000)
	public void copiesPeriodicalTasksUpToTheHorizon() throws Exception {
		// The daily row starts 10 days back with a horizon of 2, so copies fall on days -9 through
		// +2, twelve dates. The week, month and year rows give 3, 3 and 2 in the same way.
		int[][] cases = {
				// task start (field, amount), period format, horizon value and format, copies
				{ Calendar.DAY_OF_YEAR, -10, 0, 2, 0, 12 },
				{ Calendar.WEEK_OF_YEAR, -2, 1, 1, 1, 3 },
				{ Calendar.MONTH, -2, 2, 1, 2, 3 },
				{ Calendar.YEAR, -1, 3, 1, 3, 2 } };
		for (int[] c : cases) {
			String sStart = day(c[0], c[1]);
			CL_TestInstall.writeTasks(CL_TestInstall.task(1, sStart, false, 1, true, 1, c[2]));
			assertEquals(c[5], CL_Tasks.updateAllPreviousUndoneTasks(false, true, c[3], c[4]));
			ArrayList<CL_BeanTask> al = CL_Tasks.selectAll();
			// The list comes newest first. The last copy, at the start plus the count, is the only
			// one not marked as a copy, then each row is one period earlier, down to the original.
			assertEquals(c[5] + 1, al.size());
			assertEquals(day(c[0], c[1] + c[5]), al.get(0).getDate());
			assertFalse(al.get(0).isCopy());
			for (int i = 1; i < al.size(); i++) {
				assertEquals(day(c[0], c[1] + c[5] - i), al.get(i).getDate());
				assertTrue(al.get(i).isCopy());
			}
			// only the last copy is carried forward next time
			assertEquals(0, CL_Tasks.updateAllPreviousUndoneTasks(false, true, c[3], c[4]));
		}
		// a monthly task beyond a one-week horizon, and a period of 0, make no copy yet and stay
		// to be carried forward
		CL_TestInstall.writeTasks(CL_TestInstall.task(1, day(Calendar.DAY_OF_YEAR, -5), false, 1, true, 1, 2), "\n",
				CL_TestInstall.task(2, day(Calendar.DAY_OF_YEAR, -2), false, 1, true, 0, 0));
		assertEquals(0, CL_Tasks.updateAllPreviousUndoneTasks(false, true, 1, 1));
		for (CL_BeanTask bt : CL_Tasks.selectAll())
			assertFalse(bt.getID(), bt.isCopy());
		assertEquals(2, CL_Tasks.selectAll().size());
	}
}
