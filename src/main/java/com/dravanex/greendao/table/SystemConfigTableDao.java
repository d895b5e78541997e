/*
 * Maps SystemConfigTable rows to and from table SYSTEM_CONFIG_TABLE through greenDAO's
 * AbstractDao. createTable and dropTable build the schema. The two bindValues overloads copy an
 * entity's four fields into a statement, and readKey and both readEntity methods read a cursor row
 * back, each column at its Properties ordinal plus an offset. After an insert,
 * updateKeyAfterInsert writes the generated row id into the entity. The column order in
 * createTable, the bind positions and the cursor offsets must therefore all stay in step.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Old key-value setting of the previous app version, read by data migration. */
public class SystemConfigTableDao extends AbstractDao<SystemConfigTable, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SYSTEM_CONFIG_TABLE";

    /** Properties of entity SystemConfigTable; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        /**
         * Id is the only primary-key property; the rest are plain columns that queries such as
         * Name.eq(...) filter on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
    }

    public SystemConfigTableDao(DaoConfig config) {
        super(config);
    }

    public SystemConfigTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_CONFIG_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VALUE\" TEXT," + // 2: value
                "\"USER_ID\" INTEGER);"); // 3: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_CONFIG_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemConfigTable entity) {
        // Clearing first matters because a null field is skipped rather than bound, and a reused
        // statement would otherwise keep the previous entity's value at that position; an unbound
        // parameter is NULL in SQLite.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT row id on
            // insert.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemConfigTable entity) {
        // Same binding as the DatabaseStatement overload, position for position; a column change
        // must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; e.g. with offset 4 in a joined cursor,
        // _id is read from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SystemConfigTable readEntity(Cursor cursor, int offset) {
        return new SystemConfigTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // 3: userId
        );
    }

    @Override
    public void readEntity(Cursor cursor, SystemConfigTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SystemConfigTable entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so an entity inserted with a null id
        // carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SystemConfigTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SystemConfigTable entity) {
        // Unlike getKey, expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
