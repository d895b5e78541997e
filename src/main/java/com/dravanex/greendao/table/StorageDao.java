/*
 * Maps Storage objects to rows of the STORAGE table for greenDAO's AbstractDao, which issues the
 * SQL and calls the hooks here. Writes go through bindValues, which fills statement parameters 1
 * to 7 in column order. Reads go through readKey and readEntity, which take cursor columns offset
 * to offset + 6. The Long id is the primary key: it is null before insert, set by
 * updateKeyAfterInsert, then returned by getKey and tested by hasKey. Column order in createTable,
 * Properties, both bindValues overloads and both readEntity methods must stay in step, or values
 * land in the wrong columns.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** One key-value setting; an empty userId marks an app-wide setting. */
public class StorageDao extends AbstractDao<Storage, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "STORAGE";

    /** Properties of entity Storage; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        /**
         * The only property with the primary-key flag (fourth argument true). It maps to the _id
         * column, which SQLite fills by AUTOINCREMENT when the id is bound as NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property IsH5 = new Property(4, Integer.class, "isH5", false, "IS_H5");
        /**
         * Declared Boolean but backed by an INTEGER column holding 1 or 0.
         */
        public final static Property IsSyncData = new Property(5, Boolean.class, "isSyncData", false, "IS_SYNC_DATA");
        public final static Property ExtraFlag = new Property(6, Integer.class, "extraFlag", false, "EXTRA_FLAG");
    }

    public StorageDao(DaoConfig config) {
        super(config);
    }

    public StorageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "STORAGE", so a
        // second call on an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STORAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"VALUE\" TEXT," + // 2: value
                "\"USER_ID\" TEXT," + // 3: userId
                "\"IS_H5\" INTEGER," + // 4: isH5
                "\"IS_SYNC_DATA\" INTEGER," + // 5: isSyncData
                "\"EXTRA_FLAG\" INTEGER);"); // 6: extraFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        // With true it is a no-op.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Storage entity) {
        // The compiled statement is reused for many entities. Clearing first makes every null
        // field below go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, that is NULL, so an insert receives a fresh
        // AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        Integer isH5 = entity.getIsH5();
        if (isH5 != null) {
            stmt.bindLong(5, isH5);
        }

        Boolean isSyncData = entity.getIsSyncData();
        if (isSyncData != null) {
            // true binds 1L and false binds 0L. readEntity turns any nonzero value back into true.
            stmt.bindLong(6, isSyncData ? 1L : 0L);
        }

        Integer extraFlag = entity.getExtraFlag();
        if (extraFlag != null) {
            stmt.bindLong(7, extraFlag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Storage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        Integer isH5 = entity.getIsH5();
        if (isH5 != null) {
            stmt.bindLong(5, isH5);
        }

        Boolean isSyncData = entity.getIsSyncData();
        if (isSyncData != null) {
            stmt.bindLong(6, isSyncData ? 1L : 0L);
        }

        Integer extraFlag = entity.getExtraFlag();
        if (extraFlag != null) {
            stmt.bindLong(7, extraFlag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. Example: offset 3 reads
        // the id from column 3 and the key from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Storage readEntity(Cursor cursor, int offset) {
        // Builds a new Storage from one cursor row. Each NULL column becomes a null field rather
        // than 0, false or an empty string.
        return new Storage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3: userId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // 4: isH5
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // 5: isSyncData
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // 6: extraFlag
        );
    }

    @Override
    public void readEntity(Cursor cursor, Storage entity, int offset) {
        // Overwrites every field of an existing Storage in place, including the id, with the same
        // null handling as the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsH5(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // A stored 1 gives true and a stored 0 gives false. NULL stays null instead of becoming
        // false.
        entity.setIsSyncData(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setExtraFlag(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Storage entity, long rowId) {
        // Writes the new row id back into the object, so later update or delete calls through this
        // DAO find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Storage entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Storage entity) {
        // Unlike getKey, this throws NullPointerException when the entity itself is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
