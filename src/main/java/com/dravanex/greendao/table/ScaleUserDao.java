/*
 * Persists ScaleUser entities in the eight-column SCALE_USER table through greenDAO's AbstractDao.
 * Nullable object fields are bound only when they are non-null and are read back with isNull
 * checks. The primitive index, key and isNeedUpload fields map to NOT NULL columns, so they are
 * bound every time and read without a null check. The Properties ordinals, createTable's column
 * order, the bind indexes (ordinal + 1) and the cursor positions (offset + ordinal) must stay
 * aligned.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A user slot on a scale: the slot index and its key. */
public class ScaleUserDao extends AbstractDao<ScaleUser, Long> {

    /**
     * Matches the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "SCALE_USER";

    /** Properties of entity ScaleUser; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int type; the column is declared NOT NULL to match.
         */
        public final static Property Index = new Property(1, int.class, "index", false, "INDEX");
        public final static Property ScaleUserId = new Property(2, String.class, "scaleUserId", false, "SCALE_USER_ID");
        public final static Property Mac = new Property(3, String.class, "mac", false, "MAC");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property Key = new Property(5, int.class, "key", false, "KEY");
        public final static Property ScaleUserMethod = new Property(6, Integer.class, "scaleUserMethod", false, "SCALE_USER_METHOD");
        public final static Property IsNeedUpload = new Property(7, boolean.class, "isNeedUpload", false, "IS_NEED_UPLOAD");
    }

    public ScaleUserDao(DaoConfig config) {
        super(config);
    }

    public ScaleUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INDEX and KEY are SQL keywords; quoting every identifier is what lets them serve as
        // column names.
        db.execSQL("CREATE TABLE " + constraint + "\"SCALE_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"INDEX\" INTEGER NOT NULL," + // 1: index
                "\"SCALE_USER_ID\" TEXT," + // 2: scaleUserId
                "\"MAC\" TEXT," + // 3: mac
                "\"USER_ID\" TEXT," + // 4: userId
                "\"KEY\" INTEGER NOT NULL," + // 5: key
                "\"SCALE_USER_METHOD\" INTEGER," + // 6: scaleUserMethod
                "\"IS_NEED_UPLOAD\" INTEGER NOT NULL);"); // 7: isNeedUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCALE_USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScaleUser entity) {
        // Clearing first makes any skipped nullable parameter (id, scaleUserId, mac, userId,
        // scaleUserMethod) NULL instead of a value left over from the previous entity on this
        // reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound even when it is 0, because the field is primitive and the column is NOT NULL.
        stmt.bindLong(2, entity.getIndex());

        String scaleUserId = entity.getScaleUserId();
        if (scaleUserId != null) {
            stmt.bindString(3, scaleUserId);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(4, mac);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
        // Like index, key is always bound, so ordinal 5 goes to parameter 6.
        stmt.bindLong(6, entity.getKey());

        Integer scaleUserMethod = entity.getScaleUserMethod();
        if (scaleUserMethod != null) {
            stmt.bindLong(7, scaleUserMethod);
        }
        // Converts the boolean to 1 or 0, since SQLite has no boolean type; true binds 1L.
        stmt.bindLong(8, entity.getIsNeedUpload() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScaleUser entity) {
        // Same bindings as the DatabaseStatement overload, on a raw SQLiteStatement; keep both in
        // step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());

        String scaleUserId = entity.getScaleUserId();
        if (scaleUserId != null) {
            stmt.bindString(3, scaleUserId);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(4, mac);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
        stmt.bindLong(6, entity.getKey());

        Integer scaleUserMethod = entity.getScaleUserMethod();
        if (scaleUserMethod != null) {
            stmt.bindLong(7, scaleUserMethod);
        }
        stmt.bindLong(8, entity.getIsNeedUpload() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in column 0 of the entity's block and is read as a long or null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ScaleUser readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read straight into primitives with no isNull check. With offset 0,
        // index comes from column 1, key from column 5, and isNeedUpload is true when column 7
        // holds anything other than 0.
        return new ScaleUser(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.getInt(offset + 1), // 1: index
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: scaleUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3: mac
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // 4: userId
            cursor.getInt(offset + 5), // 5: key
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // 6: scaleUserMethod
            cursor.getShort(offset + 7) != 0 // 7: isNeedUpload
        );
    }

    @Override
    public void readEntity(Cursor cursor, ScaleUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without an isNull check, matching the NOT NULL INDEX column.
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setScaleUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKey(cursor.getInt(offset + 5));
        entity.setScaleUserMethod(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Any non-zero stored value reads as true, so both 1 and 2 give true and only 0 gives
        // false.
        entity.setIsNeedUpload(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ScaleUser entity, long rowId) {
        // Writes the row id from the insert into the entity, for example 4, and returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScaleUser entity) {
        // Null-safe: a null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ScaleUser entity) {
        // Throws on a null entity, and returns false for a ScaleUser that has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
