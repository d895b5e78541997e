/*
 * Maps GirthGoal objects to rows of the seven-column GIRTH_GOAL table for greenDAO's AbstractDao.
 * The schema in createTable sets the order that every other method relies on. bindValues fills
 * slots 1 to 7, readKey and readEntity read cursor positions offset + 0 to offset + 6, and the
 * Property ordinals run 0 to 6. Adding or moving a column therefore means editing all of these
 * together. After an insert, updateKeyAfterInsert puts the row ID that SQLite generated into the
 * entity's id.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A girth goal of a user. */
public class GirthGoalDao extends AbstractDao<GirthGoal, Long> {

    /**
     * Must equal the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "GIRTH_GOAL";

    /** Properties of entity GirthGoal; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        /**
         * The single primary-key property, mapped to _id; the other six are ordinary columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoalId = new Property(1, String.class, "goalId", false, "GOAL_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property GirthType = new Property(3, String.class, "girthType", false, "GIRTH_TYPE");
        public final static Property Target = new Property(4, Double.class, "target", false, "TARGET");
        public final static Property Finished = new Property(5, Integer.class, "finished", false, "FINISHED");
        public final static Property IsUpload = new Property(6, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public GirthGoalDao(DaoConfig config) {
        super(config);
    }

    public GirthGoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated create into a no-op; without it, SQLite reports that the
        // table exists. AUTOINCREMENT keeps deleted goal IDs from being handed out again.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GIRTH_GOAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"GOAL_ID\" TEXT," + // 1: goalId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"GIRTH_TYPE\" TEXT," + // 3: girthType
                "\"TARGET\" REAL," + // 4: target
                "\"FINISHED\" INTEGER," + // 5: finished
                "\"IS_UPLOAD\" INTEGER);"); // 6: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table with all its goals; with ifExists false it fails when the table is
        // absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIRTH_GOAL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GirthGoal entity) {
        // Wipes earlier bindings, because the statement is reused across entities and a skipped
        // null field would otherwise keep the last value. Example: goal A binds target 60.5; goal
        // B with a null target must store NULL, not 60.5.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, slot 1 stays NULL and SQLite chooses the next _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String goalId = entity.getGoalId();
        if (goalId != null) {
            stmt.bindString(2, goalId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String girthType = entity.getGirthType();
        if (girthType != null) {
            stmt.bindString(4, girthType);
        }

        Double target = entity.getTarget();
        if (target != null) {
            // A Double binds as a REAL value, matching the TARGET column type.
            stmt.bindDouble(5, target);
        }

        Integer finished = entity.getFinished();
        if (finished != null) {
            // finished and isUpload are Integers widened to long for the integer bind.
            stmt.bindLong(6, finished);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(7, isUpload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GirthGoal entity) {
        // The same seven bindings on a raw Android statement; they have to match the
        // DatabaseStatement overload slot for slot.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String goalId = entity.getGoalId();
        if (goalId != null) {
            stmt.bindString(2, goalId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String girthType = entity.getGirthType();
        if (girthType != null) {
            stmt.bindString(4, girthType);
        }

        Double target = entity.getTarget();
        if (target != null) {
            stmt.bindDouble(5, target);
        }

        Integer finished = entity.getFinished();
        if (finished != null) {
            stmt.bindLong(6, finished);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(7, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id where this entity's columns start in the cursor; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GirthGoal readEntity(Cursor cursor, int offset) {
        // The offset moves all seven reads together: with offset 4, id is read from column 4,
        // target from column 8 and isUpload from column 10.
        return new GirthGoal(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: goalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3: girthType
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // 4: target
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // 5: finished
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // 6: isUpload
        );
    }

    @Override
    public void readEntity(Cursor cursor, GirthGoal entity, int offset) {
        // Every setter runs, so a NULL column clears the matching field instead of keeping its old
        // value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoalId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGirthType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTarget(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setFinished(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsUpload(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(GirthGoal entity, long rowId) {
        // rowId is the new _id, since the INTEGER PRIMARY KEY column is SQLite's row ID.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GirthGoal entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GirthGoal entity) {
        // Dereferences the entity directly, so passing null throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because every field has a setter, which updateKeyAfterInsert and the three-argument
        // readEntity use.
        return true;
    }
}
