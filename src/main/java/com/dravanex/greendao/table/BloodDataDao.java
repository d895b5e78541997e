/*
 * Connects BloodData objects to the BLOOD_DATA table through greenDAO's AbstractDao. The schema
 * methods create and drop the table, the two bindValues overloads turn an entity into statement
 * parameters, and readEntity and readKey rebuild objects from cursor rows. One column order, _id
 * at 0 through IS_UPLOAD at 8, is shared by the SQL, the Properties ordinals, the bind indexes and
 * the constructor, so a column change must touch all four. After an insert the base DAO hands the
 * new row id to updateKeyAfterInsert.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A blood-pressure measurement. */
public class BloodDataDao extends AbstractDao<BloodData, Long> {

    /**
     * Repeated as separate literals in the createTable and dropTable SQL; all three must stay
     * equal.
     */
    public static final String TABLENAME = "BLOOD_DATA";

    /** Properties of entity BloodData; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the primary key, and
         * column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataId = new Property(1, String.class, "dataId", false, "DATA_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Mac = new Property(3, String.class, "mac", false, "MAC");
        public final static Property Systolic = new Property(4, Integer.class, "systolic", false, "SYSTOLIC");
        public final static Property Diastolic = new Property(5, Integer.class, "diastolic", false, "DIASTOLIC");
        public final static Property HeartRate = new Property(6, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property Timestamp = new Property(7, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsUpload = new Property(8, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public BloodDataDao(DaoConfig config) {
        super(config);
    }

    public BloodDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a second creation into a no-op; without it SQLite reports that the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLOOD_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATA_ID\" TEXT," + // 1: dataId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"MAC\" TEXT," + // 3: mac
                "\"SYSTOLIC\" INTEGER," + // 4: systolic
                "\"DIASTOLIC\" INTEGER," + // 5: diastolic
                "\"HEART_RATE\" INTEGER," + // 6: heartRate
                "\"TIMESTAMP\" INTEGER," + // 7: timestamp
                "\"IS_UPLOAD\" INTEGER);"); // 8: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails with an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOOD_DATA\"");
    }

    /**
     * clearBindings resets every parameter to NULL, so a null field is simply not bound and stays
     * NULL, with nothing left over from an earlier entity. Indexes are the column position plus
     * one; for example, timestamp at column 7 is bound at index 8.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key parameter NULL, letting the AUTOINCREMENT column pick the
            // next row id on insert.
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

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(4, mac);
        }

        Integer systolic = entity.getSystolic();
        if (systolic != null) {
            // Integer values are widened to long for binding; reading goes back through getInt.
            stmt.bindLong(5, systolic);
        }

        Integer diastolic = entity.getDiastolic();
        if (diastolic != null) {
            stmt.bindLong(6, diastolic);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(7, heartRate);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(9, isUpload);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a platform SQLiteStatement; both overloads must
     * bind identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodData entity) {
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

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(4, mac);
        }

        Integer systolic = entity.getSystolic();
        if (systolic != null) {
            stmt.bindLong(5, systolic);
        }

        Integer diastolic = entity.getDiastolic();
        if (diastolic != null) {
            stmt.bindLong(6, diastolic);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(7, heartRate);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(9, isUpload);
        }
    }

    /**
     * Reads just the key column at offset, mapping NULL to null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the cursor index of this entity's first column; with offset 0, systolic is column
     * 4 and isUpload column 8. Every column is nullable, so each is tested with isNull before it
     * is read.
     */
    @Override
    public BloodData readEntity(Cursor cursor, int offset) {
        return new BloodData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: dataId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3: mac
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // 4: systolic
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // 5: diastolic
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // 6: heartRate
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // 7: timestamp
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // 8: isUpload
        );
    }

    /**
     * Refills an existing instance from the row, using the same column mapping as the constructing
     * readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, BloodData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSystolic(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDiastolic(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setHeartRate(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsUpload(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    /**
     * Receives the row id SQLite assigned to a new row, stores it as the entity's id and returns
     * it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BloodData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null-tolerant: a null entity and an entity without an id both yield null.
     */
    @Override
    public Long getKey(BloodData entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Requires a non-null entity, unlike getKey.
     */
    @Override
    public boolean hasKey(BloodData entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base DAO that an entity object may be changed in place, for example
     * to set its key after insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
