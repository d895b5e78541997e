/*
 * Persistence mapping for OldGirthMeasureDataTable in the OLD_GIRTH_MEASURE_DATA_TABLE table,
 * built on greenDAO's AbstractDao, which calls these hooks. The table holds only the _id key.
 * Binding therefore writes parameter 1, reading takes the cursor column at offset, and an insert
 * ends with updateKeyAfterInsert storing the id SQLite generated.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Girth record of the previous app version; nothing reads it. */
public class OldGirthMeasureDataTableDao extends AbstractDao<OldGirthMeasureDataTable, Long> {

    public static final String TABLENAME = "OLD_GIRTH_MEASURE_DATA_TABLE";

    /** Properties of entity OldGirthMeasureDataTable; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public OldGirthMeasureDataTableDao(DaoConfig config) {
        super(config);
    }

    public OldGirthMeasureDataTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so it is SQLite's rowid; AUTOINCREMENT keeps the ids of
        // deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"OLD_GIRTH_MEASURE_DATA_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OLD_GIRTH_MEASURE_DATA_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OldGirthMeasureDataTable entity) {
        // Clearing first resets any value left from the previous use of the statement, so a null
        // id really goes in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OldGirthMeasureDataTable entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; a NULL column yields null rather
        // than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OldGirthMeasureDataTable readEntity(Cursor cursor, int offset) {
        return new OldGirthMeasureDataTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // 0: id
        );
    }

    @Override
    public void readEntity(Cursor cursor, OldGirthMeasureDataTable entity, int offset) {
        // Fills an existing object in place instead of allocating a new one; the id is overwritten
        // even when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(OldGirthMeasureDataTable entity, long rowId) {
        // Example: inserting an entity with id null that SQLite stores as row 3 sets id to 3 and
        // returns 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OldGirthMeasureDataTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(OldGirthMeasureDataTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
