/*
 * Database helper for notice.db, holding one notice table; getInstance builds it once, opens it
 * before publishing it, and every later caller shares that helper.
 */
package com.syrelia.sdk.db;

import android.content.Context;

public class NoticeDatabase extends DatabaseHelper {
    /**
     * volatile so the unlocked null check sees a fully built, opened helper.
     */
    private static volatile NoticeDatabase instance;

    public NoticeDatabase(Context context) {
        super(context);
    }

    /*
     * returns a single instance of the database helper
     */
    public static NoticeDatabase getInstance(Context context) {
        // Checked again inside the lock so two first callers cannot both build a helper; the lock
        // is the DatabaseHelper class, shared with UserDatabase.
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    // Published only once open, so no other thread sees an unopened helper.
                    NoticeDatabase helper = new NoticeDatabase(context);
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
        // The id column autoincrements; noticeId has no length limit.
        return new String[]{
                "CREATE TABLE notice (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "noticeId varchar)"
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
        return "notice.db";
    }
}
