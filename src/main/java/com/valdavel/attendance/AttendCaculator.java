/*
 * Builds a day-by-day attendance list for a date range and totals the hours worked. queryAttends
 * reads the attend rows in the range ordered by date and walks a calendar from begin to end,
 * adding one Attendance per day and filling its times when the next row's date matches; days
 * without a row keep null times. Calculate must follow, turning each day's three in/out pairs into
 * hours, a daily sum and the range total in _sumHours. The list is handed to callers through
 * getAttends and rebuilt in place on each query.
 */
package com.valdavel.attendance;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

//caculate attend days and hours in a period
public class AttendCaculator {
	
	Context _ctx;
	/**
	 * One entry per day from begin, so an index is the day's offset from begin; with begin on the
	 * 1st, day n is index n-1.
	 */
	List<Attendance> _attends;
	float _sumHours;
	
	public float getSumHours(){
		return _sumHours;
	}
	
	public AttendCaculator(Context ctx){
		_ctx = ctx;
		_attends = new ArrayList<Attendance>(); 
	}
	
	//get attendance detail records
	public List<Attendance> getAttends(){
		return _attends;
	}
	
	//query from db
	//add results to _attends
	public void queryAttends(Date begin, Date end) throws Exception{
		// Equal begin and end is allowed and yields an empty list.
		if(end.getTime() < begin.getTime()){
			throw new Exception("end date mast greater than begin");
		}
		
		// Cleared before the database opens, so a failed query leaves an empty or partial list
		// rather than the previous range.
		_attends.clear();
		_sumHours=0;
		
		//query from db
		DbAttendOpenHlp dbhlp = new DbAttendOpenHlp(_ctx);
		SQLiteDatabase db = dbhlp.getReadableDatabase();
		if(db==null){
			throw new Exception("open db error");
		}
		
		try{
			String[] cols ={ 
					AttendContract.TableAttend.FLD_ATTD_DATE,
					AttendContract.TableAttend.FLD_TIME_IN1,
					AttendContract.TableAttend.FLD_TIME_IN2,
					AttendContract.TableAttend.FLD_TIME_IN3,
					AttendContract.TableAttend.FLD_TIME_OUT1,
					AttendContract.TableAttend.FLD_TIME_OUT2,
					AttendContract.TableAttend.FLD_TIME_OUT3,
			};
			
			//order by date
			String orderby = "Date(attd_date) ASC";
			
			//where begin <= date < end
			String sele = AttendContract.TableAttend.FLD_ATTD_DATE+ " >= ? AND "+AttendContract.TableAttend.FLD_ATTD_DATE+" < ?";
			
			//date format
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			sf.setTimeZone(TimeZone.getDefault());
			// The where clause compares text, which orders correctly because zero-padded
			// yyyy-MM-dd strings sort in date order; end is exclusive.
			String strbegin = sf.format(begin);
			String strend = sf.format(end);
			String[] para = {strbegin, strend};
			
			Cursor cur = db.query(AttendContract.TableAttend.TB_NAME, cols , sele, para, null, null, orderby);
			try{
				Calendar cal = Calendar.getInstance();
				cal.setTime(begin);
				cal.set(
					cal.get(Calendar.YEAR), 
					cal.get(Calendar.MONTH), 
					cal.get(Calendar.DAY_OF_MONTH),
					0,0,0);
				
				// Merge step: the cursor advances only when its row is used, so each row pairs
				// with at most one day, and rows stay in step with days because both ascend by
				// date.
				boolean bdata = cur.moveToNext();
				int loop = 0;
				
				while( cal.getTime().getTime() < end.getTime() ){
					Attendance att = new Attendance();
					
					att._date=cal.getTime();
					// Same yyyy-MM-dd text form as the stored key, so equals can pair the row with
					// this day.
					String strdate1 = DateFormat.format("yyyy-MM-dd", att._date).toString();
					
					if( bdata ){
						String strdate2 = cur.getString(cur.getColumnIndex(AttendContract.TableAttend.FLD_ATTD_DATE));
						if(strdate1.equals(strdate2)){
							att._in1  = cur.getString(cur.getColumnIndex(AttendContract.TableAttend.FLD_TIME_IN1));
							att._in2  = cur.getString(cur.getColumnIndex(AttendContract.TableAttend.FLD_TIME_IN2));
							att._in3  = cur.getString(cur.getColumnIndex(AttendContract.TableAttend.FLD_TIME_IN3));
							att._out1 = cur.getString(cur.getColumnIndex(AttendContract.TableAttend.FLD_TIME_OUT1));
							att._out2 = cur.getString(cur.getColumnIndex(AttendContract.TableAttend.FLD_TIME_OUT2));
							att._out3 = cur.getString(cur.getColumnIndex(AttendContract.TableAttend.FLD_TIME_OUT3));
							
							bdata = cur.moveToNext();
						}
					}
					
					_attends.add(att);

					cal.add(Calendar.DAY_OF_MONTH,1);
					
					loop++;
					// Ranges longer than 10000 days throw here instead of growing the list
					// further.
					if(loop>10000){
						throw new Exception("record num cannot greater than 10000");
					}
				}
			}catch(Exception e){
				// Closes the cursor, then the rethrow reaches the outer catch, which closes the
				// database as well.
				cur.close();
				throw e;
			}
			
			cur.close();
		}catch(Exception e){
			db.close();
			throw e;
		}
		db.close();
	}
	
