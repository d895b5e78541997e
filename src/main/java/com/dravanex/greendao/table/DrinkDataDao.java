/*
 * Maps DrinkData objects to rows of the DRINK_DATA SQLite table for greenDAO, whose AbstractDao
 * base class decides when each method runs. createTable and dropTable manage the schema. On a
 * write, the base class prepares an insert or update statement and bindValues fills its six slots
 * from the entity; after an insert, updateKeyAfterInsert copies the new row ID back into the
 * entity. On a read, readKey and the two readEntity methods take the same six columns from a
 * cursor by position. The column order in createTable, the Property ordinals, the bind indices and
 * the read offsets must therefore all agree.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A drink record of a user. */
public class DrinkDataDao extends AbstractDao<DrinkData, Long> {

    /**
     * Must equal the table name written into the SQL of createTable and dropTable; if only one of
     * them changes, the DAO points at a table that is never created.
     */
    public static final String TABLENAME = "DRINK_DATA";

    /** Properties of entity DrinkData; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to _id, which is why the DAO's
         * key type is Long.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataId = new Property(1, String.class, "dataId", false, "DATA_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Volume = new Property(4, Double.class, "volume", false, "VOLUME");
        public final static Property IsUpload = new Property(5, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public DrinkDataDao(DaoConfig config) {
        super(config);
    }

    public DrinkDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, SQLite raises an error in that case. AUTOINCREMENT stops SQLite from reusing the
        // IDs of deleted rows.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRINK_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATA_ID\" TEXT," + // 1: dataId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"TIMESTAMP\" INTEGER," + // 3: timestamp
                "\"VOLUME\" REAL," + // 4: volume
                "\"IS_UPLOAD\" INTEGER);"); // 5: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table together with all its rows; with ifExists false the statement fails
        // when the table is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRINK_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrinkData entity) {
        // Clears values left over from the previous entity bound to this reused statement, so a
        // null field below leaves its slot NULL instead of the old value. Example: after one
        // entity binds volume 250.0, a next entity with a null volume still writes NULL to VOLUME.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert SQLite picks the next _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(2, dataId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }

        Double volume = entity.getVolume();
        if (volume != null) {
            stmt.bindDouble(5, volume);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            // The Integer flag widens to long, because the statement offers no int-sized bind.
            stmt.bindLong(6, isUpload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DrinkData entity) {
        // Makes the same bindings as the DatabaseStatement overload, but on a raw Android
        // statement; the two overloads must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(2, dataId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }

        Double volume = entity.getVolume();
        if (volume != null) {
            stmt.bindDouble(5, volume);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(6, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DrinkData readEntity(Cursor cursor, int offset) {
        // The offset shifts every column by the same amount: with offset 3, id comes from column
        // 3, volume from column 7 and isUpload from column 8.
        return new DrinkData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: dataId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: userId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // 3: timestamp
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // 4: volume
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // 5: isUpload
        );
    }

    @Override
    public void readEntity(Cursor cursor, DrinkData entity, int offset) {
        // Overwrites every field and sets a field to null when its column is NULL, so no earlier
        // value survives a re-read into the same object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setVolume(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setIsUpload(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(DrinkData entity, long rowId) {
        // The rowId that SQLite returns equals _id, because an INTEGER PRIMARY KEY column is the
        // row ID.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DrinkData entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DrinkData entity) {
        // Unlike getKey, this throws NullPointerException when the entity is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the entity has setters, which updateKeyAfterInsert and the
        // three-argument readEntity write through.
        return true;
    }
}
