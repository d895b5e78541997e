/*
 * Maps CardConfig objects to the CARD_CONFIG table for greenDAO. createTable and dropTable manage
 * the table. The two bindValues methods copy an entity's fields into a prepared statement, and
 * readKey and both readEntity methods copy a cursor row back. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity, and getKey and hasKey report it. All
 * of these address columns by position only, so the Properties ordinal, the CREATE TABLE column
 * order, the bind index minus one and the cursor offset must stay equal.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Order and visibility of a home card of a user. */
public class CardConfigDao extends AbstractDao<CardConfig, Long> {

    public static final String TABLENAME = "CARD_CONFIG";

    /** Properties of entity CardConfig; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CardKey = new Property(2, String.class, "cardKey", false, "CARD_KEY");
        public final static Property Sort = new Property(3, Integer.class, "sort", false, "SORT");
        public final static Property Display = new Property(4, Integer.class, "display", false, "DISPLAY");
        public final static Property IsUpload = new Property(5, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public CardConfigDao(DaoConfig config) {
        super(config);
    }

    public CardConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists; DaoMaster passes
        // false only from onCreate, on a fresh database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id makes SQLite hand out ids that are not reused, even after the
        // highest row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_CONFIG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"CARD_KEY\" TEXT," + // 2: cardKey
                "\"SORT\" INTEGER," + // 3: sort
                "\"DISPLAY\" INTEGER," + // 4: display
                "\"IS_UPLOAD\" INTEGER);"); // 5: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_CONFIG\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardConfig entity) {
        // Clearing first resets every parameter to NULL. A null field is skipped below, so without
        // this a value bound for a previous entity on a reused statement would remain and be
        // written to this row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL; on insert SQLite then assigns the next row id
            // to the INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String cardKey = entity.getCardKey();
        if (cardKey != null) {
            stmt.bindString(3, cardKey);
        }

        Integer sort = entity.getSort();
        if (sort != null) {
            // Integer values are bound through bindLong, which widens them; readEntity narrows
            // them back with getInt.
            stmt.bindLong(4, sort);
        }

        Integer display = entity.getDisplay();
        if (display != null) {
            stmt.bindLong(5, display);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(6, isUpload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CardConfig entity) {
        // Same binding as the DatabaseStatement overload, for the Android statement type; the two
        // must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String cardKey = entity.getCardKey();
        if (cardKey != null) {
            stmt.bindString(3, cardKey);
        }

        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(4, sort);
        }

        Integer display = entity.getDisplay();
        if (display != null) {
            stmt.bindLong(5, display);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(6, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so one row can carry
        // several entities; e.g. with offset 3 the id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CardConfig readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before reading, since getLong and getInt return
        // primitives and cannot give null for an unset value.
        return new CardConfig(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: cardKey
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // 3: sort
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // 4: display
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // 5: isUpload
        );
    }

    @Override
    public void readEntity(Cursor cursor, CardConfig entity, int offset) {
        // Fills an existing instance in place instead of allocating one, with the same column
        // layout as the constructor form; every field is overwritten, with null where the column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCardKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDisplay(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsUpload(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(CardConfig entity, long rowId) {
        // rowId is the SQLite row id of the new row, which equals _id because _id is the INTEGER
        // PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CardConfig entity) {
        // Returns null for a null entity or for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CardConfig entity) {
        // Unlike getKey, this dereferences entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
