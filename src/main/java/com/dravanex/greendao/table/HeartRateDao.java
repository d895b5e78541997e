/*
 * Persists HeartRate objects in the HEART_RATE SQLite table through greenDAO's AbstractDao with a
 * Long key. createTable and dropTable handle the schema. Each bindValues variant copies the eight
 * fields into statement parameters 1 to 8, leaving nulls as SQL NULL, and the two readEntity
 * methods turn eight cursor columns from an offset back into an entity. updateKeyAfterInsert
 * stores SQLite's new row id in the entity, which getKey and hasKey then read. The Properties
 * ordinals, the CREATE column order, the bind indexes and the HeartRate constructor's argument
 * order must match.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** One heart-rate record. */
public class HeartRateDao extends AbstractDao<HeartRate, Long> {

    /**
     * createTable and dropTable hard-code the same name instead of reading this constant, so a
     * rename must touch all three places.
     */
    public static final String TABLENAME = "HEART_RATE";

    /** Properties of entity HeartRate; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordId = new Property(1, String.class, "recordId", false, "RECORD_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        /**
         * Inside Properties, the simple name HeartRate now refers to this field, which obscures
         * the entity type, so code added here that needs the class must use its qualified name.
         */
        public final static Property HeartRate = new Property(3, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property HeartRateSource = new Property(4, Integer.class, "heartRateSource", false, "HEART_RATE_SOURCE");
        public final static Property HeartRateCurve = new Property(5, String.class, "heartRateCurve", false, "HEART_RATE_CURVE");
        /**
         * Declared as Integer.class to match the entity's Integer timestamp, although the SQLite
         * INTEGER column itself can hold 64-bit values.
         */
        public final static Property Timestamp = new Property(6, Integer.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsUpload = new Property(7, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public HeartRateDao(DaoConfig config) {
        super(config);
    }

    public HeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes a repeated call harmless; false makes SQLite reject the statement
        // when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEART_RATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"RECORD_ID\" TEXT," + // 1: recordId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"HEART_RATE\" INTEGER," + // 3: heartRate
                "\"HEART_RATE_SOURCE\" INTEGER," + // 4: heartRateSource
                "\"HEART_RATE_CURVE\" TEXT," + // 5: heartRateCurve
                "\"TIMESTAMP\" INTEGER," + // 6: timestamp
                "\"IS_UPLOAD\" INTEGER);"); // 7: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_RATE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRate entity) {
        // Clearing first matters because the statement is reused; any field left null below then
        // goes in as SQL NULL instead of the previous row's value.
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

        // The Integer is widened to long here and narrowed back by getInt in readEntity, so a rate
        // of 72 is read back as 72.
        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(4, heartRate);
        }

        Integer heartRateSource = entity.getHeartRateSource();
        if (heartRateSource != null) {
            stmt.bindLong(5, heartRateSource);
        }

        // The curve String is bound as TEXT unchanged; a null curve leaves the parameter unbound,
        // which SQLite treats as NULL.
        String heartRateCurve = entity.getHeartRateCurve();
        if (heartRateCurve != null) {
            stmt.bindString(6, heartRateCurve);
        }

        Integer timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(7, timestamp);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(8, isUpload);
        }
    }

    /**
     * Same mapping for the platform SQLiteStatement; keep it identical to the DatabaseStatement
     * variant above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartRate entity) {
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

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(4, heartRate);
        }

        Integer heartRateSource = entity.getHeartRateSource();
        if (heartRateSource != null) {
            stmt.bindLong(5, heartRateSource);
        }

        String heartRateCurve = entity.getHeartRateCurve();
        if (heartRateCurve != null) {
            stmt.bindString(6, heartRateCurve);
        }

        Integer timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(7, timestamp);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(8, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 0, so with offset 3 it is read from column 3 and
        // isUpload from column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HeartRate readEntity(Cursor cursor, int offset) {
        // heartRate and heartRateSource are adjacent Integer arguments, so reading their columns
        // in the wrong order compiles but swaps the two values.
        return new HeartRate(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: recordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: userId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // 3: heartRate
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // 4: heartRateSource
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // 5: heartRateCurve
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // 6: timestamp
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // 7: isUpload
        );
    }

    @Override
    public void readEntity(Cursor cursor, HeartRate entity, int offset) {
        // Overwrites every field, writing null for NULL columns, so the refreshed entity carries
        // nothing over from its earlier state.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeartRate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeartRateSource(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHeartRateCurve(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimestamp(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsUpload(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(HeartRate entity, long rowId) {
        // For example, an entity stored as row 30 gets id 30 here, and 30 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeartRate entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HeartRate entity) {
        // Throws NullPointerException for a null entity, unlike getKey; greenDAO's save uses the
        // result to pick update or insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
