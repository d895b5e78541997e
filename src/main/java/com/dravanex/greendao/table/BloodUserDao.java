/*
 * Maps BloodUser objects, which carry only an id, to the single-column BLOOD_USER table through
 * greenDAO's AbstractDao. Inserting an entity with a null id binds nothing, so the AUTOINCREMENT
 * key picks the row id, which updateKeyAfterInsert then copies back into the entity.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A user slot of a blood-pressure monitor; TableDaoLoader lists it, nothing reads or writes its rows. */
public class BloodUserDao extends AbstractDao<BloodUser, Long> {

    /**
     * Must match the quoted table name repeated in createTable and dropTable.
     */
    public static final String TABLENAME = "BLOOD_USER";

    /** Properties of entity BloodUser; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public BloodUserDao(DaoConfig config) {
        super(config);
    }

    public BloodUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation a no-op when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLOOD_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOOD_USER\"");
    }

    /**
     * After clearBindings the key stays NULL unless the entity has an id, which is then bound at
     * index 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodUser entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Platform SQLiteStatement twin of the overload above; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodUser entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads the key at column offset, mapping NULL to null; with offset 0 that is the first cursor
     * column.
     */
    @Override
    public BloodUser readEntity(Cursor cursor, int offset) {
        return new BloodUser(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // 0: id
        );
    }

    @Override
    public void readEntity(Cursor cursor, BloodUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /**
     * Stores the row id SQLite gave the new row in the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BloodUser entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BloodUser entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Expects a non-null entity, whereas getKey tolerates null.
     */
    @Override
    public boolean hasKey(BloodUser entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
