/*
 * Database helper for user.db with one mfuser table of usernames, created once through getInstance
 * and shared afterwards.
 */
package com.syrelia.sdk.db;

import android.content.Context;

public class UserDatabase extends DatabaseHelper {
    private static volatile UserDatabase instance;

    public UserDatabase(Context context) {
        super(context);
    }

    /**
     * Double-checked locking: returns the existing helper without locking, else builds and opens
     * one under the DatabaseHelper.class lock, which NoticeDatabase also takes, so first calls of
     * both wait on each other. The context from the first call is the one kept.
     */
    public static UserDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    // Published only once open, so no other thread sees an unopened helper.
                    UserDatabase helper = new UserDatabase(context);
                    if ((helper.getDatabase() == null) || !helper.getDatabase().isOpen()) {
                        helper.open();
                    }
                    instance = helper;
                }
            }
        }
        return instance;
    }

    @Override
    protected String[] getCreateStatements(Context context) {
        return new String[]{
                "CREATE TABLE mfuser (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "username varchar(255))"
        };
    }

    @Override
    protected String[] getUpgradeStatements(Context context) {
        return new String[]{};
    }

    @Override
    protected int getVersion(Context context) {
        return 1;
    }

    @Override
    protected String getDatabaseName(Context context) {
        return "user.db";
    }
}
