/*
 * Robolectric tests of the main screen: each writes day rows straight into the SQLite table, opens
 * ActivityMain, then checks the month button, the hours sum label and the calendar grid's cells
 * and backgrounds. The static helpers here are shared by the other test classes for seeding rows,
 * building midnight dates, driving a date picker and reading a label.
 */
package com.valdavel.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Stores a day's row; times follow ALL_COLUMNS: in1, out1, in2, out2, in3, out3. */
	static void putDay(Date day, String... times) {
		ContentValues vals = new ContentValues();
		// Index 0 of ALL_COLUMNS is skipped, so times[0] lands in ALL_COLUMNS[1]; columns with no
		// argument are not put and stay NULL in the row.
		vals.put(AttendContract.TableAttend.FLD_ATTD_DATE, new SimpleDateFormat("yyyy-MM-dd").format(day));
		for (int i = 0; i < times.length; i++) {
			vals.put(AttendContract.TableAttend.ALL_COLUMNS[i + 1], times[i]);
		}
		// Each call opens and closes its own connection, so the row is written before the activity
		// reads the table.
		SQLiteDatabase db = new DbAttendOpenHlp(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.insert(AttendContract.TableAttend.TB_NAME, null, vals);
		db.close();
	}

	static Date day(int year, int month, int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the time fields, giving midnight; a month of -1 or 12 rolls into the
		// adjacent year because Calendar is lenient by default.
		cal.clear();
		cal.set(year, month, dayOfMonth);
		return cal.getTime();
	}

	static void pickDate(Activity act, int button, int year, int month, int dayOfMonth) {
		act.findViewById(button).performClick();
		DatePickerDialog dlg = (DatePickerDialog)ShadowDialog.getLatestDialog();
		dlg.updateDate(year, month, dayOfMonth);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the callbacks the positive button posted, so the screen has
		// updated before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity act, int id) {
		return ((TextView)act.findViewById(id)).getText().toString();
	}

	@Test
	public void monthShowsAttendedDaysAndSum() {
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH);
		// Expected sum: 08:30-17:15 is 8.75 h and 09:00-12:00 is 3 h, while the 13:00 start with
		// an empty end adds nothing, giving 11.75; last month's row is outside the shown month.
		putDay(day(y, m, 2), "08:30", "17:15");
		putDay(day(y, m, 3), "09:00", "12:00", "13:00", "");
		putDay(day(y, m - 1, 20), "08:00", "18:00");

		ActivityController<ActivityMain> ctl = Robolectric.buildActivity(ActivityMain.class).setup();
		ActivityMain act = ctl.get();
		assertEquals("11.75 hours", text(act, R.id.sum_value));
		assertEquals(DateFormat.getDateInstance().format(day(y, m, 1)), text(act, R.id.btnMonth));

		GridView grid = (GridView)act.findViewById(R.id.gridCalendar);
		// Positions 0 to 6 are the weekday headers, starting from Sunday; day cells begin at
		// position 7.
		assertEquals("Sun", ((TextView)grid.getChildAt(0)).getText().toString());
		assertEquals(R.drawable.bgHeader, shadowOf(grid.getChildAt(6).getBackground()).getCreatedFromResId());
		for (int pos = 7; pos < grid.getCount(); pos++) {
			Calendar cal = Calendar.getInstance();
			cal.setTime((Date)grid.getItemAtPosition(pos));
			int d = cal.get(Calendar.DAY_OF_MONTH);
			// Cells from neighbouring months use grid_other, the two seeded days grid_attend, and
			// every other day of this month grid_norm.
			int want = cal.get(Calendar.MONTH) != m ? R.drawable.grid_other
					: (d == 2 || d == 3) ? R.drawable.grid_attend : R.drawable.grid_norm;
			TextView cell = (TextView)grid.getChildAt(pos);
			assertEquals(Integer.toString(d), cell.getText().toString());
			assertEquals("day " + pos, want, shadowOf(cell.getBackground()).getCreatedFromResId());
		}
		// a row saved on another screen shows when the main screen returns
		putDay(day(y, m, 4), "13:00", "14:00");
		// Pausing and resuming makes the screen query again, picking up the new 1 h row: 11.75 + 1
		// = 12.75.
		ctl.pause().resume();
		assertEquals("12.75 hours", text(act, R.id.sum_value));
	}

	@Test
	public void prevNextAndPickedMonthFollow() {
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH);
		putDay(day(y, m - 1, 5), "08:00", "09:30");
		putDay(day(2025, 2, 10), "10:00", "12:15");
		ActivityMain act = Robolectric.buildActivity(ActivityMain.class).setup().get();
		DateFormat fmt = DateFormat.getDateInstance();

		act.findViewById(R.id.btnPrev).performClick();
		assertEquals(fmt.format(day(y, m - 1, 1)), text(act, R.id.btnMonth));
		// Only the 08:00-09:30 row falls in last month, giving 1.50; two steps forward then reach
		// next month, which has no rows.
		assertEquals("1.50 hours", text(act, R.id.sum_value));
		act.findViewById(R.id.btnNext).performClick();
		act.findViewById(R.id.btnNext).performClick();
		assertEquals(fmt.format(day(y, m + 1, 1)), text(act, R.id.btnMonth));
		assertEquals("0.00 hours", text(act, R.id.sum_value));

		// Picking any day moves the screen to that day's month, March 2025, whose single
		// 10:00-12:15 row sums to 2.25.
		pickDate(act, R.id.btnMonth, 2025, 2, 15);
		assertEquals(fmt.format(day(2025, 2, 1)), text(act, R.id.btnMonth));
		assertEquals("2.25 hours", text(act, R.id.sum_value));
		// March 2025 starts on a Saturday: the grid's first day cell is 23 February, the 1st is at 13
		GridView grid = (GridView)act.findViewById(R.id.gridCalendar);
		assertEquals("23", ((TextView)grid.getChildAt(7)).getText().toString());
		assertEquals("1", ((TextView)grid.getChildAt(13)).getText().toString());
	}

	@Test
	public void failedMonthQueryShowsErrorAndGrid() {
		ActivityMain act = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Dropping the table makes the next month query fail; the activity must show a toast and
		// leave the sum at zero instead of crashing.
		new DbAttendOpenHlp(act).getWritableDatabase().execSQL("DROP TABLE attend");
		act.findViewById(R.id.btnNext).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Database error:"));
		assertEquals("0.00 hours", text(act, R.id.sum_value));
	}

	@Test
	public void quitFinishes() {
		ActivityMain act = Robolectric.buildActivity(ActivityMain.class).setup().get();
		shadowOf(act).clickMenuItem(R.id.action_quit);
		assertTrue(act.isFinishing());
	}

	@Test
	public void sumAnyIsNotImplemented() {
		ActivityMain act = Robolectric.buildActivity(ActivityMain.class).setup().get();
		act.findViewById(R.id.btnSumAny).performClick();
		assertEquals("Function Not Implemented", ShadowToast.getTextOfLatestToast());
	}
}
