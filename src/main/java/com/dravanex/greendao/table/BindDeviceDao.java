/*
 * Maps BindDevice objects to the BIND_DEVICE table for greenDAO's AbstractDao: createTable and
 * dropTable manage the schema, the bindValues overloads copy an entity into statement parameters,
 * and the readEntity and readKey methods turn cursor rows back into objects. Columns, Properties
 * ordinals, bind indexes and constructor arguments all follow one order, from _id at 0 to
 * DEVICE_DATA at 9, so adding or moving a column means changing every one of them together. The
 * generated _id key is written back into the entity after an insert.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A device bound to the account. */
public class BindDeviceDao extends AbstractDao<BindDevice, Long> {

    /**
     * Must stay equal to the table name quoted inside the createTable and dropTable SQL, which
     * repeat it as separate literals.
     */
    public static final String TABLENAME = "BIND_DEVICE";

    /** Properties of entity BindDevice; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only Id
         * is flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property ScaleName = new Property(3, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property InternalModel = new Property(4, String.class, "internalModel", false, "INTERNAL_MODEL");
        public final static Property Category = new Property(5, Integer.class, "category", false, "CATEGORY");
        public final static Property BindTime = new Property(6, Long.class, "bindTime", false, "BIND_TIME");
        public final static Property IsUpload = new Property(7, Integer.class, "isUpload", false, "IS_UPLOAD");
        /**
         * The only primitive property, matching the NOT NULL column and the unconditional bind
         * below.
         */
        public final static Property IsResetFlag = new Property(8, boolean.class, "isResetFlag", false, "IS_RESET_FLAG");
        public final static Property DeviceData = new Property(9, String.class, "deviceData", false, "DEVICE_DATA");
    }

    public BindDeviceDao(DaoConfig config) {
        super(config);
    }

    public BindDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running against a database that already has the table is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BIND_DEVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"USER_ID\" TEXT," + // 2: userId
                "\"SCALE_NAME\" TEXT," + // 3: scaleName
                "\"INTERNAL_MODEL\" TEXT," + // 4: internalModel
                "\"CATEGORY\" INTEGER," + // 5: category
                "\"BIND_TIME\" INTEGER," + // 6: bindTime
                "\"IS_UPLOAD\" INTEGER," + // 7: isUpload
                "\"IS_RESET_FLAG\" INTEGER NOT NULL," + // 8: isResetFlag
                "\"DEVICE_DATA\" TEXT);"); // 9: deviceData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIND_DEVICE\"");
    }

    /**
     * Parameters are cleared first and each null field is then skipped, so it stays NULL in the
     * row and no value from an entity bound earlier on the same statement leaks through. Bind
     * index is ordinal plus one, so Category at ordinal 5 goes to index 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BindDevice entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(4, scaleName);
        }

        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(5, internalModel);
        }

        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(6, category);
        }

        Long bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindLong(7, bindTime);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(8, isUpload);
        }
        // Bound unconditionally: true becomes 1 and false becomes 0.
        stmt.bindLong(9, entity.getIsResetFlag() ? 1L : 0L);

        String deviceData = entity.getDeviceData();
        if (deviceData != null) {
            stmt.bindString(10, deviceData);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but on the platform SQLiteStatement; both
     * must change together or the two statement paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BindDevice entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(4, scaleName);
        }

        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(5, internalModel);
        }

        Integer category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(6, category);
        }

        Long bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindLong(7, bindTime);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(8, isUpload);
        }
        stmt.bindLong(9, entity.getIsResetFlag() ? 1L : 0L);

        String deviceData = entity.getDeviceData();
        if (deviceData != null) {
            stmt.bindString(10, deviceData);
        }
    }

    /**
     * Reads only the _id column at the given offset, returning null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is where this entity's first column sits in the cursor, so with offset 0 the id is
     * column 0 and deviceData column 9; each nullable column is checked with isNull before
     * reading, so NULL becomes null rather than 0.
     */
    @Override
    public BindDevice readEntity(Cursor cursor, int offset) {
        return new BindDevice(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3: scaleName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // 4: internalModel
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // 5: category
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // 6: bindTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // 7: isUpload
            cursor.getShort(offset + 8) != 0, // 8: isResetFlag
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // 9: deviceData
        );
    }

    /**
     * Overwrites every field of an existing instance from the row, in the same column order as the
     * constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, BindDevice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScaleName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInternalModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategory(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setBindTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsUpload(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // No isNull check is made here because the column is NOT NULL; a stored 1 reads back as
        // true and 0 as false.
        entity.setIsResetFlag(cursor.getShort(offset + 8) != 0);
        entity.setDeviceData(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * Called with the row id SQLite assigned on insert; the id is stored in the entity and
     * returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BindDevice entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(BindDevice entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Unlike getKey, this expects a non-null entity.
     */
    @Override
    public boolean hasKey(BindDevice entity) {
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
