/*
 * Maps GirthCustom objects to the GIRTH_CUSTOM table through greenDAO's AbstractDao. The only
 * column is the autoincrement _id, bound at index 1 and read at cursor position offset + 0.
 * updateKeyAfterInsert writes the row ID that SQLite assigns on insert back into the entity.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A custom girth item of a user; TableDaoLoader lists it, nothing reads or writes its rows. */
public class GirthCustomDao extends AbstractDao<GirthCustom, Long> {

    /**
     * Kept equal to the table name in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "GIRTH_CUSTOM";

    /** Properties of entity GirthCustom; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public GirthCustomDao(DaoConfig config) {
        super(config);
    }

    public GirthCustomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing false while the table already exists makes SQLite reject the statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GIRTH_CUSTOM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIRTH_CUSTOM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GirthCustom entity) {
        // Drops any earlier binding, so a null id goes in as NULL and SQLite assigns the next _id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GirthCustom entity) {
        // Mirrors the DatabaseStatement overload; a change to one needs the same change in the
        // other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the offset yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GirthCustom readEntity(Cursor cursor, int offset) {
        return new GirthCustom(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // 0: id
        );
    }

    @Override
    public void readEntity(Cursor cursor, GirthCustom entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(GirthCustom entity, long rowId) {
        // rowId is the new _id, since an INTEGER PRIMARY KEY column is the SQLite row ID.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GirthCustom entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GirthCustom entity) {
        // Throws NullPointerException for a null entity, whereas getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
