/*
 * Keeps cart rows in one SQLite table, order_list, with one column for each field of
 * OrderListModel. toValues and fromCursor are the only places that map between a model and a row,
 * so inserts, updates and reads all share one column list. A new field needs a change in both of
 * them, in onCreate, and a version bump. Each public method opens the database, runs one statement
 * and closes it again, so callers hold no connection between calls. Row ids come from
 * AUTOINCREMENT, and updateOrderList and deleteOrder match rows by that id.
 */
package com.melterix.com.SQLiteDataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melterix.com.POJO.StoreListDatabaseModel.OrderListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cart: one row per product variation, for one store at a time. deleteTable empties it
 * after an order is posted.
 */
public class StoreListDatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, and onUpgrade
     * discards every cart row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "storeListManager";
    private static final String TABLE_ORDER_LIST = "order_list";

    /**
     * Only SQLite assigns this key; toValues never writes it. An insert therefore always gets a
     * fresh id, and an update keeps the row's id.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_PRODUCT_NAME = "product_name";
    /**
     * The only INTEGER data column. getOrder binds its argument as text, and SQLite applies
     * numeric affinity to that argument when comparing it with this column, so "12" matches a
     * stored 12.
     */
    private static final String KEY_VARIATION_ID = "variation_id";
    /**
     * Amounts and the quantity are kept as text exactly as the model holds them, so any sorting or
     * comparison done in SQL would be textual rather than numeric.
     */
    private static final String KEY_PRICE = "price";
    private static final String KEY_COST = "cost";
    private static final String KEY_TOTAL_PRICE = "total_price";
    private static final String KEY_PRODUCT_SCHEME = "product_scheme";
    private static final String KEY_PRODUCT_SCHEME_ID = "product_scheme_id";
    private static final String KEY_PRODUCT_QUANTITY = "product_quantity";
    private static final String KEY_PRODUCT_SKU = "product_sku";
    private static final String KEY_ATTRIBUTE_NAME = "attribute_name";

    public StoreListDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names come from the KEY_ constants, so renaming a constant changes the schema,
        // and that change needs a version bump to reach existing installs.
        db.execSQL("CREATE TABLE " + TABLE_ORDER_LIST + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_PRODUCT_ID + " TEXT," + KEY_PRODUCT_NAME + " TEXT," + KEY_VARIATION_ID + " INTEGER,"
                + KEY_PRICE + " TEXT," + KEY_COST + " TEXT," + KEY_TOTAL_PRICE + " TEXT,"
                + KEY_PRODUCT_SCHEME + " TEXT," + KEY_PRODUCT_SCHEME_ID + " TEXT,"
                + KEY_PRODUCT_QUANTITY + " TEXT," + KEY_PRODUCT_SKU + " TEXT," + KEY_ATTRIBUTE_NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Recreates the table empty, so any version change loses the current cart.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER_LIST);
        onCreate(db);
    }

    /**
     * The id is left out on purpose: insert then autogenerates it, and update does not overwrite
     * the key it matches on.
     */
    private ContentValues toValues(OrderListModel orderListModel) {
        ContentValues values = new ContentValues();
        values.put(KEY_PRODUCT_ID, orderListModel.getProduct_id());
        values.put(KEY_PRODUCT_NAME, orderListModel.getProduct_name());
        values.put(KEY_VARIATION_ID, orderListModel.getVariation_id());
        values.put(KEY_PRICE, orderListModel.getPrice());
        values.put(KEY_COST, orderListModel.getCost());
        values.put(KEY_TOTAL_PRICE, orderListModel.getTotal_price());
        values.put(KEY_PRODUCT_SCHEME, orderListModel.getProduct_scheme());
        values.put(KEY_PRODUCT_SCHEME_ID, orderListModel.getProduct_scheme_id());
        values.put(KEY_PRODUCT_QUANTITY, orderListModel.getProduct_quantity());
        values.put(KEY_PRODUCT_SKU, orderListModel.getProduct_sku());
        values.put(KEY_ATTRIBUTE_NAME, orderListModel.getAttribute_name());
        return values;
    }

    /**
     * Columns are looked up by name, so the order of columns returned by a null projection does
     * not matter.
     */
    private OrderListModel fromCursor(Cursor cursor) {
        OrderListModel orderListModel = new OrderListModel();
        orderListModel.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        orderListModel.setProduct_id(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_ID)));
        orderListModel.setProduct_name(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_NAME)));
        orderListModel.setVariation_id(cursor.getInt(cursor.getColumnIndex(KEY_VARIATION_ID)));
        orderListModel.setPrice(cursor.getString(cursor.getColumnIndex(KEY_PRICE)));
        orderListModel.setCost(cursor.getString(cursor.getColumnIndex(KEY_COST)));
        orderListModel.setTotal_price(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_PRICE)));
        orderListModel.setProduct_scheme(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_SCHEME)));
        orderListModel.setProduct_scheme_id(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_SCHEME_ID)));
        orderListModel.setProduct_quantity(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_QUANTITY)));
        orderListModel.setProduct_sku(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_SKU)));
        orderListModel.setAttribute_name(cursor.getString(cursor.getColumnIndex(KEY_ATTRIBUTE_NAME)));
        return orderListModel;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long addStoreList(OrderListModel orderListModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        long result = db.insert(TABLE_ORDER_LIST, null, toValues(orderListModel));
        db.close();
        return result;
    }

    /**
     * The cart row of this variation id, or null when it is not in the cart.
     */
    public OrderListModel getOrder(String variationId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Ascending id order means that, if a variation has been inserted more than once, the
        // earliest row is the one returned.
        Cursor cursor = db.query(TABLE_ORDER_LIST, null, KEY_VARIATION_ID + "=?",
                new String[]{variationId}, null, null, KEY_ID + " ASC");
        OrderListModel orderListModel = null;
        // moveToFirst is false when no row matches, which leaves the null result.
        if (cursor.moveToFirst()) {
            orderListModel = fromCursor(cursor);
        }
        cursor.close();
        db.close();
        return orderListModel;
    }

    /**
     * Every cart row in the order it was added; an empty list when the cart is empty.
     */
    public List<OrderListModel> getAllOrderList() {
        List<OrderListModel> orderList = new ArrayList<OrderListModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_ORDER_LIST, null, null, null, null, null, KEY_ID + " ASC");
        // A fresh cursor sits before the first row, so moveToNext visits every row; on an empty
        // table the loop never runs.
        while (cursor.moveToNext()) {
            orderList.add(fromCursor(cursor));
        }
        cursor.close();
        db.close();
        return orderList;
    }

    /**
     * Writes the model back into its own row (the id that getOrder or getAllOrderList gave it).
     */
    public int updateOrderList(OrderListModel orderListModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows changed. The result is 0 when the model's id matches no row,
        // for example a model that was built in code rather than read back.
        int result = db.update(TABLE_ORDER_LIST, toValues(orderListModel), KEY_ID + "=?",
                new String[]{String.valueOf(orderListModel.getId())});
        db.close();
        return result;
    }

    public void deleteOrder(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that is not present changes nothing and raises no error.
        db.delete(TABLE_ORDER_LIST, KEY_ID + "=?", new String[]{String.valueOf(id)});
        db.close();
    }

    public void deleteTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row. Because of AUTOINCREMENT, ids of later inserts
        // keep rising rather than restarting.
        db.delete(TABLE_ORDER_LIST, null, null);
        db.close();
    }
}
