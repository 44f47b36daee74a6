package com.syrelia.sdk.db;

import android.content.Context;

public class UserDatabase extends DatabaseHelper {
    private static UserDatabase instance;

    public UserDatabase(Context context) {
        super(context);
    }

    public static UserDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new UserDatabase(context);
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
