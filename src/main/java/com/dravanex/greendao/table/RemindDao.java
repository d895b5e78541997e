/*
 * Persists Remind entities in the five-column REMIND table through greenDAO's AbstractDao.
 * createTable declares the columns in the same order as the Properties ordinals. bindValues writes
 * fields to bind indexes one higher than those ordinals, and readEntity reads them at offset plus
 * the ordinal. The three must therefore stay aligned when a column is added or moved. After an
 * insert, updateKeyAfterInsert puts the database row id into the entity.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A reminder of a user. */
public class RemindDao extends AbstractDao<Remind, Long> {

    /**
     * Same name as the quoted one in createTable and dropTable; rename all of them together.
     */
    public static final String TABLENAME = "REMIND";

    /** Properties of entity Remind; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RemindId = new Property(1, String.class, "remindId", false, "REMIND_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property RemindTime = new Property(3, String.class, "remindTime", false, "REMIND_TIME");
        public final static Property Enable = new Property(4, Integer.class, "enable", false, "ENABLE");
    }

    public RemindDao(DaoConfig config) {
        super(config);
    }

    public RemindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes the statement a no-op when REMIND already exists; false makes it
        // fail in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REMIND\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"REMIND_ID\" TEXT," + // 1: remindId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"REMIND_TIME\" TEXT," + // 3: remindTime
                "\"ENABLE\" INTEGER);"); // 4: enable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMIND\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Remind entity) {
        // Every non-key field can be null and is then skipped, so clearing the reused statement is
        // what turns skipped parameters into NULL instead of leftovers from the previous Remind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String remindId = entity.getRemindId();
        if (remindId != null) {
            stmt.bindString(2, remindId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String remindTime = entity.getRemindTime();
        if (remindTime != null) {
            stmt.bindString(4, remindTime);
        }

        // The Integer is unboxed and widened to long for binding, so enable 1 is stored as INTEGER
        // 1; a null enable is left unbound and becomes NULL.
        Integer enable = entity.getEnable();
        if (enable != null) {
            stmt.bindLong(5, enable);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Remind entity) {
        // Same bindings as the DatabaseStatement overload, on a raw SQLiteStatement; a column
        // change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String remindId = entity.getRemindId();
        if (remindId != null) {
            stmt.bindString(2, remindId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String remindTime = entity.getRemindTime();
        if (remindTime != null) {
            stmt.bindString(4, remindTime);
        }

        Integer enable = entity.getEnable();
        if (enable != null) {
            stmt.bindLong(5, enable);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's block, read as a long or null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Remind readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so NULLs stay null in the boxed fields; with
        // offset 0, the values come from columns 0 to 4, and with offset 5 they come from columns
        // 5 to 9.
        return new Remind(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: remindId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3: remindTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // 4: enable
        );
    }

    @Override
    public void readEntity(Cursor cursor, Remind entity, int offset) {
        // Refills an existing Remind in place from the same column positions the constructor-based
        // readEntity uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemindId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemindTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnable(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Remind entity, long rowId) {
        // For example, an insert returning row id 3 sets id to 3 and returns 3 as the entity's
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Remind entity) {
        // Null-safe: a null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Remind entity) {
        // A null entity throws here, and a Remind whose id is still null reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
