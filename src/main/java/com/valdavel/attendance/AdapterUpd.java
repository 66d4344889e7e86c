/*
 * Loads, edits and saves the six clock times of one day for the attendance edit screen, backed by
 * the attend table in SQLite. setDate must run first: it truncates the date to midnight, reads
 * that day's row keyed by its yyyy-MM-dd text, and fills the shared _att record or blanks it.
 * saveAttTime then normalizes one typed time and either updates that column of the existing row or
 * inserts a full row built from _att. getCount and getItem expose the six slots to a list, in the
 * same 0–5 order that saveAttTime uses.
 */
package com.valdavel.attendance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

//adapter of attendance edit
public class AdapterUpd {
	
	Context _ctx;
	/**
	 * Record of the selected day; its _date is null until setDate runs, and its time fields mirror
	 * the database row after setDate or saveAttTime.
	 */
	AttendCaculator.Attendance _att;
	
	public AdapterUpd(Context ctx){
		_ctx = ctx;
		_att =new AttendCaculator.Attendance();
	}
	
	//get date
	public Date getDate(){
		return _att._date;
	}
	
	//set date, and query attendance for the date
	public void setDate(Date date){
		
		// Clears hour, minute and second so _date names the day itself; only its yyyy-MM-dd text
		// reaches the query.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(
			c.get(Calendar.YEAR), 
			c.get(Calendar.MONTH), 
			c.get(Calendar.DAY_OF_MONTH),
			0,0,0);
		_att._date = c.getTime();
		
