/*
 * Wraps SQLiteOpenHelper so a subclass supplies only the name, version and SQL statements. open
 * builds a helper whose create and upgrade hooks run the subclass's statement arrays in order,
 * then keeps the writable database that the helper returns. open must run before getDatabase or
 * insert, because until then the database field is null.
 */
package com.syrelia.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a subclass's database, made and upgraded by the subclass's statements.
 */
public abstract class DatabaseHelper {
    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    protected abstract String[] getCreateStatements(Context context);

    protected abstract String[] getUpgradeStatements(Context context);

    protected abstract int getVersion(Context context);

    protected abstract String getDatabaseName(Context context);

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void open() {
        database = new SQLiteOpenHelper(context, getDatabaseName(context), null, getVersion(context)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                run(db, getCreateStatements(context));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Every upgrade runs the same statement list whatever oldVersion was. Going from
                // version 1 to 3 therefore runs the list once, not once per step.
                run(db, getUpgradeStatements(context));
            }
        }.getWritableDatabase();
    }

    private static void run(SQLiteDatabase db, String[] statements) {
        for (String statement : statements) {
            db.execSQL(statement);
        }
    }

    public void insert(String table, String[] columns, Object[] values) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        // Values are bound, one ? per column. For example, table t with columns {a, b} gives
        // INSERT INTO t (a,b) VALUES (?,?). values must have as many entries as columns.
        database.execSQL("INSERT INTO " + table + " (" + String.join(",", columns) + ") VALUES (" + marks + ")", values);
    }
}
