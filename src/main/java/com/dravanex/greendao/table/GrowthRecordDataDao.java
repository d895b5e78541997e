/*
 * Persists GrowthRecordData objects in the GROWTH_RECORD_DATA SQLite table through greenDAO's
 * AbstractDao with a Long key. createTable and dropTable build and remove the schema. Each
 * bindValues variant fills statement parameters 1 to 8 from the entity, skipping nulls, and
 * readEntity builds or refills an entity from eight cursor columns starting at an offset. After an
 * insert the new row id flows back through updateKeyAfterInsert, and getKey and hasKey expose it.
 * The Properties ordinals, the CREATE column order, the bind indexes and the GrowthRecordData
 * constructor's argument order must stay in step.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A growth record of a baby user. */
public class GrowthRecordDataDao extends AbstractDao<GrowthRecordData, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal, so the constant and
     * both strings must change together.
     */
    public static final String TABLENAME = "GROWTH_RECORD_DATA";

    /** Properties of entity GrowthRecordData; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        /**
         * Id is the only property passed true for primary key, and it maps to the _id column
         * rather than one named ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordId = new Property(1, String.class, "recordId", false, "RECORD_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Height = new Property(4, Double.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(5, Double.class, "weight", false, "WEIGHT");
        public final static Property HeadCircumference = new Property(6, Double.class, "headCircumference", false, "HEAD_CIRCUMFERENCE");
        public final static Property IsUpload = new Property(7, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public GrowthRecordDataDao(DaoConfig config) {
        super(config);
    }

    public GrowthRecordDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Calling dropTable(db, true) then createTable(db, false) leaves an empty table, while
        // createTable with false on an existing table fails in SQLite.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROWTH_RECORD_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"RECORD_ID\" TEXT," + // 1: recordId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"TIMESTAMP\" INTEGER," + // 3: timestamp
                "\"HEIGHT\" REAL," + // 4: height
                "\"WEIGHT\" REAL," + // 5: weight
                "\"HEAD_CIRCUMFERENCE\" REAL," + // 6: headCircumference
                "\"IS_UPLOAD\" INTEGER);"); // 7: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROWTH_RECORD_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GrowthRecordData entity) {
        // Statements are reused across entities; without this reset, a null field would silently
        // keep the value bound for the previous entity.
        stmt.clearBindings();

        // A null id lets AUTOINCREMENT choose the row id; a non-null id is written as the exact
        // _id, so a plain insert of an id already present breaks the primary key, while
        // insertOrReplace overwrites that row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(2, recordId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }

        Double height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(5, height);
        }

        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(6, weight);
        }

        Double headCircumference = entity.getHeadCircumference();
        if (headCircumference != null) {
            stmt.bindDouble(7, headCircumference);
        }

        // The Integer is widened to long for bindLong, and readEntity narrows it back with getInt,
        // so a flag of 1 round-trips as 1.
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(8, isUpload);
        }
    }

    /**
     * Mirrors the DatabaseStatement variant for the platform SQLiteStatement; both must be edited
     * together when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GrowthRecordData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(2, recordId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }

        Double height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(5, height);
        }

        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(6, weight);
        }

        Double headCircumference = entity.getHeadCircumference();
        if (headCircumference != null) {
            stmt.bindDouble(7, headCircumference);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(8, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key comes from column 0; with offset 5 it comes from column 5, and the
        // whole entity then spans columns 5 to 12.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GrowthRecordData readEntity(Cursor cursor, int offset) {
        // recordId and userId are both Strings at adjacent positions, so reading their columns in
        // the wrong order would compile yet mix up the two values.
        return new GrowthRecordData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: recordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: userId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // 3: timestamp
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // 4: height
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // 5: weight
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // 6: headCircumference
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // 7: isUpload
        );
    }

    @Override
    public void readEntity(Cursor cursor, GrowthRecordData entity, int offset) {
        // Overwrites all eight fields, writing null wherever the column is NULL, so an entity
        // refreshed this way keeps nothing from before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setHeight(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setWeight(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setHeadCircumference(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setIsUpload(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(GrowthRecordData entity, long rowId) {
        // An entity inserted with a null id and stored as row 7 leaves here with id 7, and 7 is
        // handed back as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GrowthRecordData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GrowthRecordData entity) {
        // A null entity throws NullPointerException here, unlike getKey; greenDAO's save uses this
        // answer to choose update over insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
