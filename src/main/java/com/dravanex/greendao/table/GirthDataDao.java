/*
 * Maps GirthData objects to rows of the GIRTH_DATA table for greenDAO's AbstractDao. createTable
 * defines five columns, and the same order holds everywhere: bindValues fills slots 1 to 5,
 * readKey and readEntity read cursor positions offset + 0 to offset + 4, and the Property ordinals
 * are 0 to 4. The DATA column is plain TEXT, so the DAO stores the string as given and never
 * parses it. After an insert, updateKeyAfterInsert copies the generated row ID into the entity.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A girth record of a user; data holds the values as JSON. */
public class GirthDataDao extends AbstractDao<GirthData, Long> {

    /**
     * Must equal the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "GIRTH_DATA";

    /** Properties of entity GirthData; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        /**
         * The only primary-key property, which gives the DAO its Long key type.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property IsUpload = new Property(4, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public GirthDataDao(DaoConfig config) {
        super(config);
    }

    public GirthDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating an existing table fails; AUTOINCREMENT stops deleted
        // row IDs from being reused.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GIRTH_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"TIMESTAMP\" INTEGER," + // 2: timestamp
                "\"DATA\" TEXT," + // 3: data
                "\"IS_UPLOAD\" INTEGER);"); // 4: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes every stored girth row along with the table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIRTH_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GirthData entity) {
        // Resets all five slots so that a null field is written as NULL rather than as the
        // previous entity's value. Example: an entity with id null and data "{}" leaves slot 1
        // NULL and binds "{}" to slot 4.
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

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            // isUpload is widened from Integer to long for the integer bind.
            stmt.bindLong(5, isUpload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GirthData entity) {
        // Same five bindings for a raw Android statement; it must match the DatabaseStatement
        // overload.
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

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(5, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the entity's starting offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GirthData readEntity(Cursor cursor, int offset) {
        // With offset 2, id is read from column 2 and isUpload from column 6.
        return new GirthData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // 2: timestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3: data
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // 4: isUpload
        );
    }

    @Override
    public void readEntity(Cursor cursor, GirthData entity, int offset) {
        // Sets every field, so NULL columns replace earlier values with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsUpload(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(GirthData entity, long rowId) {
        // rowId equals _id, because _id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GirthData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GirthData entity) {
        // A null entity throws NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
