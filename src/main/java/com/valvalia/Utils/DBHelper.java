/*
 * Creates and versions a local SQLite file that holds one table of search strings, each row keyed
 * by an auto-incremented id. The platform calls onCreate when the file is first opened and calls
 * onUpgrade when DATABASE_VERSION is higher than the stored version.
 */
package com.valvalia.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    public static final String TABLE_AUTOCOMPLETEP_SEARCH = "tblsearch";
    public static final String SEARCH = "search";
    //Search
    public static final String SEARCH_ID = "search_ID";
    public static String db;
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "mydb1.db";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_SEARCH_TABLE = "CREATE TABLE " + TABLE_AUTOCOMPLETEP_SEARCH + "(" + SEARCH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + SEARCH + " TEXT NOT NULL)";
        Log.d("Table", "" + CREATE_SEARCH_TABLE);

        db.execSQL(CREATE_SEARCH_TABLE);
    }

    /**
     * Any version bump discards every saved search, because the table is dropped before onCreate
     * rebuilds it empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUTOCOMPLETEP_SEARCH);
        //Create tables again
        onCreate(db);
    }

    public SQLiteDatabase openDB(SQLiteDatabase db) {
        // Opening the writable database is what first triggers onCreate or onUpgrade.
        return this.getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
