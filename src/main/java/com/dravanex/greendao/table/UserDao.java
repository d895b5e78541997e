/*
 * Maps User to the 13-column table USER through greenDAO's AbstractDao. createTable and dropTable
 * build the schema. The two bindValues overloads copy an entity's fields into a statement at
 * positions 1 to 13, skipping nulls, and readKey and both readEntity methods turn a cursor row
 * back into a User, starting at a given offset. updateKeyAfterInsert hands the generated row id
 * back to the entity, and getKey and hasKey read that id. Column order in createTable, Properties
 * ordinals, bind positions, readEntity offsets and the User constructor's parameter order must all
 * agree.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** A local user; info holds the whole user profile as JSON. */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /** Properties of entity User; the ordinal is the cursor offset, the bind index is ordinal + 1. */
    public static class Properties {
        /**
         * The only primary key; the other twelve properties are plain columns usable in query
         * conditions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property PrimaryUserId = new Property(2, String.class, "primaryUserId", false, "PRIMARY_USER_ID");
        public final static Property UserType = new Property(3, Integer.class, "userType", false, "USER_TYPE");
        /**
         * Declared Boolean but kept as an INTEGER column; see the 1/0 conversion in bindValues and
         * readEntity.
         */
        public final static Property IsTourist = new Property(4, Boolean.class, "isTourist", false, "IS_TOURIST");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property Gender = new Property(6, Integer.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(7, String.class, "birthday", false, "BIRTHDAY");
        /**
         * The only floating-point column, kept as REAL.
         */
        public final static Property Height = new Property(8, Double.class, "height", false, "HEIGHT");
        public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
        public final static Property HeadImg = new Property(10, String.class, "headImg", false, "HEAD_IMG");
        public final static Property FitbitFlag = new Property(11, Integer.class, "fitbitFlag", false, "FITBIT_FLAG");
        public final static Property Info = new Property(12, String.class, "info", false, "INFO");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty string when ifNotExists is false, so the CREATE fails if the table already
        // exists; with true, an existing table is left as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column types follow the field types: String as TEXT, Integer, Long and Boolean as
        // INTEGER, and Double as REAL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PRIMARY_USER_ID\" TEXT," + // 2: primaryUserId
                "\"USER_TYPE\" INTEGER," + // 3: userType
                "\"IS_TOURIST\" INTEGER," + // 4: isTourist
                "\"USER_NAME\" TEXT," + // 5: userName
                "\"GENDER\" INTEGER," + // 6: gender
                "\"BIRTHDAY\" TEXT," + // 7: birthday
                "\"HEIGHT\" REAL," + // 8: height
                "\"EMAIL\" TEXT," + // 9: email
                "\"HEAD_IMG\" TEXT," + // 10: headImg
                "\"FITBIT_FLAG\" INTEGER," + // 11: fitbitFlag
                "\"INFO\" TEXT);"); // 12: info
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist fails.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The reset is needed because null fields are skipped, not bound, so a reused statement
        // would otherwise still carry the previous user's value at that position. Unbound
        // parameters are NULL in SQLite.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite generates the row id on insert and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String primaryUserId = entity.getPrimaryUserId();
        if (primaryUserId != null) {
            stmt.bindString(3, primaryUserId);
        }

        Integer userType = entity.getUserType();
        if (userType != null) {
            // Integer values are widened to long for binding and read back with getInt.
            stmt.bindLong(4, userType);
        }

        Boolean isTourist = entity.getIsTourist();
        if (isTourist != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(5, isTourist ? 1L : 0L);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }

        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(7, gender);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(8, birthday);
        }

        Double height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(9, height);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(11, headImg);
        }

        Integer fitbitFlag = entity.getFitbitFlag();
        if (fitbitFlag != null) {
            stmt.bindLong(12, fitbitFlag);
        }

        String info = entity.getInfo();
        if (info != null) {
            // info is the last column, at position 13; a new column would go after it here, in the
            // other bindValues overload, in createTable and in both readEntity methods.
            stmt.bindString(13, info);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Mirrors the DatabaseStatement overload position for position, for the platform
        // SQLiteStatement; the two must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String primaryUserId = entity.getPrimaryUserId();
        if (primaryUserId != null) {
            stmt.bindString(3, primaryUserId);
        }

        Integer userType = entity.getUserType();
        if (userType != null) {
            stmt.bindLong(4, userType);
        }

        Boolean isTourist = entity.getIsTourist();
        if (isTourist != null) {
            stmt.bindLong(5, isTourist ? 1L : 0L);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }

        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(7, gender);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(8, birthday);
        }

        Double height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(9, height);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(11, headImg);
        }

        Integer fitbitFlag = entity.getFitbitFlag();
        if (fitbitFlag != null) {
            stmt.bindLong(12, fitbitFlag);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(13, info);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 0 the key is
        // column 0, and with offset 13, after another entity's 13 columns in a join, it is column
        // 13.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL column becomes a null field instead
        // of whatever value the primitive getter would give, which keeps an unset height apart
        // from 0.0.
        return new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // 1: userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // 2: primaryUserId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // 3: userType
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // 4: isTourist
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // 5: userName
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // 6: gender
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // 7: birthday
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // 8: height
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // 9: email
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // 10: headImg
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // 11: fitbitFlag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // 12: info
        );
    }

    /**
     * Refills an existing instance in place, with the same column offsets and NULL handling as the
     * constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrimaryUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsTourist(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBirthday(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHeight(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeadImg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFitbitFlag(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setInfo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; writing it into the entity means the
        // inserted User carries its key, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Null for a null entity, and also null for a User not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Expects a non-null entity, unlike getKey; false means no id has been assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
