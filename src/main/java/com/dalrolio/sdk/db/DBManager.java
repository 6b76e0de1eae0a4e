/*
 * Stores one row per passport string for the accounts signed in on this device and reads them back
 * as PassportInfo objects. The single DBManager instance lazily builds one DBHelper from the first
 * Context it receives. Every public method that takes a Context opens the database through that
 * helper and keeps the handle in the shared db field, which closeDB closes. insertOrUpdate turns
 * an EPSuperUser into a passport string, then uses queryDataId to choose between insert and
 * updateLastLogin. The query methods sort by last login time, newest first, and convert rows
 * through fillData.
 */
package com.dalrolio.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalrolio.sdk.EPPassportType;
import com.dalrolio.sdk.EPSuperUser;
import com.dalrolio.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private static final String TAG = "DBManager";
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile DBManager instance;
    private SQLiteDatabase db;
    /**
     * Every column fillData reads must be listed here, otherwise getColumnIndexOrThrow throws; the
     * query methods catch that and return an empty or null result.
     */
    private final String[] projection = {DBHelper.PASSPORT_TYPE, DBHelper.PASSPORT, DBHelper.SET_PWD, DBHelper.TOKEN, DBHelper.LAST_LOGIN_TIME};
    private volatile DBHelper mDbHelper;

    private DBManager() {
    }

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first caller's Context builds the helper. Contexts passed later are ignored,
     * because the helper is created once and reused.
     */
    private DBHelper getDBHelper(Context context) {
        if (mDbHelper == null) {
            synchronized (this) {
                if (mDbHelper == null) {
                    mDbHelper = new DBHelper(context);
                }
            }
        }
        return mDbHelper;
    }


    /**
     * Returns the _id of the first row whose passport equals the argument, or -1 when none
     * matches, and insertOrUpdate reads -1 as "insert a new row". This method has no try/catch, so
     * a query error reaches the caller.
     */
    public int queryDataId(SQLiteDatabase db, String passport) {
        int id = -1;
        Cursor cursor = db.query(DBHelper.TABLE_NAME, new String[]{DBHelper._ID}, DBHelper.PASSPORT + "=?", new String[]{passport},
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper._ID));
        }
        if (cursor != null) {
            cursor.close();
        }
        return id;
    }

    /**
     * The phone number wins over email, and email wins over user name. The result is the new row
     * id when insert runs, or the number of rows changed (1 for an existing _id) when
     * updateLastLogin runs, so a positive value means different things on the two branches.
     */
    public long insertOrUpdate(Context context, EPSuperUser user) {
        // Kept in the shared db field so that closeDB can close it later.
        db = getDBHelper(context).getWritableDatabase();
        int type = 0;
        String passport = null;
        if (!TextUtils.isEmpty(user.getPhoneNumber())) {
            type = EPPassportType.TYPE_ELEX_PHONE;
            // Example: an empty area code and phone 5551234 give the passport "+86 5551234".
            // Lookups compare the whole string, so the same number saved with another area code
            // becomes a separate row.
            String areaCode = TextUtils.isEmpty(user.getAreaCode()) ? "+86" : user.getAreaCode();
            passport = areaCode.concat(" ").concat(user.getPhoneNumber());
        } else if (!TextUtils.isEmpty(user.getEmail())) {
            type = EPPassportType.TYPE_ELEX_EMAIL;
            passport = user.getEmail();
        } else if (!TextUtils.isEmpty(user.getUserName())) {
            type = EPPassportType.TYPE_ELEX_AUDIT;
            passport = user.getUserName();
        } else {
            Logger.e("Ignore this operate !");
        }
        // Reached with passport still null when the user has no phone, email or user name. This -1
        // is the same value db.insert returns on failure.
        if (TextUtils.isEmpty(passport)) {
            return -1;
        }
        int passportId = queryDataId(db, passport);
        return passportId == -1 ? insert(db, type, passport, user) : updateLastLogin(db, passportId, user);
    }

    /**
     * passportType and passport are written only here, because updateLastLogin leaves them
     * unchanged, so a row keeps the type it was first saved with.
     */
    public long insert(SQLiteDatabase db, int passportType, String passport, EPSuperUser user) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.PASSPORT_TYPE, passportType);
        values.put(DBHelper.PASSPORT, passport);
        values.put(DBHelper.TOKEN, user.getToken());
        values.put(DBHelper.SET_PWD, user.isSetPwd() ? 1 : 0);
        // Wall-clock milliseconds serve as the sort key for every "newest first" query, so a
        // device clock set backwards can reorder accounts.
        values.put(DBHelper.LAST_LOGIN_TIME, System.currentTimeMillis());
        return db.insert(DBHelper.TABLE_NAME, null, values);
    }

    /**
     * Overwrites the token, password flag and login time of the row with this _id and returns how
     * many rows changed (0 if the id is gone).
     */
    public int updateLastLogin(SQLiteDatabase db, int id, EPSuperUser user) {
        ContentValues values = new ContentValues();
        values.put(DBHelper.TOKEN, user.getToken());
        values.put(DBHelper.SET_PWD, user.isSetPwd() ? 1 : 0);
        values.put(DBHelper.LAST_LOGIN_TIME, System.currentTimeMillis());
        return db.update(DBHelper.TABLE_NAME, values, DBHelper._ID + "=?", new String[]{String.valueOf(id)});
    }


    /**
     * Writes an empty string instead of deleting the row, so the account stays listed but
     * queryHasTokenAllPassportInfo, which skips null and empty tokens, stops returning it. Returns
     * 0 for an unknown passport.
     */
    public int clearToken(Context context, String passport) {
        db = getDBHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBHelper.TOKEN, "");
        return db.update(DBHelper.TABLE_NAME, values, DBHelper.PASSPORT + "=?", new String[]{passport});
    }


    /**
     * Matches on the token value, so every row holding that same token is cleared.
     */
    public int clearTokenByToken(Context context, String token) {
        db = getDBHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DBHelper.TOKEN, "");
        return db.update(DBHelper.TABLE_NAME, values, DBHelper.TOKEN + "=?", new String[]{token});
    }


    public void delete(Context context, String passport) {
        db = getDBHelper(context).getWritableDatabase();
        db.delete(DBHelper.TABLE_NAME, DBHelper.PASSPORT + "=?", new String[]{passport});
    }



    /**
     * If an exception occurs partway through, the rows read so far are returned, so the list may
     * be partial or empty but is never null.
     */
    public List<PassportInfo> queryAllPassportInfo(Context context) {
        Cursor cursor = null;
        List<PassportInfo> dataList = new ArrayList<>();
        try {
            db = getDBHelper(context).getReadableDatabase();
            cursor = db.query(DBHelper.TABLE_NAME, projection, null, null, null, null, DBHelper.LAST_LOGIN_TIME + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                dataList.add(fillData(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    public List<PassportInfo> queryHasTokenAllPassportInfo(Context context) {
        Cursor cursor = null;
        List<PassportInfo> dataList = new ArrayList<>();
        try {
            db = getDBHelper(context).getReadableDatabase();
            // Both conditions are needed because a token can be null (never set) or "" (cleared by
            // clearToken or clearTokenByToken).
            cursor = db.query(DBHelper.TABLE_NAME, projection, DBHelper.TOKEN + " IS NOT NULL AND " + DBHelper.TOKEN + " <> ''", null, null, null,
                    DBHelper.LAST_LOGIN_TIME + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                dataList.add(fillData(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    public List<PassportInfo> queryAllPassportInfo(Context context, int type) {
        Cursor cursor = null;
        List<PassportInfo> dataList = new ArrayList<PassportInfo>();
        try {
            db = getDBHelper(context).getReadableDatabase();
            // The int type is passed as a bound string argument; SQLite's INTEGER column affinity
            // converts it for the comparison.
            cursor = db.query(DBHelper.TABLE_NAME, projection, DBHelper.PASSPORT_TYPE + "=?",
                    new String[]{String.valueOf(type)}, null, null, DBHelper.LAST_LOGIN_TIME + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                dataList.add(fillData(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }


    /**
     * Returns null when no row matches or when the query fails. Only the first matching row is
     * used if several share the passport.
     */
    public PassportInfo queryPassportInfo(Context context, String passport) {
        Cursor cursor = null;
        PassportInfo passportInfo = null;
        try {
            db = getDBHelper(context).getReadableDatabase();
            cursor = db.query(DBHelper.TABLE_NAME, projection, DBHelper.PASSPORT + "=?",
                    new String[]{passport}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                passportInfo = fillData(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return passportInfo;
    }

    /**
     * Returns false when there is no matching row, when the query fails, or when the stored value
     * is anything other than 1.
     */
    public boolean querySetPwdState(Context context, String passport) {
        Cursor cursor = null;
        boolean isSetPwd = false;
        try {
            db = getDBHelper(context).getReadableDatabase();
            cursor = db.query(DBHelper.TABLE_NAME, new String[]{DBHelper.SET_PWD}, DBHelper.PASSPORT + "=?",
                    new String[]{passport}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isSetPwd = cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.SET_PWD)) == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isSetPwd;
    }

    /**
     * Takes the first row of the newest-first ordering. Returns null for an empty table.
     */
    public PassportInfo queryLastLoginPassport(Context context) {
        Cursor cursor = null;
        PassportInfo passportInfo = null;
        try {
            db = getDBHelper(context).getReadableDatabase();
            cursor = db.query(DBHelper.TABLE_NAME, projection, null, null, null, null, DBHelper.LAST_LOGIN_TIME + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                passportInfo = fillData(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return passportInfo;
    }

    /**
     * Same as the method above but limited to one passport type. Example: with type 2, only rows
     * whose type column equals 2 are considered.
     */
    public PassportInfo queryLastLoginPassport(Context context, int type) {
        Cursor cursor = null;
        PassportInfo passportInfo = null;
        try {
            db = getDBHelper(context).getReadableDatabase();
            cursor = db.query(DBHelper.TABLE_NAME, projection, DBHelper.PASSPORT_TYPE + "=?",
                    new String[]{String.valueOf(type)}, null, null, DBHelper.LAST_LOGIN_TIME + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                passportInfo = fillData(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return passportInfo;
    }

    /**
     * Reads the cursor's current row without moving it. SET_PWD becomes true only for the value 1,
     * matching the 1/0 written by insert and updateLastLogin.
     */
    private PassportInfo fillData(Cursor cursor) {
        return new PassportInfo(
                cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.PASSPORT_TYPE)),
                cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.PASSPORT)),
                cursor.getInt(cursor.getColumnIndexOrThrow(DBHelper.SET_PWD)) == 1,
                cursor.getString(cursor.getColumnIndexOrThrow(DBHelper.TOKEN)),
                cursor.getLong(cursor.getColumnIndexOrThrow(DBHelper.LAST_LOGIN_TIME)));
    }

    /**
     * Closes whichever handle the last call stored. The next DBManager call opens the database
     * again through the shared helper.
     */
    public void closeDB() {
        if (db != null) {
            db.close();
        }
    }
}
