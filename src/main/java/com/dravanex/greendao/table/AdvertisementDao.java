/*
 * Maps Advertisement objects to and from the ADVERTISEMENT SQLite table for greenDAO. The static
 * createTable and dropTable methods issue the DDL, and Properties records each column's position,
 * Java type and name. The bindValues overloads copy an entity's getters into statement parameters
 * for writes, while readEntity and readKey rebuild entities or keys from cursor columns starting
 * at an offset the caller supplies. Three numberings must stay in step: Properties ordinals and
 * cursor columns run 0 to 18, while statement parameters run 1 to 19, so the column at ordinal n
 * is bound at parameter n + 1. The key is the text adId, not the SQLite row id.
 */
package com.dravanex.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * String is the key type, matching the TEXT primary key AD_ID.
 */
public class AdvertisementDao extends AbstractDao<Advertisement, String> {

    /**
     * The create and drop statements below spell the same name inline, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "ADVERTISEMENT";

    /**
     * Properties of entity Advertisement.<br>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; only AdId sets it to true, and its ordinal 0
         * is the cursor column that readKey reads.
         */
        public final static Property AdId = new Property(0, String.class, "adId", true, "AD_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property MaterialType = new Property(2, String.class, "materialType", false, "MATERIAL_TYPE");
        public final static Property MaterialUrl = new Property(3, String.class, "materialUrl", false, "MATERIAL_URL");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property ButtonName = new Property(5, String.class, "buttonName", false, "BUTTON_NAME");
        public final static Property JumpType = new Property(6, String.class, "jumpType", false, "JUMP_TYPE");
        public final static Property JumpLink = new Property(7, String.class, "jumpLink", false, "JUMP_LINK");
        public final static Property PlacementId = new Property(8, String.class, "placementId", false, "PLACEMENT_ID");
        public final static Property ProductSource = new Property(9, Integer.class, "productSource", false, "PRODUCT_SOURCE");
        public final static Property CouponAmount = new Property(10, Float.class, "couponAmount", false, "COUPON_AMOUNT");
        public final static Property FinalPrice = new Property(11, Float.class, "finalPrice", false, "FINAL_PRICE");
        public final static Property Price = new Property(12, Float.class, "price", false, "PRICE");
        public final static Property Rank = new Property(13, Float.class, "rank", false, "RANK");
        public final static Property Duration = new Property(14, Integer.class, "duration", false, "DURATION");
        public final static Property Frequency = new Property(15, Integer.class, "frequency", false, "FREQUENCY");
        public final static Property UpdatedAt = new Property(16, Long.class, "updatedAt", false, "UPDATED_AT");
        /**
         * ShowToVipFlag and EndAt use primitive types, which matches their NOT NULL columns and
         * the unconditional binds at parameters 18 and 19.
         */
        public final static Property ShowToVipFlag = new Property(17, int.class, "showToVipFlag", false, "SHOW_TO_VIP_FLAG");
        public final static Property EndAt = new Property(18, long.class, "endAt", false, "END_AT");
    }


    /**
     * Used when no DaoSession is supplied; the next constructor also passes a session to
     * AbstractDao.
     */
    public AdvertisementDao(DaoConfig config) {
        super(config);
    }
    
