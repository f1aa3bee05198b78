/*
 * Keeps string values by key in ConfigDbHelper's configs table. The key and value column names
 * come from the helper's tables entry for that table. Each call opens its own database and closes
 * it when done.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Key-value store over ConfigDbHelper's configs table. A key holds one value; a missing key reads
 * as empty.
 */
public class LocalStore {
    private static final String TABLE = "configs";
    private final ConfigDbHelper helper;
    private final String keyColumn;
    private final String valueColumn;

    private LocalStore(Context context) {
        helper = new ConfigDbHelper(context);
        keyColumn = helper.tables.get(TABLE)[0];
        valueColumn = helper.tables.get(TABLE)[1];
    }

    public static LocalStore from(Context context) {
        return new LocalStore(context);
    }

    public String getString(String key) {
        try (SQLiteDatabase db = helper.getReadableDatabase();
             Cursor cursor = db.query(TABLE, new String[]{valueColumn}, keyColumn + "=?",
                     new String[]{key}, null, null, null)) {
            // No matching row gives the empty string, so a stored empty value and a missing key
            // read alike.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /** Replaces the key's earlier value. */
    public void put(String key, String value) {
        // Delete then insert keeps one row per key. The two steps use separate connections and no
        // transaction, so a reader in between sees the key as missing.
        delete(key);
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put(keyColumn, key);
            values.put(valueColumn, value);
            db.insert(TABLE, null, values);
        }
    }

    public void delete(String key) {
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            db.delete(TABLE, keyColumn + "=?", new String[]{key});
        }
    }
}