		DbAttendOpenHlp dbhlp = new DbAttendOpenHlp(_ctx);
		SQLiteDatabase db = dbhlp.getReadableDatabase();
		String where = AttendContract.TableAttend.FLD_ATTD_DATE +" = ?";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getDefault());
		String[] wherearg={
				sdf.format(_att._date)
		};
		Cursor cursor = db.query("attend", 
	    		AttendContract.TableAttend.ALL_COLUMNS,  
	    		where,wherearg,
	    		null, null, null);
		// attd_date is the primary key, so at most one row matches and only the first is read.
		if( cursor.moveToNext()){
			_att._in1 = cursor.getString(cursor.getColumnIndex(AttendContract.TableAttend.FLD_TIME_IN1));
			_att._in2 = cursor.getString(cursor.getColumnIndex(AttendContract.TableAttend.FLD_TIME_IN2));
			_att._in3 = cursor.getString(cursor.getColumnIndex(AttendContract.TableAttend.FLD_TIME_IN3));
			_att._out1 = cursor.getString(cursor.getColumnIndex(AttendContract.TableAttend.FLD_TIME_OUT1));
			_att._out2 = cursor.getString(cursor.getColumnIndex(AttendContract.TableAttend.FLD_TIME_OUT2));
			_att._out3 = cursor.getString(cursor.getColumnIndex(AttendContract.TableAttend.FLD_TIME_OUT3));
		}else{
			// No row yet: blank strings stand for unset slots, and a later insert in saveAttTime
			// writes these blanks for the slots not being saved.
			_att._in1   ="";
			_att._in2   ="";
			_att._in3   ="";
			_att._out1  ="";
			_att._out2  ="";
			_att._out3  ="";
		}
		cursor.close();
		db.close();
	}
	
	//save attendance time to sqlite db.
	//@param pos  0:time_in1,1:time_out1,2:time_in2,3:time_out2,4:time_in3,5:time_out3
	public void saveAttTime(int pos, String strtime){
		
		MyTime t = new MyTime();
		try{
			// Round-trips the text through MyTime so the stored form is zero-padded hours and
			// minutes, e.g. "9:5" becomes "09:05"; an out-of-range value such as "25:00" throws,
			// shows a toast and leaves the database untouched.
			t.parse(strtime);
		}catch(Exception e){
			Toast.makeText(_ctx, "Invalid time value", Toast.LENGTH_LONG).show();
			return;
		}
		String time = t.toString(2);
		
		Date date = _att._date;
		TimeZone tz = TimeZone.getDefault();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		sf.setTimeZone(tz);
		String strAttdDate = sf.format(date);
		
		//write db
		DbAttendOpenHlp dbhlp = new DbAttendOpenHlp(_ctx);
		SQLiteDatabase db = dbhlp.getWritableDatabase();
		String where = AttendContract.TableAttend.FLD_ATTD_DATE +" = ?";
		String[] wherearg={
				sf.format(_att._date)
		};
		Cursor cursor = db.query("attend", 
	    		AttendContract.TableAttend.ALL_COLUMNS,  
	    		where,wherearg,
	    		null, null, null);
		// Existing row: only the column chosen by pos is changed, so the other five stored times
		// are kept.
		if( cursor.moveToNext() ){
			//record is exist
			ContentValues values= new ContentValues();
			where = AttendContract.TableAttend.FLD_ATTD_DATE+" = ?";
			wherearg = new String[]{
				strAttdDate
			};
			// A pos outside 0–5 matches no case, so nothing is written or changed.
			switch(pos){
			case 0:
				_att._in1 = time;
				values.put(AttendContract.TableAttend.FLD_TIME_IN1, time);
				db.update("attend", values, where, wherearg);
				break;
			case 1:
				_att._out1 = time;
				values.put(AttendContract.TableAttend.FLD_TIME_OUT1, time);
				db.update("attend", values, where, wherearg);
				break;
			case 2:
				_att._in2 = time;
				values.put(AttendContract.TableAttend.FLD_TIME_IN2, time);
				db.update("attend", values, where, wherearg);
				break;
			case 3:
				_att._out2 = time;
				values.put(AttendContract.TableAttend.FLD_TIME_OUT2, time);
				db.update("attend", values, where, wherearg);
				break;
			case 4:
				_att._in3 = time;
				values.put(AttendContract.TableAttend.FLD_TIME_IN3, time);
				db.update("attend", values, where, wherearg);
				break;
			case 5:
				_att._out3 = time;
				values.put(AttendContract.TableAttend.FLD_TIME_OUT3, time);
				db.update("attend", values, where, wherearg);
				break;
			}
		}else{
			//record isnot exist
			//insert
			switch(pos){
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
			// New row: after the chosen slot is set in _att, all six values of _att are written
			// with the date key, so slots untouched since setDate go in as blank strings.
			ContentValues values= new ContentValues();
			values.put(AttendContract.TableAttend.FLD_ATTD_DATE, strAttdDate);
			values.put(AttendContract.TableAttend.FLD_TIME_IN1, _att._in1);
			values.put(AttendContract.TableAttend.FLD_TIME_IN2, _att._in2);
			values.put(AttendContract.TableAttend.FLD_TIME_IN3, _att._in3);
			values.put(AttendContract.TableAttend.FLD_TIME_OUT1, _att._out1);
			values.put(AttendContract.TableAttend.FLD_TIME_OUT2, _att._out2);
			values.put(AttendContract.TableAttend.FLD_TIME_OUT3, _att._out3);
			db.insert("attend", null, values);
		}
		cursor.close();
		db.close();
	}
	
	
	/**
	 * Six slots per day, three in/out pairs.
	 */
	public int getCount() {
		return 6;
	}

	/**
	 * Maps positions to slots in the order in1, out1, in2, out2, in3, out3, matching the pos of
	 * saveAttTime; any other position returns an empty string.
	 */
	public Object getItem(int position) {
		String strTime = "";
		switch(position ){
		case 0:
			strTime = _att._in1;
			break;
		case 1:
			strTime = _att._out1;
			break;
		case 2:
			strTime = _att._in2;
			break;
		case 3:
			strTime = _att._out2;
			break;
		case 4:
			strTime = _att._in3;
			break;
		case 5:
			strTime = _att._out3;
			break;
		}
		return strTime;
	}
}
