/*
 * Defines the SQLite schema of the attend table: one row per day keyed by its date text, plus
 * three pairs of in and out times stored as text. TB_CREATE is run by the open helper, and
 * ALL_COLUMNS names every column for queries.
 */
package com.valdavel.attendance;

//contract class for database definition
public class AttendContract {
	
	public static class TableAttend{
		public static final String TB_NAME="attend";
		public static final String FLD_ATTD_DATE ="attd_date";
		public static final String FLD_TIME_IN1="time_in1";
		public static final String FLD_TIME_IN2="time_in2";
		public static final String FLD_TIME_IN3="time_in3";
		public static final String FLD_TIME_OUT1="time_out1";
		public static final String FLD_TIME_OUT2="time_out2";
		public static final String FLD_TIME_OUT3="time_out3";
		public static final String TB_CREATE =
				"CREATE TABLE "+TB_NAME+"("+
				FLD_ATTD_DATE+" TEXT PRIMARY KEY"+","+
				FLD_TIME_IN1+" TEXT"+","+//00:00
				FLD_TIME_OUT1+" TEXT"+", "+//00:00
						
				FLD_TIME_IN2+" TEXT"+","+//00:00
				FLD_TIME_OUT2+" TEXT"+", "+//00:00
						
				FLD_TIME_IN3+" TEXT"+","+//00:00
				FLD_TIME_OUT3+" TEXT"+")";
		
		/**
		 * Readers look columns up by name, so this order does not bind them.
		 */
		public static final String[] ALL_COLUMNS={
			FLD_ATTD_DATE,
			FLD_TIME_IN1,FLD_TIME_OUT1,
			FLD_TIME_IN2,FLD_TIME_OUT2,
			FLD_TIME_IN3,FLD_TIME_OUT3,
		};
	}
}
