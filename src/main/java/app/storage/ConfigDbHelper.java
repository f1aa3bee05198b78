/*
 * Opens a local SQLite database with one key/value table, configs, created on first open at schema
 * version 1.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class ConfigDbHelper extends SQLiteOpenHelper {

    /**
     * Maps a table name to its data columns, leaving out the autoincrement id.
     */
    HashMap<String, String[]> tables = new HashMap<>();

    public ConfigDbHelper(Context c) {
        super(c, "mtlxx240513.db", null, 1);
        tables.put("configs", new String[]{"config_key", "config_value"});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table configs (id integer primary key autoincrement,config_key varchar(255),config_value varchar(255))");
    }

    /**
     * Empty, so raising the constructor's version leaves the existing configs table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
