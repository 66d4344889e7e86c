/*
 * Edits the six attendance times of one day, received as epoch milliseconds in the "date" extra.
 * An AdapterUpd holds the day and its six values. Moving to another day (previous, next or the
 * picker) calls setDate and then updateTitle and updateValues, so the title button and the six
 * fields show that day. Each of the six save buttons sends its field's text to the adapter's
 * saveAttTime for the matching position 0 to 5. It then reloads all six fields from the adapter.
 */
package com.valdavel.attendance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ActivityUpd extends Activity
	implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

	AdapterUpd _adapter;
	int _pos=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upd);
		
		// A missing extra reads as 0, so the activity finishes without creating the adapter or any
		// listener; the layout is already set, but its fields stay unfilled.
		long ldate = this.getIntent().getLongExtra("date", 0);
		if (ldate == 0) {
			this.finish();
		} else {
			Date date = new Date(ldate);
			_adapter = new AdapterUpd(this);
			_adapter.setDate(date);
			
			Button btnPrev = (Button)findViewById(R.id.btnPrev);
			btnPrev.setOnClickListener(this);
			
			Button btnNext = (Button)findViewById(R.id.btnNext);
			btnNext.setOnClickListener(this);
			
			Button btnDate = (Button)findViewById(R.id.btnDate);
			btnDate.setOnClickListener(this);
			
			Button btnTime1 = (Button)findViewById(R.id.btn_time1);
			btnTime1.setOnClickListener(this);
			
			Button btnTime2 = (Button)findViewById(R.id.btn_time2);
			btnTime2.setOnClickListener(this);
			
			Button btnTime3 = (Button)findViewById(R.id.btn_time3);
			btnTime3.setOnClickListener(this);
			
			Button btnTime4 = (Button)findViewById(R.id.btn_time4);
			btnTime4.setOnClickListener(this);
			
			Button btnTime5 = (Button)findViewById(R.id.btn_time5);
			btnTime5.setOnClickListener(this);
			
			Button btnTime6 = (Button)findViewById(R.id.btn_time6);
			btnTime6.setOnClickListener(this);
			
			// updateTitle and updateValues both read from the adapter, so they must come after
			// setDate.
			updateTitle();
			updateValues();			
		}		
	}
	
	void updateTitle() {
		DateFormat datefmt = DateFormat.getDateInstance();
		datefmt.setTimeZone(TimeZone.getDefault());
		String strdate = datefmt.format(_adapter.getDate());
		Button txtv = (Button)findViewById(R.id.btnDate);
		txtv.setText(strdate);		
	}
	
	void updateValues() {
		TextView edtTime1 = (TextView)findViewById(R.id.edt_time1);
		// Fields edt_time1 to edt_time6 map to adapter positions 0 to 5, and each item is cast to
		// String for display.
		edtTime1.setText((String)_adapter.getItem(0));
		
		TextView edtTime2 = (TextView)findViewById(R.id.edt_time2);
		edtTime2.setText((String)_adapter.getItem(1));
		
		TextView edtTime3 = (TextView)findViewById(R.id.edt_time3);
		edtTime3.setText((String)_adapter.getItem(2));
		
		TextView edtTime4 = (TextView)findViewById(R.id.edt_time4);
		edtTime4.setText((String)_adapter.getItem(3));
		
		TextView edtTime5 = (TextView)findViewById(R.id.edt_time5);
		edtTime5.setText((String)_adapter.getItem(4));
		
		TextView edtTime6 = (TextView)findViewById(R.id.edt_time6);
		edtTime6.setText((String)_adapter.getItem(5));
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnPrev) {
			Date date = _adapter.getDate();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Adding -1 to DAY_OF_MONTH crosses month and year ends: from the 1st of a month it
			// gives the last day of the previous month.
			cal.add(Calendar.DAY_OF_MONTH, -1);
			_adapter.setDate(cal.getTime());
			updateTitle();
			updateValues();			
		} else if (v.getId() == R.id.btnNext) {
			Date date = _adapter.getDate();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DAY_OF_MONTH, 1);
			_adapter.setDate(cal.getTime());
			updateTitle();
			updateValues();			
		} else if (v.getId() == R.id.btnDate) {		
			// select date	
			Date date = _adapter.getDate();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			DatePickerDialog dlg = new DatePickerDialog(this, this,
					cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
			dlg.show();
		} else if (v.getId() == R.id.btn_time1) {
			saveAttTime(0);
		} else if (v.getId() == R.id.btn_time2) {
			saveAttTime(1);			
		} else if (v.getId() == R.id.btn_time3) {
			saveAttTime(2);		
		} else if (v.getId() == R.id.btn_time4) {
			saveAttTime(3);
		} else if (v.getId() == R.id.btn_time5) {
			saveAttTime(4);
		} else if (v.getId() == R.id.btn_time6) {
			saveAttTime(5);
		}

	}
	
	/**
	 * Maps positions 0 to 5 to the same fields updateValues fills. Any other position leaves txt
	 * null, so nothing is saved, but the fields are still reloaded.
	 */
	void saveAttTime(int position) {		
		TextView txt = null;
		switch(position) {
			case 0: txt = (TextView)findViewById(R.id.edt_time1); break;
			case 1: txt = (TextView)findViewById(R.id.edt_time2); break;
			case 2: txt = (TextView)findViewById(R.id.edt_time3); break;
			case 3: txt = (TextView)findViewById(R.id.edt_time4); break;
			case 4: txt = (TextView)findViewById(R.id.edt_time5); break;
			case 5: txt = (TextView)findViewById(R.id.edt_time6); break;
		}
		if (txt != null) {
			String val = txt.getText().toString();
			_adapter.saveAttTime(position, val);
		}
		// Reloading after the save shows what the adapter now holds for every position, not only
		// the one just typed in.
		updateValues();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		// The picked day starts at midnight, and the picker month is zero-based like
		// Calendar.MONTH.
		cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
		_adapter.setDate(cal.getTime());
		updateTitle();
		updateValues();			
	}
}
