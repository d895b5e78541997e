package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A custom fascia-gun mode of a user. */
public class FGCustomizeModeDao extends AbstractDao<FGCustomizeMode, Long> {

    public static final String TABLENAME = "FGCUSTOMIZE_MODE";

    /** Properties of entity FGCustomizeMode; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ModeId = new Property(1, String.class, "modeId", false, "MODE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    public FGCustomizeModeDao(DaoConfig config) {
        super(config);
    }

    public FGCustomizeModeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FGCUSTOMIZE_MODE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"MODE_ID\" TEXT," + // 1: modeId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FGCUSTOMIZE_MODE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FGCustomizeMode entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String modeId = entity.getModeId();
        if (modeId != null) {
            stmt.bindString(2, modeId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FGCustomizeMode entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String modeId = entity.getModeId();
        if (modeId != null) {
            stmt.bindString(2, modeId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FGCustomizeMode readEntity(Cursor cursor, int offset) {
        return new FGCustomizeMode(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: modeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // 3: name
        );
    }

    @Override
    public void readEntity(Cursor cursor, FGCustomizeMode entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(FGCustomizeMode entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FGCustomizeMode entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FGCustomizeMode entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
