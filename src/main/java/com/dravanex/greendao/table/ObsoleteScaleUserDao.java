/*
 * Maps ObsoleteScaleUser objects to rows of the OBSOLETE_SCALE_USER table for greenDAO's
 * AbstractDao, which drives these calls. createTable and dropTable issue the schema DDL, the two
 * bindValues overloads copy an entity into a statement's parameters, and readKey and readEntity
 * copy a cursor row back. Column order is one contract shared by the Properties ordinals, the
 * CREATE TABLE column list, the bind indexes and the cursor offsets, so adding or moving a column
 * means changing all four together. After an insert, updateKeyAfterInsert stores the generated row
 * id in the entity.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A scale user slot that is waiting to be deleted from the scale and the server. */
public class ObsoleteScaleUserDao extends AbstractDao<ObsoleteScaleUser, Long> {

    /**
     * The SQL strings below repeat this name literally rather than using the constant, so a rename
     * must touch both.
     */
    public static final String TABLENAME = "OBSOLETE_SCALE_USER";

    /** Properties of entity ObsoleteScaleUser; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property ScaleUserId = new Property(2, String.class, "scaleUserId", false, "SCALE_USER_ID");
        public final static Property IndexAlias = new Property(3, Integer.class, "indexAlias", false, "INDEX_ALIAS");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property Key = new Property(5, Integer.class, "key", false, "KEY");
    }

    public ObsoleteScaleUserDao(DaoConfig config) {
        super(config);
    }

    public ObsoleteScaleUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"OBSOLETE_SCALE_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"SCALE_USER_ID\" TEXT," + // 2: scaleUserId
                "\"INDEX_ALIAS\" INTEGER," + // 3: indexAlias
                "\"USER_ID\" TEXT," + // 4: userId
                "\"KEY\" INTEGER);"); // 5: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBSOLETE_SCALE_USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ObsoleteScaleUser entity) {
        // Clearing first matters because statements are reused: a null field below is skipped, and
        // without this reset it would keep the value bound for the previous entity instead of
        // being NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With id null nothing is bound here, so _id is NULL and SQLite assigns the next row
            // id; for example, an entity with only mac set binds just index 2.
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String scaleUserId = entity.getScaleUserId();
        if (scaleUserId != null) {
            stmt.bindString(3, scaleUserId);
        }

        Integer indexAlias = entity.getIndexAlias();
        if (indexAlias != null) {
            // The Integer is widened to long; the INTEGER column holds it unchanged, and
            // readEntity narrows it back with getInt.
            stmt.bindLong(4, indexAlias);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        Integer key = entity.getKey();
        if (key != null) {
            stmt.bindLong(6, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ObsoleteScaleUser entity) {
        // These bindings are the same as in the DatabaseStatement overload, and the two must stay
        // identical so a row is written the same way whichever statement type is used.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        String scaleUserId = entity.getScaleUserId();
        if (scaleUserId != null) {
            stmt.bindString(3, scaleUserId);
        }

        Integer indexAlias = entity.getIndexAlias();
        if (indexAlias != null) {
            stmt.bindLong(4, indexAlias);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        Integer key = entity.getKey();
        if (key != null) {
            stmt.bindLong(6, key);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ObsoleteScaleUser readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first, so a NULL column stays null rather than taking
        // whatever value getLong, getInt or getString returns for it.
        return new ObsoleteScaleUser(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: scaleUserId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // 3: indexAlias
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // 4: userId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // 5: key
        );
    }

    @Override
    public void readEntity(Cursor cursor, ObsoleteScaleUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScaleUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIndexAlias(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKey(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ObsoleteScaleUser entity, long rowId) {
        // rowId is the value SQLite assigned; storing it gives the entity its key, so later update
        // or delete calls can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ObsoleteScaleUser entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ObsoleteScaleUser entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity.
        return true;
    }
}
