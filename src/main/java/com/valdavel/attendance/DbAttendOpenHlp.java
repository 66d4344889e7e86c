/*
 * Opens attend.db at schema version 1 for every reader and writer of attendance data; when the
 * file is first created, onCreate builds the attend table from the contract.
 */
package com.valdavel.attendance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//db helper 
public class DbAttendOpenHlp extends SQLiteOpenHelper {

    public static final int VERSION=1;
    public static final String DB_NAME="attend.db";
    
    public DbAttendOpenHlp(Context context)
    {
        super(context,DB_NAME,null,VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL(AttendContract.TableAttend.TB_CREATE);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int olds, int news) {
    	
    }
}
