/*
 * Keeps one SQLite table of payment orders, one row per order id, so an order survives the app
 * dying between paying and verifying. A single lazily built instance opens the database on first
 * use through the inner SQLiteOpenHelper. Insert, update, query and delete are synchronized on
 * that instance, so they run one at a time. An order is inserted when created, updated with the
 * store purchase, read back by the repair, and deleted when finished. Every method catches its own
 * failure, logs it, and returns -1, 0 or null instead of throwing.
 */
package com.dalrolio.sdk.payment.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.utils.Logger;

import org.json.JSONObject;

/**
 * 本地订单表：创建订单后、拉起支付前写入，支付完成（验证并消耗/确认）或失败后删除。留下的订单由
 * 进游戏时的补单按商店购买记录查回。
 */
public class OperateDatabase {
    private static final String TAG = "OperateDatabase";
    /**
     * Volatile, so the double-checked getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile OperateDatabase _INSTANCE;

    /**
     * Changing this name opens a new, empty file. Orders left in the old file would then no longer
     * be found by queryOrder.
     */
    private static final String DATABASE_NAME = "payment_orders.db";
    /**
     * For a file already created, raising this number runs onUpgrade instead of onCreate, and
     * onUpgrade leaves the table as it is.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "orders";

    /**
     * Each column name is used both in the CREATE TABLE in onCreate and in the reads and writes
     * below. A rename must therefore match the schema of files already on devices.
     */
    private static final String ORDER_ID = "orderId";
    private static final String PAY_CHANNEL = "payChannel";
    private static final String PRODUCT_ID = "productId";
    private static final String PRODUCT_TYPE = "productType";
    private static final String PRODUCT_NAME = "productName";
    private static final String PAYLOAD = "payload";
    private static final String USER_ID = "userId";
    private static final String PLAYER_ID = "playerId";
    private static final String SERVER_ID = "serverId";
    private static final String BASE_AMOUNT = "baseAmount";
    private static final String BASE_CURRENCY = "baseCurrency";
    private static final String AMOUNT = "amount";
    private static final String CURRENCY = "currency";
    private static final String TRANSACTION_ID = "transactionId";
    private static final String PURCHASE_TOKEN = "purchaseToken";
    private static final String RECEIPT = "receipt";
    private static final String QUANTITY = "quantity";
    private static final String CHANNEL = "channel";
    private static final String PKG_ID = "pkgId";
    private static final String NOTIFY_URL = "notifyUrl";
    private static final String GAME_ID = "gameId";
    /**
     * Only insertOrder writes this column, with the insert time in milliseconds, and fillOrder
     * never reads it back.
     */
    private static final String CREATE_TIME = "createTime";

    /**
     * Built on first database use rather than in the constructor, so no context is needed until an
     * order is first stored or read.
     */
    private volatile OrderDbHelper mDbHelper;

