/*
 * Creates and opens the local SQLite file that remembers accounts used to sign in. The constructor
 * fixes the file name and schema version 1. The framework calls onCreate the first time the file
 * is opened, and it builds the single table whose column-name constants DBManager reuses in all
 * its queries.
 */
package com.dalrolio.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrolio.sdk.utils.Logger;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME ="passports.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "passports";

    public static final String _ID = "_id";
    public static final String PASSPORT_TYPE = "type";
    public static final String PASSPORT = "passport";
    public static final String SET_PWD = "set_pwd";
    public static final String TOKEN = "token";
    public static final String LAST_LOGIN_TIME = "lastLoginTime";

    public DBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SET_PWD defaults to 0, so a row written without that column reads back as no password
        // set. The AUTOINCREMENT _id is the key that DBManager.queryDataId returns and
        // updateLastLogin matches.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PASSPORT_TYPE + " INTEGER, "
                + PASSPORT +" VARCHAR, "
                + SET_PWD +" INTEGER NOT NULL DEFAULT 0, "
                + TOKEN +" VARCHAR, "
                + LAST_LOGIN_TIME +" LONG)";
        db.execSQL(sql);
        Logger.d("DBHelper onCreate");
    }


    /**
     * Only logs, so if DATABASE_VERSION is raised, the existing table and its rows are left
     * exactly as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("DBHelper onUpgrade");
    }
}
