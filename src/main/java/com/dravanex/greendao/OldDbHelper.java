/*
 * Keeps one process-wide greenDAO session open on the database file named by DB_NAME; init builds
 * it, and getDaoSession returns null until init has run.
 */
package com.dravanex.greendao;

import android.app.Application;

import com.dravanex.greendao.table.DaoMaster;
import com.dravanex.greendao.table.DaoSession;

/** The database of the previous app version, whose old tables data migration reads. */
public final class OldDbHelper {
    private static final String DB_NAME = "oversea_old.db";
    private static DaoMaster.OpenHelper helper;
    private static DaoSession daoSession;

    private OldDbHelper() {
    }

    public static synchronized void init(Application application) {
        // A repeated init closes the earlier helper first, so its connection is not left open.
        if (helper != null) helper.close();
        helper = new DaoMaster.OpenHelper(application, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
