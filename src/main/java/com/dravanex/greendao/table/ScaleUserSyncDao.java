/*
 * Maps ScaleUserSync objects to the SCALE_USER_SYNC table, which has only the _id primary key,
 * through greenDAO's AbstractDao. createTable and dropTable issue DDL. bindValues, readKey and
 * readEntity move the id between entity and statement or cursor. updateKeyAfterInsert records the
 * id the database assigns, so an entity created with a null id gets its key once it has been
 * inserted.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A scale user change waiting to be sent to the server; TableDaoLoader lists it, nothing reads or writes its rows. */
public class ScaleUserSyncDao extends AbstractDao<ScaleUserSync, Long> {

    /**
     * Same table name as the quoted one in createTable and dropTable; rename them together.
     */
    public static final String TABLENAME = "SCALE_USER_SYNC";

    /** Properties of entity ScaleUserSync; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ScaleUserSyncDao(DaoConfig config) {
        super(config);
    }

    public ScaleUserSyncDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // "IF NOT EXISTS " turns a repeat create into a no-op; with an empty constraint, a second
        // call fails because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCALE_USER_SYNC\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCALE_USER_SYNC\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScaleUserSync entity) {
        // A null id skips the bind, so clearing first gives NULL instead of a stale id; SQLite
        // then generates a new row id for the INTEGER PRIMARY KEY AUTOINCREMENT column.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScaleUserSync entity) {
        // Same binding for a raw SQLiteStatement; keep it identical to the overload above.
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

    @Override
    public ScaleUserSync readEntity(Cursor cursor, int offset) {
        // The id is read at offset + 0, where offset marks the start of this entity's columns in a
        // possibly wider cursor row.
        return new ScaleUserSync(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // 0: id
        );
    }

    @Override
    public void readEntity(Cursor cursor, ScaleUserSync entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(ScaleUserSync entity, long rowId) {
        // If the insert returns row id 21, that becomes the entity's id and is returned as its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScaleUserSync entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ScaleUserSync entity) {
        // Unlike getKey, a null entity here causes NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
