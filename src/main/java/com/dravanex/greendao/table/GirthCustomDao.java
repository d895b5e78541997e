package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A custom girth item of a user. */
public class GirthCustomDao extends AbstractDao<GirthCustom, Long> {

    public static final String TABLENAME = "GIRTH_CUSTOM";

    /** Properties of entity GirthCustom; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CustomId = new Property(1, String.class, "customId", false, "CUSTOM_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    public GirthCustomDao(DaoConfig config) {
        super(config);
    }

    public GirthCustomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GIRTH_CUSTOM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"CUSTOM_ID\" TEXT," + // 1: customId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIRTH_CUSTOM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GirthCustom entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String customId = entity.getCustomId();
        if (customId != null) {
            stmt.bindString(2, customId);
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
    protected final void bindValues(SQLiteStatement stmt, GirthCustom entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String customId = entity.getCustomId();
        if (customId != null) {
            stmt.bindString(2, customId);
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
    public GirthCustom readEntity(Cursor cursor, int offset) {
        return new GirthCustom(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: customId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // 3: name
        );
    }

    @Override
    public void readEntity(Cursor cursor, GirthCustom entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(GirthCustom entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GirthCustom entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GirthCustom entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
