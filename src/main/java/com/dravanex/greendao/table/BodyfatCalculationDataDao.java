/*
 * Binds BodyfatCalculationData objects to the BODYFAT_CALCULATION_DATA table through greenDAO's
 * AbstractDao. createTable and dropTable handle the schema, both bindValues overloads write an
 * entity into statement parameters, and the readEntity and readKey methods rebuild objects from
 * cursor rows. One column order, from _id at 0 to IS_UPLOAD_HEALTH_CONNECT at 6, is shared by the
 * SQL, the Properties ordinals, the bind indexes and the constructor, so a column change must be
 * made in all of them.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A body-fat calculation result of a user. */
public class BodyfatCalculationDataDao extends AbstractDao<BodyfatCalculationData, Long> {

    /**
     * Repeated as literals in the createTable and dropTable SQL; all three must stay equal.
     */
    public static final String TABLENAME = "BODYFAT_CALCULATION_DATA";

    /** Properties of entity BodyfatCalculationData; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; Id is
         * the sole key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataId = new Property(1, String.class, "dataId", false, "DATA_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Bodyfat = new Property(4, Double.class, "bodyfat", false, "BODYFAT");
        public final static Property IsUpload = new Property(5, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property IsUploadHealthConnect = new Property(6, Integer.class, "isUploadHealthConnect", false, "IS_UPLOAD_HEALTH_CONNECT");
    }

    public BodyfatCalculationDataDao(DaoConfig config) {
        super(config);
    }

    public BodyfatCalculationDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat creation a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BODYFAT_CALCULATION_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATA_ID\" TEXT," + // 1: dataId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"TIMESTAMP\" INTEGER," + // 3: timestamp
                "\"BODYFAT\" REAL," + // 4: bodyfat
                "\"IS_UPLOAD\" INTEGER," + // 5: isUpload
                "\"IS_UPLOAD_HEALTH_CONNECT\" INTEGER);"); // 6: isUploadHealthConnect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, a missing table makes the DROP fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BODYFAT_CALCULATION_DATA\"");
    }

    /**
     * clearBindings leaves every parameter NULL, so each null field is skipped and ends up NULL in
     * the row, with no value kept from a previous entity. Bind index is column position plus one;
     * for example, bodyfat at column 4 goes to index 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BodyfatCalculationData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With a null id the key stays NULL and the AUTOINCREMENT column assigns the next row
            // id on insert.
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

        Double bodyfat = entity.getBodyfat();
        if (bodyfat != null) {
            // The only floating-point field, bound as a double for the REAL column.
            stmt.bindDouble(5, bodyfat);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(6, isUpload);
        }

        Integer isUploadHealthConnect = entity.getIsUploadHealthConnect();
        if (isUploadHealthConnect != null) {
            stmt.bindLong(7, isUploadHealthConnect);
        }
    }

    /**
     * SQLiteStatement twin of the overload above; the two must bind the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BodyfatCalculationData entity) {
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

        Double bodyfat = entity.getBodyfat();
        if (bodyfat != null) {
            stmt.bindDouble(5, bodyfat);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(6, isUpload);
        }

        Integer isUploadHealthConnect = entity.getIsUploadHealthConnect();
        if (isUploadHealthConnect != null) {
            stmt.bindLong(7, isUploadHealthConnect);
        }
    }

    /**
     * Reads just the key column at offset, returning null for NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the cursor index of this entity's first column, so with offset 0 bodyfat is column
     * 4; each column is checked with isNull first, so NULL becomes null instead of 0 or 0.0.
     */
    @Override
    public BodyfatCalculationData readEntity(Cursor cursor, int offset) {
        return new BodyfatCalculationData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: dataId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: userId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // 3: timestamp
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // 4: bodyfat
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // 5: isUpload
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // 6: isUploadHealthConnect
        );
    }

    /**
     * Overwrites an existing instance using the same column mapping as the constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, BodyfatCalculationData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBodyfat(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setIsUpload(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsUploadHealthConnect(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    /**
     * Given the row id SQLite assigned to a new row; it becomes the entity's id and the returned
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BodyfatCalculationData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Yields null for a null entity and for one without an id.
     */
    @Override
    public Long getKey(BodyfatCalculationData entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Needs a non-null entity, unlike getKey.
     */
    @Override
    public boolean hasKey(BodyfatCalculationData entity) {
        return entity.getId() != null;
    }

    /**
     * True tells the base DAO that an entity may be changed in place, for example to set its key
     * after insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
