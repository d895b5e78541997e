/*
 * Maps DeviceUser objects to the seven-column DEVICE_USER table. Entity values enter SQL through
 * the two bindValues overloads, which share one numbering, and come back through readKey and the
 * two readEntity overloads, which share one cursor layout. updateKeyAfterInsert then copies the
 * assigned row id into the entity, so getKey and hasKey report it. The code addresses columns only
 * by position, so the Properties ordinals, the CREATE TABLE order, the bind indexes (ordinal + 1)
 * and the cursor offsets have to move together.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Which slot (userIndex) a user holds on a scale, and the user's profile preference there. */
public class DeviceUserDao extends AbstractDao<DeviceUser, Long> {

    /**
     * greenDAO reads this constant by reflection into DaoConfig.tablename, which DaoMaster uses
     * for its column check.
     */
    public static final String TABLENAME = "DEVICE_USER";

    /** Properties of entity DeviceUser; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        /**
         * Example of the rule above: UserIndex has ordinal 2, so it is bound at index 3 and read
         * from offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property UserIndex = new Property(2, Integer.class, "userIndex", false, "USER_INDEX");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property PrimaryUserId = new Property(4, String.class, "primaryUserId", false, "PRIMARY_USER_ID");
        public final static Property UserPreferences = new Property(5, Integer.class, "userPreferences", false, "USER_PREFERENCES");
        public final static Property IsUpload = new Property(6, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public DeviceUserDao(DaoConfig config) {
        super(config);
    }

    public DeviceUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the columns named here exist on first creation; a Property added later and missing
        // from this text is added by DaoMaster with ALTER TABLE instead.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"USER_INDEX\" INTEGER," + // 2: userIndex
                "\"USER_ID\" TEXT," + // 3: userId
                "\"PRIMARY_USER_ID\" TEXT," + // 4: primaryUserId
                "\"USER_PREFERENCES\" INTEGER," + // 5: userPreferences
                "\"IS_UPLOAD\" INTEGER);"); // 6: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails if the table is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceUser entity) {
        // clearBindings sets all seven parameters to NULL; with the null checks below, a null
        // field ends up as SQL NULL even when the statement is reused.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        Integer userIndex = entity.getUserIndex();
        if (userIndex != null) {
            // bindLong widens the Integer; e.g. userIndex 2 is stored as the SQL integer 2 and
            // read back by getInt.
            stmt.bindLong(3, userIndex);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String primaryUserId = entity.getPrimaryUserId();
        if (primaryUserId != null) {
            stmt.bindString(5, primaryUserId);
        }

        Integer userPreferences = entity.getUserPreferences();
        if (userPreferences != null) {
            stmt.bindLong(6, userPreferences);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(7, isUpload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceUser entity) {
        // Same field-to-index mapping as the DatabaseStatement overload; a change to one needs the
        // same change in the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }

        Integer userIndex = entity.getUserIndex();
        if (userIndex != null) {
            stmt.bindLong(3, userIndex);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String primaryUserId = entity.getPrimaryUserId();
        if (primaryUserId != null) {
            stmt.bindString(5, primaryUserId);
        }

        Integer userPreferences = entity.getUserPreferences();
        if (userPreferences != null) {
            stmt.bindLong(6, userPreferences);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(7, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, at the start of this entity's block in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceUser readEntity(Cursor cursor, int offset) {
        // With offset 4, for instance, mac is read from cursor column 5 and isUpload from column
        // 10.
        return new DeviceUser(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: mac
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // 2: userIndex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // 3: userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // 4: primaryUserId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // 5: userPreferences
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // 6: isUpload
        );
    }

    @Override
    public void readEntity(Cursor cursor, DeviceUser entity, int offset) {
        // Same positions as the constructor form, but writes into an existing instance; NULL
        // columns overwrite earlier values with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrimaryUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserPreferences(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsUpload(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceUser entity, long rowId) {
        // rowId comes from the insert; because _id is the INTEGER PRIMARY KEY it is the same
        // value, e.g. the first row in a new, empty table gets 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceUser entity) {
        // Returns null for a null entity, as for an entity whose id was never set.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DeviceUser entity) {
        // An entity counts as stored only once its id is non-null; a null entity here throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
