package com.syrelia.sdk.db;

import android.content.Context;

public class NoticeDatabase extends DatabaseHelper {
    private static NoticeDatabase instance;

    public NoticeDatabase(Context context) {
        super(context);
    }

    /*
     * returns a single instance of the database helper
     */
    public static NoticeDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new NoticeDatabase(context);
                    if ((instance.getDatabase() == null) || !instance.getDatabase().isOpen()) {
                        instance.open();
                    }
                }
            }
        }
        return instance;
    }

    @Override
    protected String[] getCreateStatements(Context context) {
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
