/*
 * Lets the user pick an inclusive range of days and, after confirmation, deletes the attendance
 * rows dated in that range. onCreate sets both ends to midnight today and labels the two date
 * buttons. Pressing either date button opens a picker whose DateSetLsnr writes _from or _to and
 * relabels that button. The clear button rejects an end before the start and otherwise shows a
 * DlgAlertClear. The delete itself runs only in onDialogPositiveClick, which formats both ends as
 * yyyy-MM-dd strings for the query.
 */
package com.valdavel.attendance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ActivityClear extends Activity
		implements View.OnClickListener, DlgAlertClear.NoticeDialogListener {

	AdapterToday _adapter;
	Date _from;
	Date _to;
	/**
	 * Locale date format in the device zone, used only for the button labels and never for
	 * database keys.
	 */
	DateFormat _datefmt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear);
		
		_datefmt = DateFormat.getDateInstance();
		_datefmt.setTimeZone(TimeZone.getDefault());
		// Both ends start at midnight of today, as a picker choice sets them, so an end picked
		// as today is not earlier than the start.
		Calendar today = Calendar.getInstance();
		today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		today.set(Calendar.MILLISECOND, 0);
		_from = today.getTime();
		_to = _from;
		Button btnClear = (Button)findViewById(R.id.btnClear);
		btnClear.setOnClickListener(this);
		
		Button btnfrom = (Button)findViewById(R.id.btnFrom);
		Button btnto = (Button)findViewById(R.id.btnTo);
		btnfrom.setOnClickListener(this);
		btnto.setOnClickListener(this);
		updateFromTxt();
		updateToTxt();		
	}
	
	/**
	 * updateFromTxt and updateToTxt must run after every change to _from or _to, since the buttons
	 * are the only place the chosen days are shown.
	 */
	void updateFromTxt() {
		String date = _datefmt.format(_from);
		Button btnfrom = (Button)findViewById(R.id.btnFrom);		
		btnfrom.setText(date);
	}
	void updateToTxt() {
		String date = _datefmt.format(_to);
		Button btnto = (Button)findViewById(R.id.btnTo);		
		btnto.setText(date);
	}
	
	@Override
	public void onClick(View v) {	
		if (v.getId() == R.id.btnFrom) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(_from);
			DatePickerDialog dlg = new DatePickerDialog(this,
					new DateSetLsnr(R.id.btnFrom),
					cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
			dlg.show();
		} else  if (v.getId() == R.id.btnTo) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(_to);
			DatePickerDialog dlg = new DatePickerDialog(this, 
					new DateSetLsnr(R.id.btnTo),
					cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
			dlg.show();
		} else  if (v.getId() == R.id.btnClear) {
			// Both ends sit at midnight, so picking the same day for both passes this check and
			// clears that single day.
			if (_to.getTime() < _from.getTime()) {
				Toast.makeText(this, "invalid date value", Toast.LENGTH_LONG).show();
			} else {
				// popup dialog to confirm
				DlgAlertClear dlg = new DlgAlertClear(); 
				dlg.show(getFragmentManager(), "alert");				
			}
		}
	}
	
	/**
	 * One listener class serves both buttons; _btn, the button id passed in, picks which end the
	 * chosen day replaces. The picker month is zero-based like Calendar.MONTH, so it goes straight
	 * into set.
	 */
	class DateSetLsnr implements DatePickerDialog.OnDateSetListener {
		int _btn;
		public DateSetLsnr(int btn) {_btn = btn;}
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			if (_btn == R.id.btnFrom) {
				Calendar cal = Calendar.getInstance();
				cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
				// Zeroing milliseconds keeps every picked day exactly at midnight, so the range
				// check compares whole days only.
				cal.set(Calendar.MILLISECOND, 0);
				_from = cal.getTime();
				updateFromTxt();
			} else if (_btn == R.id.btnTo) {
				Calendar cal = Calendar.getInstance();
				cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
				cal.set(Calendar.MILLISECOND, 0);
				_to = cal.getTime();
				updateToTxt();
			}
		}
		
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		
		
        // create sqlite connection
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		fmt.setTimeZone(TimeZone.getDefault());
		String date1 = fmt.format(_from);
		String date2 = fmt.format(_to);
        SQLiteDatabase db = new DbAttendOpenHlp(this).getWritableDatabase();
               
        // The bounds are compared as text; with zero-padded yyyy-MM-dd, text order matches day
        // order, and both bounds are inclusive, so a row on either end day is deleted too.
        String strwhere = "attd_date >= ? " +
        		"AND attd_date <= ?";
        String[] wherearg = {date1, date2};
		db.delete("attend", strwhere, wherearg);
        db.close();
        
        // The success message follows delete without looking at its count of removed rows, so it
        // also shows when no row matched.
        Toast.makeText(this,
        		this.getResources().getString(R.string.clear_succ),
        		Toast.LENGTH_SHORT).show();
	}

	/**
	 * Cancelling leaves both the chosen range and the stored rows unchanged.
	 */
	@Override
	public void onDialogNegativeClick(DialogFragment dialog) {
		
	}
}
