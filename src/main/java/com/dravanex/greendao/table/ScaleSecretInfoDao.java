/*
 * Persists ScaleSecretInfo entities in the SCALE_SECRET_INFO table through greenDAO's AbstractDao.
 * The column order in createTable, the Properties ordinals, the bind indexes (ordinal + 1) in both
 * bindValues overloads, and the cursor positions (offset + ordinal) in both readEntity methods all
 * describe the same five columns. Any schema change has to touch each of these places. The _id
 * primary key starts null on a new entity and is set from the insert's row id by
 * updateKeyAfterInsert.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** The secret key of a scale. */
public class ScaleSecretInfoDao extends AbstractDao<ScaleSecretInfo, Long> {

    /**
     * Matches the quoted name used by createTable and dropTable; keep them in step.
     */
    public static final String TABLENAME = "SCALE_SECRET_INFO";

    /** Properties of entity ScaleSecretInfo; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property SecretKey = new Property(3, String.class, "secretKey", false, "SECRET_KEY");
        public final static Property IsUpload = new Property(4, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public ScaleSecretInfoDao(DaoConfig config) {
        super(config);
    }

    public ScaleSecretInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adding "IF NOT EXISTS " lets this run on a database that already has the table without
        // an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCALE_SECRET_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"USER_ID\" TEXT," + // 2: userId
                "\"SECRET_KEY\" TEXT," + // 3: secretKey
                "\"IS_UPLOAD\" INTEGER);"); // 4: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCALE_SECRET_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScaleSecretInfo entity) {
        // A null mac, userId, secretKey or isUpload is skipped, so clearing the reused statement
        // first is what makes those parameters NULL rather than values from the last entity bound.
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

        String secretKey = entity.getSecretKey();
        if (secretKey != null) {
            stmt.bindString(4, secretKey);
        }

        // isUpload is unboxed and widened to long, so 0 binds as 0 and 1 as 1; null leaves
        // parameter 5 unbound, which means NULL.
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(5, isUpload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScaleSecretInfo entity) {
        // Identical bindings on a raw SQLiteStatement; change both overloads together.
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

        String secretKey = entity.getSecretKey();
        if (secretKey != null) {
            stmt.bindString(4, secretKey);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(5, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at offset + 0 as the key, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ScaleSecretInfo readEntity(Cursor cursor, int offset) {
        // Each value is checked with isNull before it is read, so NULL columns become null fields;
        // at offset 0 the fields come from columns 0 to 4 in this order.
        return new ScaleSecretInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3: secretKey
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // 4: isUpload
        );
    }

    @Override
    public void readEntity(Cursor cursor, ScaleSecretInfo entity, int offset) {
        // Overwrites every field of an existing entity from the same cursor positions as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSecretKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsUpload(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ScaleSecretInfo entity, long rowId) {
        // Stores the row id returned by the insert, for example 9, as the entity's id and returns
        // it as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScaleSecretInfo entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ScaleSecretInfo entity) {
        // No null guard, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