    public AdvertisementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the Java types: String becomes TEXT, Integer and Long become
        // INTEGER, and Float becomes REAL. Only AD_ID, SHOW_TO_VIP_FLAG and END_AT are NOT NULL:
        // the first because it is the key, the other two because their fields are primitives and
        // never hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"ADVERTISEMENT\" (" +
                "\"AD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: adId
                "\"TITLE\" TEXT," + // 1: title
                "\"MATERIAL_TYPE\" TEXT," + // 2: materialType
                "\"MATERIAL_URL\" TEXT," + // 3: materialUrl
                "\"CONTENT\" TEXT," + // 4: content
                "\"BUTTON_NAME\" TEXT," + // 5: buttonName
                "\"JUMP_TYPE\" TEXT," + // 6: jumpType
                "\"JUMP_LINK\" TEXT," + // 7: jumpLink
                "\"PLACEMENT_ID\" TEXT," + // 8: placementId
                "\"PRODUCT_SOURCE\" INTEGER," + // 9: productSource
                "\"COUPON_AMOUNT\" REAL," + // 10: couponAmount
                "\"FINAL_PRICE\" REAL," + // 11: finalPrice
                "\"PRICE\" REAL," + // 12: price
                "\"RANK\" REAL," + // 13: rank
                "\"DURATION\" INTEGER," + // 14: duration
                "\"FREQUENCY\" INTEGER," + // 15: frequency
                "\"UPDATED_AT\" INTEGER," + // 16: updatedAt
                "\"SHOW_TO_VIP_FLAG\" INTEGER NOT NULL ," + // 17: showToVipFlag
                "\"END_AT\" INTEGER NOT NULL );"); // 18: endAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist makes execSQL fail; true
        // turns that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADVERTISEMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Advertisement entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Without clearing, a null title would keep the previous entity's title; after
        // clearBindings, any unbound parameter is NULL.
        stmt.clearBindings();

        // A null adId leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(1, adId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String materialType = entity.getMaterialType();
        if (materialType != null) {
            stmt.bindString(3, materialType);
        }
 
        String materialUrl = entity.getMaterialUrl();
        if (materialUrl != null) {
            stmt.bindString(4, materialUrl);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String buttonName = entity.getButtonName();
        if (buttonName != null) {
            stmt.bindString(6, buttonName);
        }
 
        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(7, jumpType);
        }
 
        String jumpLink = entity.getJumpLink();
        if (jumpLink != null) {
            stmt.bindString(8, jumpLink);
        }
 
        String placementId = entity.getPlacementId();
        if (placementId != null) {
            stmt.bindString(9, placementId);
        }
 
        Integer productSource = entity.getProductSource();
        if (productSource != null) {
            // The Integer is unboxed and widened to long, and the INTEGER column holds it without
            // loss.
            stmt.bindLong(10, productSource);
        }
 
        Float couponAmount = entity.getCouponAmount();
        if (couponAmount != null) {
            // bindDouble widens the float to double, so 0.1f is stored as 0.10000000149011612;
            // readEntity narrows it back with getFloat, which gives 0.1f again.
            stmt.bindDouble(11, couponAmount);
        }
 
        Float finalPrice = entity.getFinalPrice();
        if (finalPrice != null) {
            stmt.bindDouble(12, finalPrice);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(13, price);
        }
 
        Float rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(14, rank);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(15, duration);
        }
 
        Integer frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindLong(16, frequency);
        }
 
        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(17, updatedAt);
        }
        // There is no null check here because the primitive getters cannot return null. Parameters
        // 18 and 19 are bound for every entity, with 0 if the fields were never set.
        stmt.bindLong(18, entity.getShowToVipFlag());
        stmt.bindLong(19, entity.getEndAt());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Advertisement entity) {
        // Does the same binding as the DatabaseStatement overload above, but for a plain Android
        // SQLiteStatement; any change to one overload has to be made in the other too.
        stmt.clearBindings();

        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(1, adId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String materialType = entity.getMaterialType();
        if (materialType != null) {
            stmt.bindString(3, materialType);
        }
 
        String materialUrl = entity.getMaterialUrl();
        if (materialUrl != null) {
            stmt.bindString(4, materialUrl);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String buttonName = entity.getButtonName();
        if (buttonName != null) {
            stmt.bindString(6, buttonName);
        }
 
        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(7, jumpType);
        }
 
        String jumpLink = entity.getJumpLink();
        if (jumpLink != null) {
            stmt.bindString(8, jumpLink);
        }
 
        String placementId = entity.getPlacementId();
        if (placementId != null) {
            stmt.bindString(9, placementId);
        }
 
        Integer productSource = entity.getProductSource();
        if (productSource != null) {
            stmt.bindLong(10, productSource);
        }
 
        Float couponAmount = entity.getCouponAmount();
        if (couponAmount != null) {
            stmt.bindDouble(11, couponAmount);
        }
 
        Float finalPrice = entity.getFinalPrice();
        if (finalPrice != null) {
            stmt.bindDouble(12, finalPrice);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(13, price);
        }
 
        Float rank = entity.getRank();
        if (rank != null) {
            stmt.bindDouble(14, rank);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(15, duration);
        }
 
        Integer frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindLong(16, frequency);
        }
 
        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(17, updatedAt);
        }
        stmt.bindLong(18, entity.getShowToVipFlag());
        stmt.bindLong(19, entity.getEndAt());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset is the index of this table's first column in the
        // cursor, so with offset 0 the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Advertisement readEntity(Cursor cursor, int offset) {
        // Values are passed by position to Advertisement's all-arguments constructor, so column
        // offset + n becomes its (n+1)th argument. Each nullable column is checked with isNull
        // first, because the primitive cursor getters cannot return null and would otherwise turn
        // an absent value into a number. Columns 17 and 18 are NOT NULL and skip the check.
        Advertisement entity = new Advertisement(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // adId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // materialType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // materialUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // buttonName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jumpType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // jumpLink
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // placementId
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // productSource
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // couponAmount
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // finalPrice
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // price
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // rank
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // duration
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // frequency
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // updatedAt
            cursor.getInt(offset + 17), // showToVipFlag
            cursor.getLong(offset + 18) // endAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Advertisement entity, int offset) {
        // Refills an existing entity in place, key included, in the same column order as the
        // constructor-based readEntity, so the two methods must change together.
        entity.setAdId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaterialType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaterialUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setButtonName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJumpType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJumpLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlacementId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductSource(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCouponAmount(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setFinalPrice(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setPrice(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setRank(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setDuration(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setFrequency(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUpdatedAt(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // As in the constructor path, these two columns are read without an isNull check because
        // the table declares them NOT NULL.
        entity.setShowToVipFlag(cursor.getInt(offset + 17));
        entity.setEndAt(cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Advertisement entity, long rowId) {
        // The row id that SQLite assigns is ignored: the key is the adId the entity already
        // carries, so nothing is copied back after an insert.
        return entity.getAdId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Advertisement entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getAdId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Advertisement entity) {
        // An entity whose adId is null counts as having no key.
        return entity.getAdId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update entities and refresh them through the in-place
        // readEntity.
        return true;
    }
    
}
