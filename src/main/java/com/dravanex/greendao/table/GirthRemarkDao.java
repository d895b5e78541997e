/*
 * Maps GirthRemark objects to rows of the GIRTH_REMARK SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema. Each
 * bindValues variant writes an entity's four fields into statement parameters 1 to 4, and readKey
 * and the two readEntity methods read them back from cursor columns starting at a given offset.
 * After an insert, updateKeyAfterInsert copies SQLite's row id into the entity, so getKey and
 * hasKey then report it. The CREATE column order, the Properties ordinals and the bind indexes
 * must stay aligned.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** The remark of one girth record. */
public class GirthRemarkDao extends AbstractDao<GirthRemark, Long> {

    /**
     * createTable and dropTable spell this name out again as literals instead of using the
     * constant, so renaming the table means changing all three strings.
     */
    public static final String TABLENAME = "GIRTH_REMARK";

    /** Properties of entity GirthRemark; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
    }

    public GirthRemarkDao(DaoConfig config) {
        super(config);
    }

    public GirthRemarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on a database that already has the table does nothing;
        // with false, SQLite raises an error for the existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GIRTH_REMARK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"TIMESTAMP\" INTEGER," + // 2: timestamp
                "\"REMARK\" TEXT);"); // 3: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIRTH_REMARK\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GirthRemark entity) {
        // The same compiled statement is reused for many entities, so clearing first makes each
        // null field below go in as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so on insert SQLite picks the next AUTOINCREMENT
        // row id itself.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
    }

    /**
     * Same mapping as the DatabaseStatement variant for the platform SQLiteStatement; any column
     * change has to be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GirthRemark entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a cursor carry other columns first: with offset 0 the key is column 0,
        // and with offset 4 it is column 4 and remark is column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GirthRemark readEntity(Cursor cursor, int offset) {
        return new GirthRemark(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // 2: timestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // 3: remark
        );
    }

    @Override
    public void readEntity(Cursor cursor, GirthRemark entity, int offset) {
        // Every field is overwritten, including with null when its column is NULL, so no value
        // from before the reload survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(GirthRemark entity, long rowId) {
        // For example, an entity inserted with a null id that SQLite stores as row 12 gets id 12
        // here, so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GirthRemark entity) {
        // Yields null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GirthRemark entity) {
        // Unlike getKey, a null entity throws NullPointerException here; greenDAO's save calls
        // this to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