    private OperateDatabase() {
    }

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads from each building an instance.
     */
    public static OperateDatabase getInstance() {
        if (_INSTANCE == null) {
            synchronized (OperateDatabase.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new OperateDatabase();
                }
            }
        }
        return _INSTANCE;
    }

    /**
     * Creates the helper once, with double-checked locking on this instance. getWritableDatabase
     * opens the file and runs onCreate the first time. It can throw, which every caller catches.
     */
    private SQLiteDatabase getDatabase() {
        if (mDbHelper == null) {
            synchronized (this) {
                if (mDbHelper == null) {
                    mDbHelper = new OrderDbHelper(EPAppData.getAppContext());
                }
            }
        }
        return mDbHelper.getWritableDatabase();
    }

    /**
     * Returns the new row id, or -1 when the insert fails (e.g. the order id is already stored).
     */
    public synchronized long insertOrder(EPOrder order) {
        // The transaction id, purchase token and receipt are not written here. updateOrder adds
        // them once the store answers.
        try {
            ContentValues values = new ContentValues();
            values.put(ORDER_ID, order.getOrderId());
            values.put(PAY_CHANNEL, order.getPayChannel());
            values.put(PRODUCT_ID, order.getProductId());
            values.put(PRODUCT_TYPE, order.getProductType());
            values.put(PRODUCT_NAME, order.getProductName());
            values.put(PAYLOAD, order.getPayload());
            values.put(USER_ID, order.getUserId());
            values.put(PLAYER_ID, order.getPlayerId());
            values.put(SERVER_ID, order.getServerId());
            values.put(BASE_AMOUNT, order.getBaseAmount());
            values.put(BASE_CURRENCY, order.getBaseCurrency());
            values.put(AMOUNT, order.getAmount());
            values.put(CURRENCY, order.getCurrency());
            values.put(QUANTITY, order.getQuantity());
            values.put(CHANNEL, order.getChannel());
            values.put(PKG_ID, order.getPkgId());
            values.put(NOTIFY_URL, order.getNotifyUrl());
            values.put(GAME_ID, order.getGameId());
            // The device clock at insert time is stored, not a time taken from the order.
            values.put(CREATE_TIME, System.currentTimeMillis());
            // orderId is the primary key, so SQLiteDatabase.insert returns -1 for a second row
            // with the same id and leaves the first row as it was.
            return getDatabase().insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            Logger.e(TAG, "Insert order failed !", e);
            return -1;
        }
    }

    /**
     * Stores the store's purchase of the order. Returns the number of rows changed.
     */
    public synchronized int updateOrder(EPOrder order) {
        try {
            ContentValues values = new ContentValues();
            values.put(TRANSACTION_ID, order.getTransactionId());
            values.put(PURCHASE_TOKEN, order.getPurchaseToken());
            // The receipt JSON is stored in its string form and parsed back in fillOrder. A null
            // receipt stays a SQL NULL.
            values.put(RECEIPT, order.getReceipt() == null ? null : order.getReceipt().toString());
            // Overwritten with the purchase's quantity, which fillPurchase copies into the order
            // before this runs.
            values.put(QUANTITY, order.getQuantity());
            return getDatabase().update(TABLE_NAME, values, ORDER_ID + "=?", new String[]{order.getOrderId()});
        } catch (Exception e) {
            Logger.e(TAG, "Update order failed !", e);
            return 0;
        }
    }

    /**
     * Returns null when no order has this id.
     */
    public synchronized EPOrder queryOrder(String orderId) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(TABLE_NAME, null, ORDER_ID + "=?", new String[]{orderId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return fillOrder(cursor);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Query order failed !", e);
        } finally {
            // Closed in finally, so the cursor is released even when fillOrder throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the number of rows deleted.
     */
    public synchronized int deleteOrder(String orderId) {
        try {
            return getDatabase().delete(TABLE_NAME, ORDER_ID + "=?", new String[]{orderId});
        } catch (Exception e) {
            Logger.e(TAG, "Delete order failed !", e);
            return 0;
        }
    }

    /**
     * Looks up each column by name with getColumnIndexOrThrow, so a missing column throws and
     * queryOrder returns null. createTime is not copied into the order.
     */
    private EPOrder fillOrder(Cursor cursor) throws Exception {
        EPOrder order = new EPOrder();
        order.setOrderId(cursor.getString(cursor.getColumnIndexOrThrow(ORDER_ID)));
        order.setPayChannel(cursor.getInt(cursor.getColumnIndexOrThrow(PAY_CHANNEL)));
        order.setProductId(cursor.getString(cursor.getColumnIndexOrThrow(PRODUCT_ID)));
        order.setProductType(cursor.getString(cursor.getColumnIndexOrThrow(PRODUCT_TYPE)));
        order.setProductName(cursor.getString(cursor.getColumnIndexOrThrow(PRODUCT_NAME)));
        order.setPayload(cursor.getString(cursor.getColumnIndexOrThrow(PAYLOAD)));
        order.setUserId(cursor.getString(cursor.getColumnIndexOrThrow(USER_ID)));
        order.setPlayerId(cursor.getString(cursor.getColumnIndexOrThrow(PLAYER_ID)));
        order.setServerId(cursor.getString(cursor.getColumnIndexOrThrow(SERVER_ID)));
        order.setBaseAmount(cursor.getString(cursor.getColumnIndexOrThrow(BASE_AMOUNT)));
        order.setBaseCurrency(cursor.getString(cursor.getColumnIndexOrThrow(BASE_CURRENCY)));
        order.setAmount(cursor.getString(cursor.getColumnIndexOrThrow(AMOUNT)));
        order.setCurrency(cursor.getString(cursor.getColumnIndexOrThrow(CURRENCY)));
        order.setTransactionId(cursor.getString(cursor.getColumnIndexOrThrow(TRANSACTION_ID)));
        order.setPurchaseToken(cursor.getString(cursor.getColumnIndexOrThrow(PURCHASE_TOKEN)));
        String receipt = cursor.getString(cursor.getColumnIndexOrThrow(RECEIPT));
        // new JSONObject throws JSONException on malformed text, which makes the whole query
        // return null.
        order.setReceipt(receipt == null ? null : new JSONObject(receipt));
        order.setQuantity(cursor.getInt(cursor.getColumnIndexOrThrow(QUANTITY)));
        order.setChannel(cursor.getString(cursor.getColumnIndexOrThrow(CHANNEL)));
        order.setPkgId(cursor.getString(cursor.getColumnIndexOrThrow(PKG_ID)));
        order.setNotifyUrl(cursor.getString(cursor.getColumnIndexOrThrow(NOTIFY_URL)));
        order.setGameId(cursor.getString(cursor.getColumnIndexOrThrow(GAME_ID)));
        return order;
    }

    /**
     * Opens payment_orders.db, one row per order not yet finished.
     */
    private static class OrderDbHelper extends SQLiteOpenHelper {

        OrderDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // orderId as primary key makes a second insert of the same id fail. IF NOT EXISTS
            // keeps the statement harmless should the table already be there.
            String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + ORDER_ID + " VARCHAR PRIMARY KEY, "
                    + PAY_CHANNEL + " INTEGER, "
                    + PRODUCT_ID + " VARCHAR, "
                    + PRODUCT_TYPE + " VARCHAR, "
                    + PRODUCT_NAME + " VARCHAR, "
                    + PAYLOAD + " VARCHAR, "
                    + USER_ID + " VARCHAR, "
                    + PLAYER_ID + " VARCHAR, "
                    + SERVER_ID + " VARCHAR, "
                    + BASE_AMOUNT + " VARCHAR, "
                    + BASE_CURRENCY + " VARCHAR, "
                    + AMOUNT + " VARCHAR, "
                    + CURRENCY + " VARCHAR, "
                    + TRANSACTION_ID + " VARCHAR, "
                    + PURCHASE_TOKEN + " VARCHAR, "
                    + RECEIPT + " TEXT, "
                    + QUANTITY + " INTEGER, "
                    + CHANNEL + " VARCHAR, "
                    + PKG_ID + " VARCHAR, "
                    + NOTIFY_URL + " VARCHAR, "
                    + GAME_ID + " VARCHAR, "
                    + CREATE_TIME + " LONG)";
            db.execSQL(sql);
        }

        /**
         * A version bump keeps the existing table and rows unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