	/**
	 * Needs queryAttends first; it reads only the time strings, so it can be rerun after times
	 * change.
	 */
	public void Calculate(){
		_sumHours=0;
		for(Attendance att:_attends){
			att._hour1 = this.diffTime( att._in1, att._out1);
			// A pair with out before in gives a negative difference, clamped to zero so it adds
			// nothing to the totals.
			if(att._hour1 <0){att._hour1=0;}
			att._hour2 = this.diffTime( att._in2, att._out2);
			if(att._hour2 <0){att._hour2=0;}
			att._hour3 = this.diffTime( att._in3, att._out3);
			if(att._hour3 <0){att._hour3=0;}
			
			att._sum = (att._hour1 + att._hour2 + att._hour3);
			_sumHours += att._sum;
			
		}
	}
	
	//time1, time2 mast be "00:00" format
	//return difftime in hour
	float diffTime(String time1, String time2)
	{
		// Returns 0 when either time is null, empty, or not exactly two colon-separated parts; a
		// non-numeric part makes parseInt throw NumberFormatException out of Calculate.
		float difftime=0;
		if(time1!=null && time2 !=null )
		{
			if(time1.length() !=0 && time2.length() !=0 )
			{
				String[] times1 = time1.split(":");
				String[] times2 = time2.split(":");
				if(times1.length == 2 && times2.length ==2){
					times1[0] = times1[0].trim();
					times1[1] = times1[1].trim();
					times2[0] = times2[0].trim();
					times2[1] = times2[1].trim();
					int[] t1 = {0,0};
					if(times1[0].equals("00")){
						t1[0]=0;
					}
					else{
						t1[0] = Integer.parseInt(times1[0]);
					}
					if(times1[1].equals("00")){
						t1[1]=0;
					}
					else{
						t1[1] = Integer.parseInt(times1[1]);
					}
					
					int[] t2 = {0,0};
					if(times2[0].equals("00")){
						t2[0]=0;
					}
					else{
						t2[0] = Integer.parseInt(times2[0]);
					}
					if(times2[1].equals("00")){
						t2[1]=0;
					}
					else{
						t2[1] = Integer.parseInt(times2[1]);
					}
					
					int[] t3= {0,0};
					// Borrows an hour when the end minutes are smaller: 09:45 to 17:30 becomes
					// 16:90 minus 09:45, giving 7 h 45 min, which the next step turns into 7.75
					// hours.
					if(t2[1]< t1[1]){
						t2[0]--;
						t2[1] += 60;
					}
					t3[1] = t2[1] - t1[1];
					t3[0] = t2[0] - t1[0];
					
					difftime =t3[0] + t3[1]/60.0F;
				}
			}
		}
		return difftime;
	}
	
	/**
	 * Per-day record: times are hh:mm text, and the hour fields and _sum are filled only by
	 * Calculate.
	 */
	public static class Attendance{
		public Date _date;
		public String _in1;//00:00
		public String _out1;
		public String _in2;
		public String _out2;
		public String _in3;
		public String _out3;
		
		public float _hour1;
		public float _hour2;
		public float _hour3;
		public float _sum;
	}
}
