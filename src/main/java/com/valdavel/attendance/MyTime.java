/*
 * Holds a time of day as seconds since midnight in _time, parses "h:m" or "h:m:s" text into it,
 * and formats it back as zero-padded text. The no-argument constructor starts from the current
 * clock time, and the int setters wrap values into one day.
 */
package com.valdavel.attendance;

import java.util.Calendar;
import java.util.Date;

/**simple class of time
 * time accuracy is to seconds 
 * time is store in int value 
 * from 0 o-clock
 */
public class MyTime {
	
	int _time;
	
	public MyTime(){
		Date now = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(now);
		_time = c.get(Calendar.HOUR_OF_DAY)*3600+
				c.get(Calendar.MINUTE)*60+
				c.get(Calendar.SECOND)
		;
	}
	
	public MyTime(int time){
		// Wraps by one day: 90000 becomes 3600, i.e. 01:00:00; a negative argument stays negative
		// because % keeps the sign.
		_time = (time % (24*3600));
	}
	
	public void setTime(int time){
		_time = (time % (24*3600));
	}
	
	public int getTime(){
		return _time;
	}
	
	/**
	 * Returns seconds from timefrom to timeto, negative when timeto is earlier; this instance's
	 * own time is not used.
	 */
	public int diffTime(MyTime timefrom, MyTime timeto){
		return timeto.getTime() - timefrom.getTime();
	}

	public void parse(String time) throws Exception
	{
		
		if( time.trim().length()==0){
			//empty time string, reset time 0
			_time =0;
		}
		
		String[] times = time.split(":");
		if( times.length == 2){
			//format 00:00
			times[0] = times[0].trim();
			times[1] = times[1].trim();
			
			int h; int m;
			
			if(times[0].equals("00")){
				h=0;
			}
			else{
				h = Integer.parseInt(times[0]);
			}
			
			if(times[1].equals("00")){
				m=0;
			}
			else{
				m = Integer.parseInt(times[1]);
			}
			// Bounds are checked after parsing: hours 0–23, minutes 0–59; a non-numeric part
			// throws NumberFormatException from parseInt before this.
			if( h < 0 || h > 23 || m < 0 || m > 59 ){
				throw new Exception("invalid time string");
			}
			
			_time = h*3600+m*60;
			
		}
		else if(times.length == 3){
			//format 00:00:00
			times[0] = times[0].trim();
			times[1] = times[1].trim();
			times[2] = times[2].trim();
			
			int h; int m; int s;
			
			if(times[0].equals("00")){
				h=0;
			}
			else{
				h = Integer.parseInt(times[0]);
			}
			
			if(times[1].equals("00")){
				m=0;
			}
			else{
				m = Integer.parseInt(times[1]);
			}
			
			if(times[2].equals("00")){
				s=0;
			}
			else{
				s = Integer.parseInt(times[2]);
			}
			
			if( h < 0 || h > 23 || m < 0 || m > 59 || s< 0 || s >59){
				throw new Exception("invalid time string");
			}
			
			_time = h*3600+m*60+s;
			
		}else{
			throw new Exception("invalid time string");
		}
	}
	
	//to string
	//ex1: 00
	//ex2: 00:00
	//ex3: 00:00:00
	public String toString(int type){
		
		// Splits seconds into fields, e.g. 3725 gives 01, 01:02 or 01:02:05 for types 1, 2 and 3;
		// any other type formats like 3.
		int hour = _time/3600;
		int min = (_time % 3600) /60;
		int sec = _time % 60;
		String timestr;
		
		switch(type){
		case 1:
			timestr = String.format("%02d", hour);
			break;
		case 2:
			timestr =  String.format("%02d:%02d", hour,min);
			break;
		case 3:
			timestr =  String.format("%02d:%02d:%02d", hour,min,sec);
			break;
			
		default:
			timestr =  String.format("%02d:%02d:%02d", hour,min,sec);
			break;
		}
		
		return timestr;
	}
	
	public String toString(){
		return this.toString(3);
	}
}
