/*
 * Builds the database schema from the DAO classes in TableDaoLoader.tableDaoClasses and hands out
 * sessions over it. createAllTables calls each DAO's static createTable by reflection and then
 * adds any property column the existing table lacks, so OpenHelper runs the same routine for a
 * fresh file and for an upgrade. The constructor registers every listed DAO class, and newSession
 * passes the resulting config map to DaoSession, which walks the same list.
 */
package com.dravanex.greendao.table;

import android.content.Context;
import android.database.Cursor;

import com.dravanex.greendao.TableDaoLoader;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashSet;
import java.util.Set;

/** The schema: every table that TableDaoLoader lists. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes the open helper run onUpgrade for existing files, which only creates
     * missing tables and columns.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        for (Class<? extends AbstractDao<?, ?>> daoClass : TableDaoLoader.tableDaoClasses) {
            registerDaoClass(daoClass);
        }
    }

    /** Creates every missing table and adds the columns that an older table lacks. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : TableDaoLoader.tableDaoClasses) {
            try {
                // Each listed class needs a public static createTable(Database, boolean); without
                // one getMethod throws and the loop stops with an IllegalStateException naming the
                // class.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, ifNotExists);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(daoClass.getName(), e);
            }
            // Runs after createTable so the table exists; on a table just created every column is
            // present and nothing is altered.
            addMissingColumns(db, new DaoConfig(db, daoClass));
        }
    }

    private static void addMissingColumns(Database db, DaoConfig config) {
        Set<String> columns = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + config.tablename + "\")", null)) {
            while (c.moveToNext()) columns.add(c.getString(1));
        }
        for (Property p : config.properties) {
            // Existing columns are left as they are; only absent ones are added.
            if (columns.contains(p.columnName)) continue;
            // The SQL type follows the Java type: String gives TEXT, Double, double, Float or
            // float give REAL, and every other type gives INTEGER.
            boolean text = p.type == String.class;
            boolean real = p.type == Double.class || p.type == double.class || p.type == Float.class || p.type == float.class;
            boolean primitive = p.type.isPrimitive();
            // A primitive field gets NOT NULL DEFAULT 0, since SQLite requires a non-null default
            // to add a NOT NULL column to a table; e.g. a primitive int gives INTEGER NOT NULL
            // DEFAULT 0, a boxed Integer a nullable INTEGER.
            db.execSQL("ALTER TABLE \"" + config.tablename + "\" ADD COLUMN \"" + p.columnName + "\" "
                    + (text ? "TEXT" : real ? "REAL" : "INTEGER") + (primitive ? " NOT NULL DEFAULT 0" : ""));
        }
    }

    public DaoSession newSession() {
        // Session scope makes the session return the same object for a row it has already loaded.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Opens the database file; creating and upgrading both bring every table up to the schema. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only on a new, empty file.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Both version numbers are ignored; the tables are brought up to the current DAO
            // definitions whatever the old version was.
            createAllTables(db, true);
        }
    }
}
