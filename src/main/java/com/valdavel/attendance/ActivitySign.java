/*
 * Shows today's date as a heading above a six-row list from AdapterToday, whose row buttons stamp
 * today's sign-in and sign-out times.
 */
package com.valdavel.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ActivitySign extends Activity {

	AdapterToday _adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		
		// update date
		DateFormat datefmt = DateFormat.getDateInstance();
		datefmt.setTimeZone(TimeZone.getDefault());
		String date = datefmt.format(new Date());
		TextView txtv = (TextView)findViewById(R.id.headDate);
		txtv.setText(date);
		
		// list view
		ListView listv = (ListView)findViewById(R.id.listAttend);
		// The adapter reads today's stored row once, here at creation.
		_adapter = new AdapterToday(this);
		listv.setAdapter(_adapter);
	}
	
}
