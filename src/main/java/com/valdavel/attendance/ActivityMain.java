/*
 * Main screen showing one month of attendance in a calendar grid, with that month's summed hours
 * beneath it. An AttendAdapter holds the shown month. Every path that changes the month (previous,
 * next, the picker, resume) calls setMonth and then updateMonth, so the month button and the sum
 * follow the grid. Grid cells from position 7 open ActivityUpd for their day, and other buttons
 * launch ActivitySign or ActivityClear. The month is passed to setMonth again in onResume, which
 * runs after any return from those screens.
 */
package com.valdavel.attendance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ActivityMain extends Activity implements View.OnClickListener,
	AdapterView.OnItemClickListener, DatePickerDialog.OnDateSetListener {

	AttendAdapter	_adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// create database if not exists
		DbAttendOpenHlp hlp = new DbAttendOpenHlp(this);
		// Done before the layout and adapter exist, so the first read by any screen finds the
		// database already set up; the connection is closed straight away.
		hlp.getWritableDatabase();
		hlp.close();
		
		setContentView(R.layout.activity_main);
		GridView grid = (GridView)findViewById(R.id.gridCalendar);
		_adapter = new AttendAdapter(this);
		_adapter.setMonth(new Date());
		grid.setAdapter(_adapter);
		grid.setOnItemClickListener(this);
		
		Button btnPrev = (Button)findViewById(R.id.btnPrev);
		btnPrev.setOnClickListener(this);
		
		Button btnNext = (Button)findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		
		Button btnMonth = (Button)findViewById(R.id.btnMonth);
		btnMonth.setOnClickListener(this);	
		
		Button btntoday = (Button)findViewById(R.id.btnToday);
		btntoday.setOnClickListener(this);
		
		Button btnany = (Button)findViewById(R.id.btnSumAny);
		btnany.setOnClickListener(this);
		
		Button btnclear = (Button)findViewById(R.id.btnClear);
		btnclear.setOnClickListener(this);
	}
	
	/**
	 * Refreshes the month button from the adapter's current month and the sum label from
	 * getSumHours; callers invoke it after setMonth so both match the grid.
	 */
	void updateMonth() {
		Button btn = (Button)findViewById(R.id.btnMonth);
		DateFormat datefmt = SimpleDateFormat.getDateInstance();
		datefmt.setTimeZone(TimeZone.getDefault());
		btn.setText(datefmt.format(_adapter.getMonth()));
		
		TextView txt = (TextView)findViewById(R.id.sum_value);
		Resources res = this.getResources();
		// Two decimals, then the hours resource text: a sum of 7.5 shows as "7.50" followed by
		// that word.
		String val = String.format("%.2f %s",
				_adapter.getCalculator().getSumHours(),
				res.getString(R.string.hours));
		txt.setText(val);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean rst = false;
		// Only the quit item is handled here; finish closes this screen, and any other item goes
		// to the default handling.
		if (item.getItemId() == R.id.action_quit) {
			// quit the app
			this.finish();
			rst = true;
		} else {
			rst = super.onOptionsItemSelected(item);
		}
		return rst;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes the month it already holds back into setMonth, so whatever setMonth computes is
		// redone each time the screen returns to the front.
		_adapter.setMonth(_adapter.getMonth());
		updateMonth();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnPrev) {
			Date date = _adapter.getMonth();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Calendar.add keeps the day in range and carries the year: the 31st goes to the last
			// day of a shorter previous month, and January steps back to December of the prior
			// year.
			cal.add(Calendar.MONTH, -1);
			_adapter.setMonth(cal.getTime());
			updateMonth();
		} else if (v.getId() == R.id.btnNext) {
			Date date = _adapter.getMonth();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.MONTH, 1);
			_adapter.setMonth(cal.getTime());
			updateMonth();
		} else if (v.getId() == R.id.btnMonth) {
			Date date = _adapter.getMonth();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			DatePickerDialog dlg = new DatePickerDialog(this, this,
					cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
			dlg.show();
		} else if (v.getId() == R.id.btnToday) {
			// goto today activity
			Intent intent = new Intent(this, ActivitySign.class);
			startActivity(intent);
		} else if (v.getId() == R.id.btnSumAny) {
			
			// This button only shows a notice.
			Toast.makeText(this, "Function Not Implemented",
					Toast.LENGTH_LONG).show();
		} else if (v.getId() == R.id.btnClear) {			
			Intent intent = new Intent(this, ActivityClear.class);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// open attendance update activity
		if (position >= 7) {
			Object obj = _adapter.getItem(position);
			if (obj != null) {
				Date date = (Date)obj;
				Intent intent = new Intent(this, ActivityUpd.class);
				intent.putExtra("date", date.getTime());
				startActivity(intent);
			}
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		// The picked day, starting at midnight, goes to setMonth; the picker month is zero-based
		// like Calendar.MONTH.
		cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
		_adapter.setMonth(cal.getTime());
		updateMonth();
	}
	
}
