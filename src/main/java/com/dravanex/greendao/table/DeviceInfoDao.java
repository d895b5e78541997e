/*
 * Maps DeviceInfo objects to the DEVICE_INFO table, whose columns other than the integer _id are
 * all read and written as strings. Writes go through the bindValues pair and reads through readKey
 * and the readEntity pair. updateKeyAfterInsert gives a newly inserted entity its row id. The
 * Properties ordinals, the CREATE TABLE column order, the statement indexes (ordinal + 1) and the
 * cursor offsets must match, or values land in the wrong fields.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A device model from the server catalogue; data holds the model as JSON. */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    /**
     * greenDAO reads this constant by reflection when building the DaoConfig, so it must stay in
     * step with the name in the CREATE TABLE text.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    /** Properties of entity DeviceInfo; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScaleName = new Property(1, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property InternalModel = new Property(2, String.class, "internalModel", false, "INTERNAL_MODEL");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
    }

    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // If Properties later gains entries not in this statement, DaoMaster appends them to an
        // existing table with ALTER TABLE.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"SCALE_NAME\" TEXT," + // 1: scaleName
                "\"INTERNAL_MODEL\" TEXT," + // 2: internalModel
                "\"DATA\" TEXT);"); // 3: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Resets every parameter to NULL first, because null fields are skipped below and a reused
        // statement would otherwise keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound when id is null, so an insert gets an id chosen by SQLite.
            stmt.bindLong(1, id);
        }

        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(2, scaleName);
        }

        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(3, internalModel);
        }

        String data = entity.getData();
        if (data != null) {
            // data is bound as a single text value; its contents are not checked here.
            stmt.bindString(4, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Twin of the DatabaseStatement version, for the framework SQLiteStatement; keep both in
        // step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(2, scaleName);
        }

        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(3, internalModel);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, the row's columns 0 to 3 become id, scaleName, internalModel and
        // data; a NULL column gives a null field rather than a default.
        return new DeviceInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: scaleName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: internalModel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // 3: data
        );
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Overwrites every field of the given instance from the row, so a NULL column clears a
        // field that was set before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScaleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInternalModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // Keeps the entity's id equal to the row id SQLite assigned, which getKey and hasKey then
        // report.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        // Throws NullPointerException for a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
