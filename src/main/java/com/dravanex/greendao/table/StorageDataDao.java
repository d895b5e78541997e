/*
 * Maps StorageData objects to rows of the 24-column STORAGE_DATA table for greenDAO's AbstractDao,
 * which issues the SQL and calls these hooks. The two bindValues overloads fill parameters 1 to
 * 24, and readKey and both readEntity methods read cursor columns offset to offset + 23. All of
 * them follow the column order set by createTable and Properties. Columns 0 to 11 are nullable:
 * they are skipped when binding and read back as null when empty. Columns 12 to 23 are NOT NULL
 * primitives, always bound and read with no null check. The Long id is null before insert and is
 * set by updateKeyAfterInsert.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A scale reading that is not yet given to a user. */
public class StorageDataDao extends AbstractDao<StorageData, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "STORAGE_DATA";

    /** Properties of entity StorageData; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        /**
         * The only primary-key property. Its _id column gets an AUTOINCREMENT value when the id is
         * bound as NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Mac = new Property(3, String.class, "mac", false, "MAC");
        public final static Property ScaleName = new Property(4, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property InternalModel = new Property(5, String.class, "internalModel", false, "INTERNAL_MODEL");
        /**
         * Double maps to a REAL column. The Property ordinal is the column index, and the bind
         * index is the ordinal plus 1.
         */
        public final static Property Weight = new Property(6, Double.class, "weight", false, "WEIGHT");
        public final static Property Resistance = new Property(7, Integer.class, "resistance", false, "RESISTANCE");
        public final static Property SecResistance = new Property(8, Integer.class, "secResistance", false, "SEC_RESISTANCE");
        public final static Property HeartRate = new Property(9, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property PregnantFlag = new Property(10, Integer.class, "pregnantFlag", false, "PREGNANT_FLAG");
        public final static Property LeftWeight = new Property(11, Double.class, "leftWeight", false, "LEFT_WEIGHT");
        /**
         * From ordinal 12 on, the properties use primitive classes, so their columns are NOT NULL
         * and bindValues writes them without a null check.
         */
        public final static Property Resistance20RightArm = new Property(12, double.class, "resistance20RightArm", false, "RESISTANCE20_RIGHT_ARM");
        public final static Property Resistance20LeftArm = new Property(13, double.class, "resistance20LeftArm", false, "RESISTANCE20_LEFT_ARM");
        public final static Property Resistance20Trunk = new Property(14, double.class, "resistance20Trunk", false, "RESISTANCE20_TRUNK");
        public final static Property Resistance20RightLeg = new Property(15, double.class, "resistance20RightLeg", false, "RESISTANCE20_RIGHT_LEG");
        public final static Property Resistance20LeftLeg = new Property(16, double.class, "resistance20LeftLeg", false, "RESISTANCE20_LEFT_LEG");
        public final static Property Resistance100RightArm = new Property(17, double.class, "resistance100RightArm", false, "RESISTANCE100_RIGHT_ARM");
        public final static Property Resistance100LeftArm = new Property(18, double.class, "resistance100LeftArm", false, "RESISTANCE100_LEFT_ARM");
        public final static Property Resistance100Trunk = new Property(19, double.class, "resistance100Trunk", false, "RESISTANCE100_TRUNK");
        public final static Property Resistance100RightLeg = new Property(20, double.class, "resistance100RightLeg", false, "RESISTANCE100_RIGHT_LEG");
        public final static Property Resistance100LeftLeg = new Property(21, double.class, "resistance100LeftLeg", false, "RESISTANCE100_LEFT_LEG");
        /**
         * int column, bound with bindLong and read with getInt.
         */
        public final static Property MeaCategory = new Property(22, int.class, "meaCategory", false, "MEA_CATEGORY");
        public final static Property AccuracyFlag = new Property(23, int.class, "accuracyFlag", false, "ACCURACY_FLAG");
    }

    public StorageDataDao(DaoConfig config) {
        super(config);
    }

    public StorageDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "STORAGE_DATA",
        // so running it against an existing table is a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns 12 to 23 are NOT NULL with no default. This DAO always binds them, but an INSERT
        // from other SQL that leaves them out fails the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"STORAGE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"TIMESTAMP\" INTEGER," + // 2: timestamp
                "\"MAC\" TEXT," + // 3: mac
                "\"SCALE_NAME\" TEXT," + // 4: scaleName
                "\"INTERNAL_MODEL\" TEXT," + // 5: internalModel
                "\"WEIGHT\" REAL," + // 6: weight
                "\"RESISTANCE\" INTEGER," + // 7: resistance
                "\"SEC_RESISTANCE\" INTEGER," + // 8: secResistance
                "\"HEART_RATE\" INTEGER," + // 9: heartRate
                "\"PREGNANT_FLAG\" INTEGER," + // 10: pregnantFlag
                "\"LEFT_WEIGHT\" REAL," + // 11: leftWeight
                "\"RESISTANCE20_RIGHT_ARM\" REAL NOT NULL," + // 12: resistance20RightArm
                "\"RESISTANCE20_LEFT_ARM\" REAL NOT NULL," + // 13: resistance20LeftArm
                "\"RESISTANCE20_TRUNK\" REAL NOT NULL," + // 14: resistance20Trunk
                "\"RESISTANCE20_RIGHT_LEG\" REAL NOT NULL," + // 15: resistance20RightLeg
                "\"RESISTANCE20_LEFT_LEG\" REAL NOT NULL," + // 16: resistance20LeftLeg
                "\"RESISTANCE100_RIGHT_ARM\" REAL NOT NULL," + // 17: resistance100RightArm
                "\"RESISTANCE100_LEFT_ARM\" REAL NOT NULL," + // 18: resistance100LeftArm
                "\"RESISTANCE100_TRUNK\" REAL NOT NULL," + // 19: resistance100Trunk
                "\"RESISTANCE100_RIGHT_LEG\" REAL NOT NULL," + // 20: resistance100RightLeg
                "\"RESISTANCE100_LEFT_LEG\" REAL NOT NULL," + // 21: resistance100LeftLeg
                "\"MEA_CATEGORY\" INTEGER NOT NULL," + // 22: meaCategory
                "\"ACCURACY_FLAG\" INTEGER NOT NULL);"); // 23: accuracyFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes SQLite raise an error. With true it is a
        // no-op.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORAGE_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StorageData entity) {
        // The statement is reused across entities. Clearing makes every skipped nullable field
        // below go in as NULL instead of the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so an insert receives a fresh AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        Long timestamp = entity.getTimestamp();
        // Wrapper Long bound as a 64-bit integer. Null leaves parameter 3 as NULL.
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(4, mac);
        }

        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(5, scaleName);
        }

        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(6, internalModel);
        }

        Double weight = entity.getWeight();
        if (weight != null) {
            // The wrapper Double is unboxed for bindDouble only after the null check, which avoids
            // a NullPointerException.
            stmt.bindDouble(7, weight);
        }

        Integer resistance = entity.getResistance();
        if (resistance != null) {
            // The Integer is widened to long. Example: 500 binds as 500L in parameter 8.
            stmt.bindLong(8, resistance);
        }

        Integer secResistance = entity.getSecResistance();
        if (secResistance != null) {
            stmt.bindLong(9, secResistance);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(10, heartRate);
        }

        Integer pregnantFlag = entity.getPregnantFlag();
        if (pregnantFlag != null) {
            // Same nullable integer handling as heartRate, at parameter 11.
            stmt.bindLong(11, pregnantFlag);
        }

        Double leftWeight = entity.getLeftWeight();
        if (leftWeight != null) {
            // leftWeight is the last nullable field, at parameter 12.
            stmt.bindDouble(12, leftWeight);
        }
        // No null checks from here on. These getters return primitives, so an unset value binds as
        // 0.0 and satisfies the NOT NULL column.
        stmt.bindDouble(13, entity.getResistance20RightArm());
        stmt.bindDouble(14, entity.getResistance20LeftArm());
        stmt.bindDouble(15, entity.getResistance20Trunk());
        stmt.bindDouble(16, entity.getResistance20RightLeg());
        stmt.bindDouble(17, entity.getResistance20LeftLeg());
        // The five resistance100 values follow the five resistance20 values, at parameters 18 to
        // 22.
        stmt.bindDouble(18, entity.getResistance100RightArm());
        stmt.bindDouble(19, entity.getResistance100LeftArm());
        stmt.bindDouble(20, entity.getResistance100Trunk());
        stmt.bindDouble(21, entity.getResistance100RightLeg());
        stmt.bindDouble(22, entity.getResistance100LeftLeg());
        // meaCategory and accuracyFlag are ints widened to long. Parameter 24 is the last,
        // matching the 24 columns.
        stmt.bindLong(23, entity.getMeaCategory());
        stmt.bindLong(24, entity.getAccuracyFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StorageData entity) {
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

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(4, mac);
        }

        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(5, scaleName);
        }

        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(6, internalModel);
        }

        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(7, weight);
        }

        Integer resistance = entity.getResistance();
        if (resistance != null) {
            stmt.bindLong(8, resistance);
        }

        Integer secResistance = entity.getSecResistance();
        if (secResistance != null) {
            stmt.bindLong(9, secResistance);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(10, heartRate);
        }

        Integer pregnantFlag = entity.getPregnantFlag();
        if (pregnantFlag != null) {
            stmt.bindLong(11, pregnantFlag);
        }

        Double leftWeight = entity.getLeftWeight();
        if (leftWeight != null) {
            stmt.bindDouble(12, leftWeight);
        }
        // Unconditional primitive binds, identical to the other overload's parameters 13 to 24.
        stmt.bindDouble(13, entity.getResistance20RightArm());
        stmt.bindDouble(14, entity.getResistance20LeftArm());
        stmt.bindDouble(15, entity.getResistance20Trunk());
        stmt.bindDouble(16, entity.getResistance20RightLeg());
        stmt.bindDouble(17, entity.getResistance20LeftLeg());
        stmt.bindDouble(18, entity.getResistance100RightArm());
        stmt.bindDouble(19, entity.getResistance100LeftArm());
        stmt.bindDouble(20, entity.getResistance100Trunk());
        stmt.bindDouble(21, entity.getResistance100RightLeg());
        stmt.bindDouble(22, entity.getResistance100LeftLeg());
        stmt.bindLong(23, entity.getMeaCategory());
        stmt.bindLong(24, entity.getAccuracyFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. Example: offset 2 reads
        // the id from column 2 and the userId from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StorageData readEntity(Cursor cursor, int offset) {
        // Builds a new StorageData from one cursor row. Columns 0 to 11 use an isNull test so that
        // NULL becomes a null field. Columns 12 to 23 are read directly, because their NOT NULL
        // columns always hold a value when the row was written through this DAO.
        return new StorageData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // 2: timestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3: mac
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // 4: scaleName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // 5: internalModel
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // 6: weight
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // 7: resistance
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // 8: secResistance
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // 9: heartRate
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // 10: pregnantFlag
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // 11: leftWeight
            cursor.getDouble(offset + 12), // 12: resistance20RightArm
            cursor.getDouble(offset + 13), // 13: resistance20LeftArm
            cursor.getDouble(offset + 14), // 14: resistance20Trunk
            cursor.getDouble(offset + 15), // 15: resistance20RightLeg
            cursor.getDouble(offset + 16), // 16: resistance20LeftLeg
            cursor.getDouble(offset + 17), // 17: resistance100RightArm
            cursor.getDouble(offset + 18), // 18: resistance100LeftArm
            cursor.getDouble(offset + 19), // 19: resistance100Trunk
            cursor.getDouble(offset + 20), // 20: resistance100RightLeg
            cursor.getDouble(offset + 21), // 21: resistance100LeftLeg
            cursor.getInt(offset + 22), // 22: meaCategory
            cursor.getInt(offset + 23) // 23: accuracyFlag
        );
    }

    @Override
    public void readEntity(Cursor cursor, StorageData entity, int offset) {
        // Overwrites every field of an existing StorageData in place, including the id, with the
        // same column mapping as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScaleName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInternalModel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The null check comes before getDouble, so a NULL weight stays null instead of becoming
        // 0.0.
        entity.setWeight(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setResistance(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSecResistance(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHeartRate(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPregnantFlag(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLeftWeight(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        // Read without an isNull check, relying on the NOT NULL column, as in the other
        // readEntity.
        entity.setResistance20RightArm(cursor.getDouble(offset + 12));
        entity.setResistance20LeftArm(cursor.getDouble(offset + 13));
        entity.setResistance20Trunk(cursor.getDouble(offset + 14));
        entity.setResistance20RightLeg(cursor.getDouble(offset + 15));
        entity.setResistance20LeftLeg(cursor.getDouble(offset + 16));
        entity.setResistance100RightArm(cursor.getDouble(offset + 17));
        entity.setResistance100LeftArm(cursor.getDouble(offset + 18));
        entity.setResistance100Trunk(cursor.getDouble(offset + 19));
        entity.setResistance100RightLeg(cursor.getDouble(offset + 20));
        entity.setResistance100LeftLeg(cursor.getDouble(offset + 21));
        // meaCategory and accuracyFlag come back as int through getInt, the reverse of the
        // bindLong widening.
        entity.setMeaCategory(cursor.getInt(offset + 22));
        entity.setAccuracyFlag(cursor.getInt(offset + 23));
    }

    @Override
    protected final Long updateKeyAfterInsert(StorageData entity, long rowId) {
        // Writes the new row id back into the object, so later update or delete calls through this
        // DAO find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StorageData entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(StorageData entity) {
        // Unlike getKey, this throws NullPointerException when the entity itself is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
