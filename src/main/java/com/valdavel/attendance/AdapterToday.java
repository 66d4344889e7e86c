/*
 * Backs the sign screen's list with six fixed rows for today: even positions are sign-in and odd
 * ones sign-out, paired for three periods. The constructor loads today's row from the "attend"
 * table, keyed by a yyyy-MM-dd string, into one Attendance object that getView reads. A press on a
 * row's button calls updateCurTime. That stamps the current HH:mm into the matching field and the
 * database, then tells the registered observer so the list redraws with the new time.
 */
package com.valdavel.attendance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AdapterToday implements ListAdapter {

	Context _ctx;
	/**
	 * In-memory copy of today's row, shared by getView and updateCurTime; its _date is today at
	 * midnight and fixes which row both read and write.
	 */
	AttendCaculator.Attendance _att;
	/**
	 * Only one observer is kept, and registering another replaces it.
	 */
	DataSetObserver _observer;
	public AdapterToday(Context ctx) {
		_ctx = ctx;
		_att = new AttendCaculator.Attendance();
		Calendar cal = Calendar.getInstance();
		cal.set(cal.get(Calendar.YEAR), 
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

		_att._date = cal.getTime();
		SQLiteDatabase db = new DbAttendOpenHlp(_ctx).getReadableDatabase();
		
		String sel = "attd_date = ?"; 
		SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(TimeZone.getDefault());
		String[] para = {format.format(_att._date)};
		Cursor cursor = db.query("attend",
				AttendContract.TableAttend.ALL_COLUMNS,
				sel, para, null, null, null);
		
		// Only the first matching row is read. With no row, all six times become empty strings, so
		// getView shows blank text and a later insert stores "" for untouched columns.
		if (cursor.moveToNext()) {
			_att._in1 = cursor.getString(cursor.getColumnIndex("time_in1"));
			_att._in2 = cursor.getString(cursor.getColumnIndex("time_in2"));
			_att._in3 = cursor.getString(cursor.getColumnIndex("time_in3"));
			_att._out1 = cursor.getString(cursor.getColumnIndex("time_out1"));
			_att._out2 = cursor.getString(cursor.getColumnIndex("time_out2"));
			_att._out3 = cursor.getString(cursor.getColumnIndex("time_out3"));
		} else {
			_att._in1 = 
			_att._in2 = 
			_att._in3 = 
			_att._out1 = 
			_att._out2 = 
			_att._out3 = "";
		}
		
		cursor.close();
		db.close();
	}

	/**
	 * pos follows the list order: an even pos sets a time_in column and an odd one a time_out
	 * column, for period pos/2+1, so pos 3 sets time_out2.
	 */
	public void updateCurTime(int pos) {
		Date currtime = new Date();
		TimeZone zone = TimeZone.getDefault();
		SimpleDateFormat datefmt = new SimpleDateFormat("yyyy-MM-dd");
		datefmt.setTimeZone(zone);
		SimpleDateFormat timefmt = new SimpleDateFormat("HH:mm");
		timefmt.setTimeZone(zone);
		// The row is the day the screen holds, as the lookup below uses, even after midnight.
		String date = datefmt.format(_att._date);
		// Hours and minutes on a 24-hour clock, so a press at five past two in the afternoon
		// stores "14:05".
		String time = timefmt.format(currtime);

		SQLiteDatabase db = new DbAttendOpenHlp(_ctx).getWritableDatabase();
		// update to db
		String sel = "attd_date = ?"; 
		String[] para = {date};
		Cursor cursor = db.query("attend",
				AttendContract.TableAttend.ALL_COLUMNS,
				sel, para, null, null, null);
		// If the day's row exists, only the one pressed column is updated. Otherwise the new time
		// goes into _att, and a full row is inserted with the other five fields as _att holds
		// them.
		if (cursor.moveToNext()) {
			ContentValues vals = new ContentValues();
			String where = "attd_date = ?";
			String[] wherearg = {date};
			switch(pos) {
			case 0: 
				_att._in1 = time;
				vals.put("time_in1", time);
				db.update("attend", vals, where, wherearg);
				break;
			case 1: 
				_att._out1 = time;
				vals.put("time_out1", time);
				db.update("attend", vals, where, wherearg);
				break;
			case 2: 
				_att._in2 = time;
				vals.put("time_in2", time);
				db.update("attend", vals, where, wherearg);
				break;
			case 3:
				_att._out2 = time;
				vals.put("time_out2", time);
				db.update("attend", vals, where, wherearg);
				break;
			case 4:
				_att._in3 = time;
				vals.put("time_in3", time);
				db.update("attend", vals, where, wherearg);
				break;
			case 5:
				_att._out3 = time;
				vals.put("time_out3", time);
				db.update("attend", vals, where, wherearg);
				break;
			} 
		} else {
			switch(pos) {
			case 0: 
				_att._in1 = time;
				break;
			case 1: 
				_att._out1 = time;
				break;
			case 2: 
				_att._in2 = time;
				break;
			case 3:
				_att._out2 = time;
				break;
			case 4:
				_att._in3 = time;
				break;
			case 5:
				_att._out3 = time;
				break;
			}
			ContentValues vals = new ContentValues();
			vals.put("attd_date", date);
			vals.put("time_in1", _att._in1);
			vals.put("time_in2", _att._in2);
			vals.put("time_in3", _att._in3);
			vals.put("time_out1", _att._out1);
			vals.put("time_out2", _att._out2);
			vals.put("time_out3", _att._out3);
			db.insert("attend", null, vals);
		}
		cursor.close();
		db.close();
		
		// With no registered observer the stored value still changes, but the list is not told to
		// redraw.
		if (_observer != null) {
			_observer.onChanged();
		}
	}
	
	@Override
	public int getCount() {
		// Always six rows: three sign-in and sign-out pairs.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		// There are no item objects, since each row is drawn from _att by its position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, which never shift because the row count is fixed; this is what
		// hasStableIds reports.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String name;
		String btname;
		if ((position % 2) == 0) {
			name = _ctx.getResources().getString(R.string.gotowork);
			btname = _ctx.getResources().getString(R.string.sign_in);
		} else {
			name = _ctx.getResources().getString(R.string.gooffwork);
			btname = _ctx.getResources().getString(R.string.sign_out);
		}
		
		// 153 217 234
		// 239 228 176
		View rtnview;
		// A recycled view is relabeled in full below, including a fresh button listener, so it
		// never keeps its previous position.
		if (convertView != null) {
			rtnview = convertView;
		} else {			
			rtnview = View.inflate(_ctx, R.layout.list_sign, null);
		}
						
		// The background switches every two rows: positions 0 and 1 get the first color, 2 and 3
		// the second, and 4 and 5 the first again, so each in/out pair shares a color.
		if ((position/2) % 2 == 0) {
			rtnview.setBackgroundColor(Color.rgb(153, 217, 234));
		} else {
			rtnview.setBackgroundColor(Color.rgb(239, 228, 176));
		}
		
		TextView txtname = (TextView)rtnview.findViewById(R.id.txt_name);
		txtname.setText(name);
		
		Button btn = (Button)rtnview.findViewById(R.id.btn_time);
		btn.setText(btname);
		btn.setOnClickListener(new ButtonLsnr(position));
		
		TextView txttime = (TextView)rtnview.findViewById(R.id.txt_time);
		
		switch(position) {
		case 0: txttime.setText(_att._in1); break;
		case 1: txttime.setText(_att._out1); break;
		case 2: txttime.setText(_att._in2); break;
		case 3: txttime.setText(_att._out2); break;
		case 4: txttime.setText(_att._in3); break;
		case 5: txttime.setText(_att._out3); break;
		}
		
		return rtnview;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		_observer = observer;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		_observer = null;		
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// The rows themselves cannot be selected; the button inside each row still receives clicks
		// through its own listener.
		return false;
	}

	/**
	 * Holds the row position a button was bound to, so a click stamps that row's time.
	 */
	class ButtonLsnr implements View.OnClickListener {
		int _pos;
		public ButtonLsnr(int pos) { _pos = pos; }
		
		@Override
		public void onClick(View v) {
			updateCurTime(_pos);
		}

	}
}
