/*
 * Robolectric tests of the sign, edit and clear screens, each reached as a user would reach it, by
 * clicking a main-screen button or grid cell and starting the intent that click produced. Rows are
 * seeded with MainScreenTest.putDay and checked through row(), which reads the attend table
 * directly, so each assertion sees what was actually stored. Dates are picked through a real
 * DatePickerDialog, and clearing is confirmed through the alert dialog the screen shows.
 */
package com.valdavel.attendance;

import static com.valdavel.attendance.MainScreenTest.day;
import static com.valdavel.attendance.MainScreenTest.pickDate;
import static com.valdavel.attendance.MainScreenTest.putDay;
import static com.valdavel.attendance.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** The day's row as in1, out1, in2, out2, in3, out3, or null when there is none. */
	static String row(Date day) {
		SQLiteDatabase db = new DbAttendOpenHlp(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// Only the first row for the date is read; columns 1 to 6 are joined with commas, a NULL
		// column appears as the text null, and an empty string leaves nothing between its commas.
		Cursor cur = db.query("attend", AttendContract.TableAttend.ALL_COLUMNS, "attd_date = ?",
				new String[] {new SimpleDateFormat("yyyy-MM-dd").format(day)}, null, null, null);
		String rst = null;
		if (cur.moveToNext()) {
			rst = cur.getString(1);
			for (int i = 2; i < 7; i++) {
				rst += "," + cur.getString(i);
			}
		}
		cur.close();
		db.close();
		return rst;
	}

	/** Opens the main screen, clicks the given button and starts the screen it asks for. */
	static <T extends Activity> T openFromMain(int button, Class<T> cls) {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.findViewById(button).performClick();
		// getNextStartedActivity hands over the intent the click asked for, so whatever the click
		// put into it reaches the new screen.
		return Robolectric.buildActivity(cls, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static String rowView(ListView list, int pos, int id) {
		return ((TextView)list.getChildAt(pos).findViewById(id)).getText().toString();
	}

	@Test
	public void signTodayInsertsThenUpdatesOneColumn() {
		ActivitySign act = openFromMain(R.id.btnToday, ActivitySign.class);
		Date today = new Date();
		assertEquals(DateFormat.getDateInstance().format(today), text(act, R.id.headDate));
		ListView list = (ListView)act.findViewById(R.id.listAttend);
		// One list row for each of the six in/out columns.
		assertEquals(6, list.getChildCount());
		assertEquals("Go to work", rowView(list, 0, R.id.txt_name));
		assertEquals("Sign out", rowView(list, 5, R.id.btn_time));

		SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
		// The minute is read both before and after the tap, so the check still passes when the
		// clock crosses a minute boundary.
		String before = hhmm.format(new Date());
		list.getChildAt(0).findViewById(R.id.btn_time).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String in1 = row(today).split(",")[0];
		assertTrue(in1, in1.equals(before) || in1.equals(hhmm.format(new Date())));
		assertEquals(in1, rowView(list, 0, R.id.txt_time));

		// The second tap fills out1 and leaves in1 as it was: only the tapped column is updated.
		list.getChildAt(1).findViewById(R.id.btn_time).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String[] times = row(today).split(",");
		assertEquals(in1, times[0]);
		assertEquals(times[1], rowView(list, 1, R.id.txt_time));
		assertTrue(times[1].matches("\\d\\d:\\d\\d"));

		// still open after midnight: the tap lands on the day the screen shows, not on today
		Date yesterday = new Date(today.getTime() - 24 * 3600 * 1000);
		putDay(yesterday, "08:00");
		// Pointing the adapter's attendance at yesterday makes the screen behave like one left
		// open since the previous day.
		act._adapter._att._date = yesterday;
		act._adapter._att._in1 = "08:00";
		// Row 3 is out2: the update writes only that column of yesterday's row, whose other
		// columns putDay left NULL, while today's row keeps its two times with empty strings
		// elsewhere.
		list.getChildAt(3).findViewById(R.id.btn_time).performClick();
		assertTrue(row(yesterday), row(yesterday).matches("08:00,null,null,\\d\\d:\\d\\d,null,null"));
		assertEquals(in1 + "," + times[1] + ",,,,", row(today));
	}

	@Test
	public void editDaySavesValidTimesOnly() {
		Calendar now = Calendar.getInstance();
		Date d2 = day(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 2);
		Date d3 = day(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 3);
		putDay(d2, "08:00", "17:00", "", "", "", "");
		putDay(d3, "10:00", "", "", "", "", "");
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		GridView grid = (GridView)main.findViewById(R.id.gridCalendar);
		int pos = 7;
		// the first "2" after the headers is the 2nd of this month
		for (; !"2".equals(((TextView)grid.getChildAt(pos)).getText().toString()); pos++);
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityUpd act = Robolectric.buildActivity(ActivityUpd.class, intent).setup().get();
		assertEquals(DateFormat.getDateInstance().format(d2), text(act, R.id.btnDate));
		assertEquals("08:00", text(act, R.id.edt_time1));
		assertEquals("17:00", text(act, R.id.edt_time2));

		((TextView)act.findViewById(R.id.edt_time1)).setText("9:05");
		act.findViewById(R.id.btn_time1).performClick();
		assertEquals("09:05,17:00,,,,", row(d2));
		for (String bad : new String[] {"", "25:00"}) {
			// Resetting the toasts makes the assertion see only the toast raised by this click.
			ShadowToast.reset();
			((TextView)act.findViewById(R.id.edt_time3)).setText(bad);
			act.findViewById(R.id.btn_time3).performClick();
			assertEquals("Invalid time value", ShadowToast.getTextOfLatestToast());
			assertEquals("09:05,17:00,,,,", row(d2));
		}

		act.findViewById(R.id.btnNext).performClick();
		assertEquals("10:00", text(act, R.id.edt_time1));
		// Two steps back from the 3rd reach the 1st, which has no row, so the field is empty.
		act.findViewById(R.id.btnPrev).performClick();
		act.findViewById(R.id.btnPrev).performClick();
		assertEquals("", text(act, R.id.edt_time1));
		((TextView)act.findViewById(R.id.edt_time2)).setText("17:30:59");
		act.findViewById(R.id.btn_time2).performClick();
		// Seconds are dropped on save, and saving on a day without a row creates one with empty
		// strings in the other columns.
		assertEquals(",17:30,,,,", row(day(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1)));

		pickDate(act, R.id.btnDate, 2025, 2, 3);
		assertEquals(DateFormat.getDateInstance().format(day(2025, 2, 3)), text(act, R.id.btnDate));
	}

	@Test
	public void editWithoutDateCloses() {
		// Started without the intent a grid click supplies, the edit screen finishes at once.
		assertTrue(Robolectric.buildActivity(ActivityUpd.class).setup().get().isFinishing());
	}

	@Test
	public void clearRangeAfterConfirm() {
		for (int d = 9; d <= 13; d++) {
			putDay(day(2025, 0, d), "08:00", "09:00");
		}
		ActivityClear act = openFromMain(R.id.btnClear, ActivityClear.class);
		pickDate(act, R.id.btnFrom, 2025, 0, 10);
		pickDate(act, R.id.btnTo, 2025, 0, 5);
		act.findViewById(R.id.btnClear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// An end before the start is rejected with a toast, and no confirmation fragment is added.
		assertEquals("invalid date value", ShadowToast.getTextOfLatestToast());
		assertNull(act.getFragmentManager().findFragmentByTag("alert"));

		pickDate(act, R.id.btnTo, 2025, 0, 12);
		act.findViewById(R.id.btnClear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel leaves every row intact.
		for (int d = 9; d <= 13; d++) {
			assertEquals("08:00,09:00,null,null,null,null", row(day(2025, 0, d)));
		}

		act.findViewById(R.id.btnClear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Records cleared", ShadowToast.getTextOfLatestToast());
		for (int d = 9; d <= 13; d++) {
			// The range is inclusive: the 10th to the 12th are deleted, while the 9th and the 13th
			// remain.
			assertEquals(d == 9 || d == 13, row(day(2025, 0, d)) != null);
		}
	}

	@Test
	public void clearAcceptsTodayAsOneDayRange() throws InterruptedException {
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH), d = now.get(Calendar.DAY_OF_MONTH);
		ActivityClear act = openFromMain(R.id.btnClear, ActivityClear.class);
		// the start left as the screen opened it; then the start picked too, a moment after the end
		pickDate(act, R.id.btnTo, y, m, d);
		act.findViewById(R.id.btnClear).performClick();
		// The pause puts the start pick at a later instant than the end pick on the same day; a
		// null latest toast means neither click was rejected.
		Thread.sleep(5);
		pickDate(act, R.id.btnFrom, y, m, d);
		act.findViewById(R.id.btnClear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
