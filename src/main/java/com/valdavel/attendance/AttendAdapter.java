package com.valdavel.attendance;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

//adapter of attendance main page grid
public class AttendAdapter extends BaseAdapter {
	Context _ctx; 
	/**
	 * Grid layout: positions 0..6 are weekday headers, and day cells start at position 7.
	 */
	int _days; //days of _currMonth
	/**
	 * Calendar.DAY_OF_WEEK value, 1..7 with Sunday as 1.
	 */
	int _dayofweek;//day of week of first day in _currMonth
	Date _currMonth; //current month to display
	AttendCaculator _attCalc;
	
	
	DataSetObserver _observer;
	
	public Date getMonth(){
		return _currMonth;
	}
	
	public AttendCaculator getCalculator(){
		return _attCalc;
	}
	
	public AttendAdapter(Context ctx){
		_ctx = ctx;
		_attCalc = new AttendCaculator(_ctx);
	}
	
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// Day rows plus one header row. E.g. a 31-day month starting on Saturday (7): (7+31+5)/7 =
		// 6 rows, so 49 cells; a 28-day month starting on Sunday (1): 4 rows, so 35 cells.
		int rows = (_dayofweek + _days + 5)/7;
		return (rows+1)*7;
	}

	public void setMonth(Date mon){
		Calendar cur_cal = Calendar.getInstance();
		cur_cal.setTime(mon);
		
		cur_cal.set(
			cur_cal.get(Calendar.YEAR), 
			cur_cal.get(Calendar.MONTH), 
			1,
			0,0,0);
		
		_currMonth = cur_cal.getTime();
		_dayofweek = cur_cal.get(Calendar.DAY_OF_WEEK);
		
		// next_cal is a clone, so adding a month leaves cur_cal at the first of the month.
		Calendar next_cal = (Calendar)cur_cal.clone();
		next_cal.add(Calendar.MONTH, 1);
		
		Date first_mon = cur_cal.getTime();
		Date next_mon = next_cal.getTime();
		_days = cur_cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// A query error is only shown as a toast; the observer is still notified and the grid
		// redraws.
		try{
			_attCalc.queryAttends(first_mon, next_mon);
			_attCalc.Calculate();
		}catch( Exception e){
			Toast.makeText(
					_ctx, 
					_ctx.getString(R.string.err_db)+":"+e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
		
		// Only one observer is held at a time.
		if(_observer != null){
			_observer.onChanged();
		}
	
	}
	
	
	
	public Object getItem(int position) {
		Date rt=null;
		if(position < 7 ){
			//header positions 0~6 have no date
		}
		else{
			//date of day
			Calendar cur_cal = Calendar.getInstance();
			cur_cal.setTime(_currMonth);
			// Position 6 + _dayofweek is day 1. E.g. with _dayofweek 4, position 7 gives the 1st
			// minus 3 days, a date in the previous month.
			cur_cal.add(Calendar.DAY_OF_MONTH, position - 6 - _dayofweek);
			rt = cur_cal.getTime();
		}
		return rt;
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		boolean isCurrMonth = false;
		String strday;
		int numday = 0;
    	if(position < 7 ){
    		//title,day of week of position 0~6
    		String daysOfWeek[]= _ctx.getResources().getStringArray(R.array.NameDayofWeek);
    		strday = daysOfWeek[position];
    	}
    	else{
    		//date of day
			Calendar cur_cal = Calendar.getInstance();
			cur_cal.setTime(_currMonth);
    		int mon = cur_cal.get(Calendar.MONTH);
			
    		// Cells before the 1st or after the last day land in neighbouring months and are drawn
    		// with grid_other.
    		cur_cal.add(Calendar.DAY_OF_MONTH, position - 6 - _dayofweek);
    		numday = cur_cal.get(Calendar.DAY_OF_MONTH);
    		int mon_qry = cur_cal.get(Calendar.MONTH);
    		strday = Integer.toString(numday);
    		isCurrMonth = mon_qry == mon;
    	}

    	
    	
    	TextView tv;
		if(convertView != null){
			tv = (TextView)convertView;
		}else{
			tv = new TextView(_ctx);
		}
		
    	//set background
    	if(position < 7){
			//position 0~6, background of title 
			tv.setBackgroundResource(R.drawable.bgHeader);
		}
		else{
			//position 7~n, background of day. highlighted attended day
			if(isCurrMonth){
				tv.setTextColor(Color.BLACK);
				if (numday > 0 ){
					List<AttendCaculator.Attendance>attends = this._attCalc.getAttends(); 
					// _attends holds one entry per day starting at the 1st, so day n is index n-1;
					// after a failed query it is short, and the day keeps its background.
					AttendCaculator.Attendance att = numday <= attends.size() ? attends.get(numday-1) : null;
					if(att != null){
						if(att._sum >0)
							tv.setBackgroundResource(R.drawable.grid_attend);
						else
							tv.setBackgroundResource(R.drawable.grid_norm);
					}
				}
			}else{
				//grid of not current month. default backgroud
				tv.setTextColor(Color.rgb(0x40,0x40,0x40));
				tv.setBackgroundResource(R.drawable.grid_other);
			}
		}
    	
    	//set content
    	tv.setText(strday);
    	
    	return tv;
	}

	
	public void registerDataSetObserver(DataSetObserver observer) {
		_observer = observer;
	}

	/**
	 * Clears the held observer whatever argument is passed.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer) {
		_observer = null;
	}
}
