package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A scale user change waiting to be sent to the server. */
public class ScaleUserSyncDao extends AbstractDao<ScaleUserSync, Long> {

    public static final String TABLENAME = "SCALE_USER_SYNC";

    /** Properties of entity ScaleUserSync; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property ScaleUserId = new Property(3, String.class, "scaleUserId", false, "SCALE_USER_ID");
        public final static Property Action = new Property(4, Integer.class, "action", false, "ACTION");
    }

    public ScaleUserSyncDao(DaoConfig config) {
        super(config);
    }

    public ScaleUserSyncDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCALE_USER_SYNC\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"USER_ID\" TEXT," + // 2: userId
                "\"SCALE_USER_ID\" TEXT," + // 3: scaleUserId
                "\"ACTION\" INTEGER);"); // 4: action
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCALE_USER_SYNC\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScaleUserSync entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String scaleUserId = entity.getScaleUserId();
        if (scaleUserId != null) {
            stmt.bindString(4, scaleUserId);
        }

        Integer action = entity.getAction();
        if (action != null) {
            stmt.bindLong(5, action);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScaleUserSync entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String scaleUserId = entity.getScaleUserId();
        if (scaleUserId != null) {
            stmt.bindString(4, scaleUserId);
        }

        Integer action = entity.getAction();
        if (action != null) {
            stmt.bindLong(5, action);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ScaleUserSync readEntity(Cursor cursor, int offset) {
        return new ScaleUserSync(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3: scaleUserId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // 4: action
        );
    }

    @Override
    public void readEntity(Cursor cursor, ScaleUserSync entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScaleUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAction(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ScaleUserSync entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScaleUserSync entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ScaleUserSync entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
