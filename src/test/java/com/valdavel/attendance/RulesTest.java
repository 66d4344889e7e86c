/*
 * Checks the calculation, grid and time-parsing rules directly, without opening a screen: hour
 * sums from in/out pairs, the date range check, cell placement for a month, and MyTime parsing.
 */
package com.valdavel.attendance;

import static com.valdavel.attendance.MainScreenTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Only the first two in/out pairs are set; fields for the third pair are left untouched.
	 */
	static AttendCaculator.Attendance att(String in1, String out1, String in2, String out2) {
		AttendCaculator.Attendance att = new AttendCaculator.Attendance();
		att._in1 = in1;
		att._out1 = out1;
		att._in2 = in2;
		att._out2 = out2;
		return att;
	}

	@Test
	public void hoursBorrowMinutesAndCountBadSpansAsZero() throws Exception {
		AttendCaculator calc = new AttendCaculator(RuntimeEnvironment.getApplication());
		// 08:30 to 17:15 borrows an hour for the minutes, giving 8 h 45 min = 8.75; the
		// 18:00-17:00 pair ends before it starts and adds zero.
		calc.getAttends().add(att("08:30", "17:15", "18:00", "17:00"));
		// An empty out1 and a null in2 leave both pairs incomplete, so this day sums to 0.
		calc.getAttends().add(att("09:00", "", null, "10:00"));
		calc.Calculate();
		assertEquals(8.75f, calc.getAttends().get(0)._sum, 0.001f);
		assertEquals(0f, calc.getAttends().get(1)._sum, 0f);
		assertEquals(8.75f, calc.getSumHours(), 0.001f);

		try {
			calc.queryAttends(day(2025, 1, 2), day(2025, 1, 1));
			fail("end before begin must throw");
		} catch (Exception e) {
			assertEquals("end date mast greater than begin", e.getMessage());
		}
	}

	@Test
	public void gridCellsFollowTheMonthsFirstWeekday() {
		AttendAdapter adapter = new AttendAdapter(RuntimeEnvironment.getApplication());
		// 7 headers + 6 leading February days + 31 days = 44 cells, padded to 49 to fill the last
		// week; the 1st sits at 7 + 6 = 13.
		adapter.setMonth(day(2025, 2, 20)); // 31 days from a Saturday
		assertEquals(49, adapter.getCount());
		assertEquals(day(2025, 2, 1).toString(), adapter.getItem(13).toString());
		assertEquals(day(2025, 1, 28).toString(), adapter.getItem(12).toString());
		// February 2015 gives 7 + 0 + 28 = 35 cells, so no padding is needed.
		adapter.setMonth(day(2015, 1, 10)); // 28 days from a Sunday
		assertEquals(35, adapter.getCount());
		assertEquals(day(2015, 1, 1).toString(), adapter.getItem(7).toString());
	}

	@Test
	public void timeParsesShortAndLongFormsAndRejectsTheRest() throws Exception {
		MyTime t = new MyTime();
		// A one-digit hour is accepted and padded on output; toString(2) prints hours and minutes
		// only.
		t.parse("9:05");
		assertEquals("09:05", t.toString(2));
		t.parse("07:08:09");
		assertEquals("07:08:09", t.toString());
		assertEquals("07:08", t.toString(2));
		for (String bad : new String[] {"", "25:00", "12:60", "1:2:61", "ab", "x:10", "1:2:3:4"}) {
			try {
				t.parse(bad);
				fail(bad);
			} catch (Exception e) {
				// rejected
			}
		}
	}
}
