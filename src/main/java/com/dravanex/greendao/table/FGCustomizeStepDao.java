package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** One step of a custom fascia-gun mode. */
public class FGCustomizeStepDao extends AbstractDao<FGCustomizeStep, Long> {

    public static final String TABLENAME = "FGCUSTOMIZE_STEP";

    /** Properties of entity FGCustomizeStep; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ModeId = new Property(1, String.class, "modeId", false, "MODE_ID");
        public final static Property StepIndex = new Property(2, Integer.class, "stepIndex", false, "STEP_INDEX");
        public final static Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
        public final static Property Duration = new Property(4, Integer.class, "duration", false, "DURATION");
    }

    public FGCustomizeStepDao(DaoConfig config) {
        super(config);
    }

    public FGCustomizeStepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FGCUSTOMIZE_STEP\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"MODE_ID\" TEXT," + // 1: modeId
                "\"STEP_INDEX\" INTEGER," + // 2: stepIndex
                "\"LEVEL\" INTEGER," + // 3: level
                "\"DURATION\" INTEGER);"); // 4: duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FGCUSTOMIZE_STEP\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FGCustomizeStep entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String modeId = entity.getModeId();
        if (modeId != null) {
            stmt.bindString(2, modeId);
        }

        Integer stepIndex = entity.getStepIndex();
        if (stepIndex != null) {
            stmt.bindLong(3, stepIndex);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(4, level);
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FGCustomizeStep entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String modeId = entity.getModeId();
        if (modeId != null) {
            stmt.bindString(2, modeId);
        }

        Integer stepIndex = entity.getStepIndex();
        if (stepIndex != null) {
            stmt.bindLong(3, stepIndex);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(4, level);
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FGCustomizeStep readEntity(Cursor cursor, int offset) {
        return new FGCustomizeStep(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: modeId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // 2: stepIndex
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // 3: level
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // 4: duration
        );
    }

    @Override
    public void readEntity(Cursor cursor, FGCustomizeStep entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStepIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(FGCustomizeStep entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FGCustomizeStep entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FGCustomizeStep entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
