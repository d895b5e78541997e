/*
 * Maps MeasureData objects to rows of the SQLite table MEASURE_DATA and back, as a greenDAO
 * AbstractDao keyed by the Long _id column. The Properties class fixes one column order, from _id
 * to MEASURE_MODE_FLAGS. createTable, both bindValues overloads and both readEntity methods walk
 * that same order, so together they form one contract that must change as a unit. The base class
 * drives the flow: it calls bindValues to fill insert and update statements, then
 * updateKeyAfterInsert to copy the new row id back into the entity. It calls readKey and
 * readEntity to turn cursor rows into objects. Boxed fields travel as SQL NULL when null, while
 * primitive fields always land in NOT NULL columns.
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
 * DAO for table "MEASURE_DATA".
 */
public class MeasureDataDao extends AbstractDao<MeasureData, Long> {

    /**
     * The base class's config reads this constant to learn which table to query. createTable and
     * dropTable spell "MEASURE_DATA" as their own quoted literals rather than using this constant.
     * A rename therefore has to change all three places together, or the DAO would address a table
     * the schema never created.
     */
    public static final String TABLENAME = "MEASURE_DATA";

    /**
     * Properties of entity MeasureData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives, in order: ordinal, Java type, entity field name, primary-key flag
         * and column name. The ordinal is the cursor offset used by both readEntity methods.
         * Ordinal plus one is the bind position used by both bindValues. DbId is the only property flagged
         * as primary key, and it maps to the "_id" column.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        /**
         * Ordinals 1 to 40 all use boxed or String types, so each of these fields may be null.
         * bindValues skips a null one, leaving its column NULL, and readEntity turns a NULL column
         * back into null through its isNull check.
         */
        public final static Property MeasureId = new Property(1, String.class, "measureId", false, "MEASURE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        /**
         * TimeStamp is the only field besides DbId held as Long. It is bound with bindLong and
         * read with getLong, so the full 64-bit value survives the round trip, unlike the Integer
         * fields, which are read back with getInt.
         */
        public final static Property TimeStamp = new Property(3, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Birthday = new Property(4, String.class, "birthday", false, "BIRTHDAY");
        /**
         * Integer properties such as Gender map to INTEGER columns. bindLong widens the value to
         * long on the way in and getInt narrows it on the way out, which loses nothing for a value
         * that started as an int.
         */
        public final static Property Gender = new Property(5, Integer.class, "gender", false, "GENDER");
        /**
         * Double properties map to REAL columns and pass through bindDouble and getDouble, so a
         * stored value keeps its double precision in both directions.
         */
        public final static Property Height = new Property(6, Double.class, "height", false, "HEIGHT");
        public final static Property PersonType = new Property(7, Integer.class, "personType", false, "PERSON_TYPE");
        public final static Property ScaleName = new Property(8, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property InternalModel = new Property(9, String.class, "internalModel", false, "INTERNAL_MODEL");
        public final static Property Mac = new Property(10, String.class, "mac", false, "MAC");
        public final static Property Method = new Property(11, Integer.class, "method", false, "METHOD");
        public final static Property Parameter = new Property(12, String.class, "parameter", false, "PARAMETER");
        public final static Property Resistance = new Property(13, Integer.class, "resistance", false, "RESISTANCE");
        public final static Property SecResistance = new Property(14, Integer.class, "secResistance", false, "SEC_RESISTANCE");
        public final static Property ActualResistance = new Property(15, Integer.class, "actualResistance", false, "ACTUAL_RESISTANCE");
        public final static Property ActualSecResistance = new Property(16, Integer.class, "actualSecResistance", false, "ACTUAL_SEC_RESISTANCE");
        public final static Property Weight = new Property(17, Double.class, "weight", false, "WEIGHT");
        public final static Property Bmi = new Property(18, Double.class, "bmi", false, "BMI");
        public final static Property Bmr = new Property(19, Double.class, "bmr", false, "BMR");
        public final static Property BodyShape = new Property(20, Integer.class, "bodyShape", false, "BODY_SHAPE");
        public final static Property Bodyage = new Property(21, Integer.class, "bodyage", false, "BODYAGE");
        public final static Property Bodyfat = new Property(22, Double.class, "bodyfat", false, "BODYFAT");
        public final static Property HeartRate = new Property(23, Integer.class, "heartRate", false, "HEART_RATE");
        public final static Property CardiacIndex = new Property(24, Double.class, "cardiacIndex", false, "CARDIAC_INDEX");
        public final static Property FatFreeWeight = new Property(25, Double.class, "fatFreeWeight", false, "FAT_FREE_WEIGHT");
        public final static Property Muscle = new Property(26, Double.class, "muscle", false, "MUSCLE");
        public final static Property Protein = new Property(27, Double.class, "protein", false, "PROTEIN");
        public final static Property Sinew = new Property(28, Double.class, "sinew", false, "SINEW");
        public final static Property Bone = new Property(29, Double.class, "bone", false, "BONE");
        public final static Property Subfat = new Property(30, Double.class, "subfat", false, "SUBFAT");
        public final static Property Visfat = new Property(31, Integer.class, "visfat", false, "VISFAT");
        public final static Property Water = new Property(32, Double.class, "water", false, "WATER");
        public final static Property PregnantFlag = new Property(33, Integer.class, "pregnantFlag", false, "PREGNANT_FLAG");
        public final static Property LeftWeight = new Property(34, Double.class, "leftWeight", false, "LEFT_WEIGHT");
        public final static Property Remark = new Property(35, String.class, "remark", false, "REMARK");
        public final static Property IsUpload = new Property(36, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property IsUploadGoogleFit = new Property(37, Integer.class, "isUploadGoogleFit", false, "IS_UPLOAD_GOOGLE_FIT");
        public final static Property IsUploadFitbitWeight = new Property(38, Integer.class, "isUploadFitbitWeight", false, "IS_UPLOAD_FITBIT_WEIGHT");
        public final static Property IsUploadFitbitBodyfat = new Property(39, Integer.class, "isUploadFitbitBodyfat", false, "IS_UPLOAD_FITBIT_BODYFAT");
        public final static Property IsUploadSamsungHealth = new Property(40, Integer.class, "isUploadSamsungHealth", false, "IS_UPLOAD_SAMSUNG_HEALTH");
        /**
         * From ordinal 41 through 60 the type is primitive double.class rather than Double.class.
         * These fields cannot hold null, and their columns are declared REAL NOT NULL. bindValues
         * binds them without a null check, and readEntity reads them without calling isNull.
         */
        public final static Property BodyFatLeftArm = new Property(41, double.class, "bodyFatLeftArm", false, "BODY_FAT_LEFT_ARM");
        public final static Property BodyFatLeftLeg = new Property(42, double.class, "bodyFatLeftLeg", false, "BODY_FAT_LEFT_LEG");
        public final static Property BodyFatRightArm = new Property(43, double.class, "bodyFatRightArm", false, "BODY_FAT_RIGHT_ARM");
        public final static Property BodyFatRightLeg = new Property(44, double.class, "bodyFatRightLeg", false, "BODY_FAT_RIGHT_LEG");
        public final static Property BodyFatTrunk = new Property(45, double.class, "bodyFatTrunk", false, "BODY_FAT_TRUNK");
        public final static Property SinewLeftArm = new Property(46, double.class, "sinewLeftArm", false, "SINEW_LEFT_ARM");
        public final static Property SinewLeftLeg = new Property(47, double.class, "sinewLeftLeg", false, "SINEW_LEFT_LEG");
        public final static Property SinewRightArm = new Property(48, double.class, "sinewRightArm", false, "SINEW_RIGHT_ARM");
        public final static Property SinewRightLeg = new Property(49, double.class, "sinewRightLeg", false, "SINEW_RIGHT_LEG");
        public final static Property SinewTrunk = new Property(50, double.class, "sinewTrunk", false, "SINEW_TRUNK");
        public final static Property Resistance20LeftArm = new Property(51, double.class, "resistance20LeftArm", false, "RESISTANCE20_LEFT_ARM");
        public final static Property Resistance20LeftLeg = new Property(52, double.class, "resistance20LeftLeg", false, "RESISTANCE20_LEFT_LEG");
        public final static Property Resistance20RightArm = new Property(53, double.class, "resistance20RightArm", false, "RESISTANCE20_RIGHT_ARM");
        public final static Property Resistance20RightLeg = new Property(54, double.class, "resistance20RightLeg", false, "RESISTANCE20_RIGHT_LEG");
        public final static Property Resistance20Trunk = new Property(55, double.class, "resistance20Trunk", false, "RESISTANCE20_TRUNK");
        public final static Property Resistance100LeftArm = new Property(56, double.class, "resistance100LeftArm", false, "RESISTANCE100_LEFT_ARM");
        public final static Property Resistance100LeftLeg = new Property(57, double.class, "resistance100LeftLeg", false, "RESISTANCE100_LEFT_LEG");
        public final static Property Resistance100RightArm = new Property(58, double.class, "resistance100RightArm", false, "RESISTANCE100_RIGHT_ARM");
        public final static Property Resistance100RightLeg = new Property(59, double.class, "resistance100RightLeg", false, "RESISTANCE100_RIGHT_LEG");
        public final static Property Resistance100Trunk = new Property(60, double.class, "resistance100Trunk", false, "RESISTANCE100_TRUNK");
        /**
         * OriginResistances is the only nullable property between ordinals 41 and 75. It breaks
         * the primitive run, so both bindValues overloads guard it with a null check at bind
         * position 62, while its neighbours are bound directly.
         */
        public final static Property OriginResistances = new Property(61, String.class, "originResistances", false, "ORIGIN_RESISTANCES");
        /**
         * MeaCategory and AccuracyFlag use int.class and map to INTEGER NOT NULL. Score and the
         * following fields through Stature at ordinal 75 use double.class and map to REAL NOT
         * NULL. Because these cannot be null, a Java default of 0 or 0.0 is stored as an ordinary
         * value and cannot be told apart from a real zero once read back.
         */
        public final static Property MeaCategory = new Property(62, int.class, "meaCategory", false, "MEA_CATEGORY");
        public final static Property Score = new Property(63, double.class, "score", false, "SCORE");
        public final static Property AccuracyFlag = new Property(64, int.class, "accuracyFlag", false, "ACCURACY_FLAG");
        public final static Property SeaWaist = new Property(65, double.class, "seaWaist", false, "SEA_WAIST");
        public final static Property SeaHip = new Property(66, double.class, "seaHip", false, "SEA_HIP");
        public final static Property SeaWhrValue = new Property(67, double.class, "seaWhrValue", false, "SEA_WHR_VALUE");
        public final static Property SeaChest = new Property(68, double.class, "seaChest", false, "SEA_CHEST");
        public final static Property SeaAbdomen = new Property(69, double.class, "seaAbdomen", false, "SEA_ABDOMEN");
        public final static Property SeaNeck = new Property(70, double.class, "seaNeck", false, "SEA_NECK");
        public final static Property SeaLeftArm = new Property(71, double.class, "seaLeftArm", false, "SEA_LEFT_ARM");
        public final static Property SeaRightArm = new Property(72, double.class, "seaRightArm", false, "SEA_RIGHT_ARM");
        public final static Property SeaLeftThigh = new Property(73, double.class, "seaLeftThigh", false, "SEA_LEFT_THIGH");
        public final static Property SeaRightThigh = new Property(74, double.class, "seaRightThigh", false, "SEA_RIGHT_THIGH");
        public final static Property Stature = new Property(75, double.class, "stature", false, "STATURE");
        /**
         * From ordinal 76 the properties are nullable again: DeviceUserInfo is a String, and
         * IsUploadHealthConnect and MeasureModeFlags are Integer. As a result, none of the three
         * trailing columns carries NOT NULL.
         */
        public final static Property DeviceUserInfo = new Property(76, String.class, "deviceUserInfo", false, "DEVICE_USER_INFO");
        public final static Property IsUploadHealthConnect = new Property(77, Integer.class, "isUploadHealthConnect", false, "IS_UPLOAD_HEALTH_CONNECT");
        /**
         * 78 is the highest ordinal, giving 79 columns in total. A new property would take ordinal
         * 79 and bind position 80. It would also need a matching column in createTable, matching
         * binds in both bindValues, and matching reads in both readEntity methods.
         */
        public final static Property MeasureModeFlags = new Property(78, Integer.class, "measureModeFlags", false, "MEASURE_MODE_FLAGS");
    }

    /**
     * The config supplies the table name, column list and statements the base class works with.
     * This constructor passes no session to the base class.
     */
    public MeasureDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Works like the single-argument constructor, but also hands the session to the base class
     * along with the config.
     */
    public MeasureDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true and a MEASURE_DATA table already present, SQLite leaves the
        // existing table untouched even if its columns differ from the list below. A column added
        // here therefore reaches only a freshly created table. With false, an existing table makes
        // the statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id makes SQLite hand out row ids that keep rising and are not reused
        // after a delete. An insert with NULL in _id receives the next one, which
        // updateKeyAfterInsert then copies into the entity. NOT NULL appears only on the 34
        // columns backed by primitive fields, ordinals 41 to 60 and 62 to 75.
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"MEASURE_ID\" TEXT," + // 1: measureId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"TIME_STAMP\" INTEGER," + // 3: timeStamp
                "\"BIRTHDAY\" TEXT," + // 4: birthday
                "\"GENDER\" INTEGER," + // 5: gender
                "\"HEIGHT\" REAL," + // 6: height
                "\"PERSON_TYPE\" INTEGER," + // 7: personType
                "\"SCALE_NAME\" TEXT," + // 8: scaleName
                "\"INTERNAL_MODEL\" TEXT," + // 9: internalModel
                "\"MAC\" TEXT," + // 10: mac
                "\"METHOD\" INTEGER," + // 11: method
                "\"PARAMETER\" TEXT," + // 12: parameter
                "\"RESISTANCE\" INTEGER," + // 13: resistance
                "\"SEC_RESISTANCE\" INTEGER," + // 14: secResistance
                "\"ACTUAL_RESISTANCE\" INTEGER," + // 15: actualResistance
                "\"ACTUAL_SEC_RESISTANCE\" INTEGER," + // 16: actualSecResistance
                "\"WEIGHT\" REAL," + // 17: weight
                "\"BMI\" REAL," + // 18: bmi
                "\"BMR\" REAL," + // 19: bmr
                "\"BODY_SHAPE\" INTEGER," + // 20: bodyShape
                "\"BODYAGE\" INTEGER," + // 21: bodyage
                "\"BODYFAT\" REAL," + // 22: bodyfat
                "\"HEART_RATE\" INTEGER," + // 23: heartRate
                "\"CARDIAC_INDEX\" REAL," + // 24: cardiacIndex
                "\"FAT_FREE_WEIGHT\" REAL," + // 25: fatFreeWeight
                "\"MUSCLE\" REAL," + // 26: muscle
                "\"PROTEIN\" REAL," + // 27: protein
                "\"SINEW\" REAL," + // 28: sinew
                "\"BONE\" REAL," + // 29: bone
                "\"SUBFAT\" REAL," + // 30: subfat
                "\"VISFAT\" INTEGER," + // 31: visfat
                "\"WATER\" REAL," + // 32: water
                "\"PREGNANT_FLAG\" INTEGER," + // 33: pregnantFlag
                "\"LEFT_WEIGHT\" REAL," + // 34: leftWeight
                "\"REMARK\" TEXT," + // 35: remark
                "\"IS_UPLOAD\" INTEGER," + // 36: isUpload
                "\"IS_UPLOAD_GOOGLE_FIT\" INTEGER," + // 37: isUploadGoogleFit
                "\"IS_UPLOAD_FITBIT_WEIGHT\" INTEGER," + // 38: isUploadFitbitWeight
                "\"IS_UPLOAD_FITBIT_BODYFAT\" INTEGER," + // 39: isUploadFitbitBodyfat
                "\"IS_UPLOAD_SAMSUNG_HEALTH\" INTEGER," + // 40: isUploadSamsungHealth
                "\"BODY_FAT_LEFT_ARM\" REAL NOT NULL ," + // 41: bodyFatLeftArm
                "\"BODY_FAT_LEFT_LEG\" REAL NOT NULL ," + // 42: bodyFatLeftLeg
                "\"BODY_FAT_RIGHT_ARM\" REAL NOT NULL ," + // 43: bodyFatRightArm
                "\"BODY_FAT_RIGHT_LEG\" REAL NOT NULL ," + // 44: bodyFatRightLeg
                "\"BODY_FAT_TRUNK\" REAL NOT NULL ," + // 45: bodyFatTrunk
                "\"SINEW_LEFT_ARM\" REAL NOT NULL ," + // 46: sinewLeftArm
                "\"SINEW_LEFT_LEG\" REAL NOT NULL ," + // 47: sinewLeftLeg
                "\"SINEW_RIGHT_ARM\" REAL NOT NULL ," + // 48: sinewRightArm
                "\"SINEW_RIGHT_LEG\" REAL NOT NULL ," + // 49: sinewRightLeg
                "\"SINEW_TRUNK\" REAL NOT NULL ," + // 50: sinewTrunk
                "\"RESISTANCE20_LEFT_ARM\" REAL NOT NULL ," + // 51: resistance20LeftArm
                "\"RESISTANCE20_LEFT_LEG\" REAL NOT NULL ," + // 52: resistance20LeftLeg
                "\"RESISTANCE20_RIGHT_ARM\" REAL NOT NULL ," + // 53: resistance20RightArm
                "\"RESISTANCE20_RIGHT_LEG\" REAL NOT NULL ," + // 54: resistance20RightLeg
                "\"RESISTANCE20_TRUNK\" REAL NOT NULL ," + // 55: resistance20Trunk
                "\"RESISTANCE100_LEFT_ARM\" REAL NOT NULL ," + // 56: resistance100LeftArm
                "\"RESISTANCE100_LEFT_LEG\" REAL NOT NULL ," + // 57: resistance100LeftLeg
                "\"RESISTANCE100_RIGHT_ARM\" REAL NOT NULL ," + // 58: resistance100RightArm
                "\"RESISTANCE100_RIGHT_LEG\" REAL NOT NULL ," + // 59: resistance100RightLeg
                "\"RESISTANCE100_TRUNK\" REAL NOT NULL ," + // 60: resistance100Trunk
                "\"ORIGIN_RESISTANCES\" TEXT," + // 61: originResistances
                "\"MEA_CATEGORY\" INTEGER NOT NULL ," + // 62: meaCategory
                "\"SCORE\" REAL NOT NULL ," + // 63: score
                "\"ACCURACY_FLAG\" INTEGER NOT NULL ," + // 64: accuracyFlag
                "\"SEA_WAIST\" REAL NOT NULL ," + // 65: seaWaist
                "\"SEA_HIP\" REAL NOT NULL ," + // 66: seaHip
                "\"SEA_WHR_VALUE\" REAL NOT NULL ," + // 67: seaWhrValue
                "\"SEA_CHEST\" REAL NOT NULL ," + // 68: seaChest
                "\"SEA_ABDOMEN\" REAL NOT NULL ," + // 69: seaAbdomen
                "\"SEA_NECK\" REAL NOT NULL ," + // 70: seaNeck
                "\"SEA_LEFT_ARM\" REAL NOT NULL ," + // 71: seaLeftArm
                "\"SEA_RIGHT_ARM\" REAL NOT NULL ," + // 72: seaRightArm
                "\"SEA_LEFT_THIGH\" REAL NOT NULL ," + // 73: seaLeftThigh
                "\"SEA_RIGHT_THIGH\" REAL NOT NULL ," + // 74: seaRightThigh
                "\"STATURE\" REAL NOT NULL ," + // 75: stature
                "\"DEVICE_USER_INFO\" TEXT," + // 76: deviceUserInfo
                "\"IS_UPLOAD_HEALTH_CONNECT\" INTEGER," + // 77: isUploadHealthConnect
                "\"MEASURE_MODE_FLAGS\" INTEGER);"); // 78: measureModeFlags
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no table present, the DROP statement fails with an SQL error;
        // with true it does nothing in that case. The quoted name must match the one used in
        // createTable exactly.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURE_DATA\"";
        // Every stored measurement row goes with the table, so a later createTable call starts
        // from an empty table.
        db.execSQL(sql);
    }

    /**
     * Binds every field of entity to stmt at position ordinal plus one. This must stay
     * field-for-field identical to the SQLiteStatement bindValues and in step with both readEntity methods. A shifted position
     * would store values in the wrong columns without any error.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasureData entity) {
        // The base class reuses its prepared statements across entities. Without this clear, a
        // field skipped below because it is null would keep the previous entity's value at its
        // position instead of becoming NULL.
        stmt.clearBindings();

        // Leaving position 1 unbound stores NULL in _id, which SQLite replaces with a fresh row id
        // on insert. For example, if the largest id ever used is 41, the new row gets 42, and
        // updateKeyAfterInsert writes 42 back into dbId. A non-null dbId is bound as given, so
        // inserting an entity whose id already exists fails or replaces the row, depending on the
        // statement the base class chose.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String measureId = entity.getMeasureId();
        if (measureId != null) {
            stmt.bindString(2, measureId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(4, timeStamp);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }

        // The Integer is unboxed and widened to long for bindLong. For example, a gender of 1 is
        // stored as INTEGER 1 and comes back through getInt as 1.
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(6, gender);
        }

        // The null check is required, not just tidy: unboxing a null Double for bindDouble would
        // throw a NullPointerException. Skipping the bind instead leaves position 7 NULL rather
        // than 0.0, and readEntity restores it as null.
        Double height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(7, height);
        }

        Integer personType = entity.getPersonType();
        if (personType != null) {
            stmt.bindLong(8, personType);
        }

        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(9, scaleName);
        }

        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(10, internalModel);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(11, mac);
        }

        Integer method = entity.getMethod();
        if (method != null) {
            stmt.bindLong(12, method);
        }

        String parameter = entity.getParameter();
        if (parameter != null) {
            stmt.bindString(13, parameter);
        }

        Integer resistance = entity.getResistance();
        if (resistance != null) {
            stmt.bindLong(14, resistance);
        }

        Integer secResistance = entity.getSecResistance();
        if (secResistance != null) {
            stmt.bindLong(15, secResistance);
        }

        Integer actualResistance = entity.getActualResistance();
        if (actualResistance != null) {
            stmt.bindLong(16, actualResistance);
        }

        Integer actualSecResistance = entity.getActualSecResistance();
        if (actualSecResistance != null) {
            stmt.bindLong(17, actualSecResistance);
        }

        // Position 18 is weight's ordinal 17 plus one. Swapping two of these literals, say 18 and
        // 19, would store weight in BMI and BMI in WEIGHT with no error, because both columns are
        // REAL.
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(18, weight);
        }

        Double bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindDouble(19, bmi);
        }

        Double bmr = entity.getBmr();
        if (bmr != null) {
            stmt.bindDouble(20, bmr);
        }

        Integer bodyShape = entity.getBodyShape();
        if (bodyShape != null) {
            stmt.bindLong(21, bodyShape);
        }

        Integer bodyage = entity.getBodyage();
        if (bodyage != null) {
            stmt.bindLong(22, bodyage);
        }

        Double bodyfat = entity.getBodyfat();
        if (bodyfat != null) {
            stmt.bindDouble(23, bodyfat);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(24, heartRate);
        }

        Double cardiacIndex = entity.getCardiacIndex();
        if (cardiacIndex != null) {
            stmt.bindDouble(25, cardiacIndex);
        }

        Double fatFreeWeight = entity.getFatFreeWeight();
        if (fatFreeWeight != null) {
            stmt.bindDouble(26, fatFreeWeight);
        }

        Double muscle = entity.getMuscle();
        if (muscle != null) {
            stmt.bindDouble(27, muscle);
        }

        Double protein = entity.getProtein();
        if (protein != null) {
            stmt.bindDouble(28, protein);
        }

        Double sinew = entity.getSinew();
        if (sinew != null) {
            stmt.bindDouble(29, sinew);
        }

        Double bone = entity.getBone();
        if (bone != null) {
            stmt.bindDouble(30, bone);
        }

        Double subfat = entity.getSubfat();
        if (subfat != null) {
            stmt.bindDouble(31, subfat);
        }

        Integer visfat = entity.getVisfat();
        if (visfat != null) {
            stmt.bindLong(32, visfat);
        }

        Double water = entity.getWater();
        if (water != null) {
            stmt.bindDouble(33, water);
        }

        Integer pregnantFlag = entity.getPregnantFlag();
        if (pregnantFlag != null) {
            stmt.bindLong(34, pregnantFlag);
        }

        Double leftWeight = entity.getLeftWeight();
        if (leftWeight != null) {
            stmt.bindDouble(35, leftWeight);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(36, remark);
        }

        // The upload flags at positions 37 to 41 follow the same rule. A null flag is stored as
        // NULL and a 0 as INTEGER 0, so code reading them back can tell an unset flag from a zero
        // one.
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(37, isUpload);
        }

        Integer isUploadGoogleFit = entity.getIsUploadGoogleFit();
        if (isUploadGoogleFit != null) {
            stmt.bindLong(38, isUploadGoogleFit);
        }

        Integer isUploadFitbitWeight = entity.getIsUploadFitbitWeight();
        if (isUploadFitbitWeight != null) {
            stmt.bindLong(39, isUploadFitbitWeight);
        }

        Integer isUploadFitbitBodyfat = entity.getIsUploadFitbitBodyfat();
        if (isUploadFitbitBodyfat != null) {
            stmt.bindLong(40, isUploadFitbitBodyfat);
        }

        Integer isUploadSamsungHealth = entity.getIsUploadSamsungHealth();
        if (isUploadSamsungHealth != null) {
            stmt.bindLong(41, isUploadSamsungHealth);
        }
        // From here to position 61, the fields are declared as primitive double in Properties.
        // Each value is therefore bound with no null check, and every NOT NULL column always
        // receives a number. For example, bind position 42 is ordinal 41, BODY_FAT_LEFT_ARM, and
        // position 61 is ordinal 60, RESISTANCE100_TRUNK.
        stmt.bindDouble(42, entity.getBodyFatLeftArm());
        stmt.bindDouble(43, entity.getBodyFatLeftLeg());
        stmt.bindDouble(44, entity.getBodyFatRightArm());
        stmt.bindDouble(45, entity.getBodyFatRightLeg());
        stmt.bindDouble(46, entity.getBodyFatTrunk());
        stmt.bindDouble(47, entity.getSinewLeftArm());
        stmt.bindDouble(48, entity.getSinewLeftLeg());
        stmt.bindDouble(49, entity.getSinewRightArm());
        stmt.bindDouble(50, entity.getSinewRightLeg());
        stmt.bindDouble(51, entity.getSinewTrunk());
        stmt.bindDouble(52, entity.getResistance20LeftArm());
        stmt.bindDouble(53, entity.getResistance20LeftLeg());
        stmt.bindDouble(54, entity.getResistance20RightArm());
        stmt.bindDouble(55, entity.getResistance20RightLeg());
        stmt.bindDouble(56, entity.getResistance20Trunk());
        stmt.bindDouble(57, entity.getResistance100LeftArm());
        stmt.bindDouble(58, entity.getResistance100LeftLeg());
        stmt.bindDouble(59, entity.getResistance100RightArm());
        stmt.bindDouble(60, entity.getResistance100RightLeg());
        stmt.bindDouble(61, entity.getResistance100Trunk());

        // Bound at 62 only when non-null. When it is null, the clearBindings call at the top has
        // already left position 62 as NULL, which the column allows because ORIGIN_RESISTANCES has
        // no NOT NULL.
        String originResistances = entity.getOriginResistances();
        if (originResistances != null) {
            stmt.bindString(62, originResistances);
        }
        // meaCategory and accuracyFlag are int values widened for bindLong, and score sits between
        // them at 64 as a double. Because positions 63, 64 and 65 alternate types, a shifted index
        // would put a long into a REAL column or the reverse. SQLite would still accept it without
        // complaint.
        stmt.bindLong(63, entity.getMeaCategory());
        stmt.bindDouble(64, entity.getScore());
        stmt.bindLong(65, entity.getAccuracyFlag());
        // Positions 66 to 76 bind the eleven double fields of ordinals 65 to 75 unconditionally.
        // This run ends with stature, the last column declared NOT NULL.
        stmt.bindDouble(66, entity.getSeaWaist());
        stmt.bindDouble(67, entity.getSeaHip());
        stmt.bindDouble(68, entity.getSeaWhrValue());
        stmt.bindDouble(69, entity.getSeaChest());
        stmt.bindDouble(70, entity.getSeaAbdomen());
        stmt.bindDouble(71, entity.getSeaNeck());
        stmt.bindDouble(72, entity.getSeaLeftArm());
        stmt.bindDouble(73, entity.getSeaRightArm());
        stmt.bindDouble(74, entity.getSeaLeftThigh());
        stmt.bindDouble(75, entity.getSeaRightThigh());
        stmt.bindDouble(76, entity.getStature());

        // From position 77 the guarded pattern returns for the three nullable trailing fields.
        String deviceUserInfo = entity.getDeviceUserInfo();
        if (deviceUserInfo != null) {
            stmt.bindString(77, deviceUserInfo);
        }

        Integer isUploadHealthConnect = entity.getIsUploadHealthConnect();
        if (isUploadHealthConnect != null) {
            stmt.bindLong(78, isUploadHealthConnect);
        }

        // Position 79 is the last column. For an update, the base class binds the key from getKey
        // right after this, at the column count plus one, which is 80. It uses that key in the
        // WHERE clause on _id, so a new column would move the key to 81 without any change here.
        Integer measureModeFlags = entity.getMeasureModeFlags();
        if (measureModeFlags != null) {
            stmt.bindLong(79, measureModeFlags);
        }
    }

    /**
     * Same bindings as the DatabaseStatement bindValues, but for a raw SQLiteStatement. Any change made to one must be made to
     * the other. Otherwise rows written through the two paths would differ column by column.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasureData entity) {
        // Cleared for the same reason as above: skipped nullable fields must become NULL, not keep
        // earlier values.
        stmt.clearBindings();

        // SQLiteStatement from the Android framework takes the same 1-based indexes as
        // DatabaseStatement, so every position below must equal the one in the first overload. The
        // base class picks one overload or the other depending on the kind of statement it holds.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        // The guard matters for strings as well. SQLiteStatement's bindString rejects a null value
        // with an IllegalArgumentException, so leaving the index unbound is the only way NULL gets
        // stored here.
        String measureId = entity.getMeasureId();
        if (measureId != null) {
            stmt.bindString(2, measureId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(4, timeStamp);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(5, birthday);
        }

        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(6, gender);
        }

        Double height = entity.getHeight();
        if (height != null) {
            stmt.bindDouble(7, height);
        }

        Integer personType = entity.getPersonType();
        if (personType != null) {
            stmt.bindLong(8, personType);
        }

        String scaleName = entity.getScaleName();
        if (scaleName != null) {
            stmt.bindString(9, scaleName);
        }

        String internalModel = entity.getInternalModel();
        if (internalModel != null) {
            stmt.bindString(10, internalModel);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(11, mac);
        }

        Integer method = entity.getMethod();
        if (method != null) {
            stmt.bindLong(12, method);
        }

        String parameter = entity.getParameter();
        if (parameter != null) {
            stmt.bindString(13, parameter);
        }

        Integer resistance = entity.getResistance();
        if (resistance != null) {
            stmt.bindLong(14, resistance);
        }

        Integer secResistance = entity.getSecResistance();
        if (secResistance != null) {
            stmt.bindLong(15, secResistance);
        }

        Integer actualResistance = entity.getActualResistance();
        if (actualResistance != null) {
            stmt.bindLong(16, actualResistance);
        }

        Integer actualSecResistance = entity.getActualSecResistance();
        if (actualSecResistance != null) {
            stmt.bindLong(17, actualSecResistance);
        }

        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(18, weight);
        }

        Double bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindDouble(19, bmi);
        }

        Double bmr = entity.getBmr();
        if (bmr != null) {
            stmt.bindDouble(20, bmr);
        }

        Integer bodyShape = entity.getBodyShape();
        if (bodyShape != null) {
            stmt.bindLong(21, bodyShape);
        }

        Integer bodyage = entity.getBodyage();
        if (bodyage != null) {
            stmt.bindLong(22, bodyage);
        }

        Double bodyfat = entity.getBodyfat();
        if (bodyfat != null) {
            stmt.bindDouble(23, bodyfat);
        }

        Integer heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindLong(24, heartRate);
        }

        Double cardiacIndex = entity.getCardiacIndex();
        if (cardiacIndex != null) {
            stmt.bindDouble(25, cardiacIndex);
        }

        Double fatFreeWeight = entity.getFatFreeWeight();
        if (fatFreeWeight != null) {
            stmt.bindDouble(26, fatFreeWeight);
        }

        Double muscle = entity.getMuscle();
        if (muscle != null) {
            stmt.bindDouble(27, muscle);
        }

        Double protein = entity.getProtein();
        if (protein != null) {
            stmt.bindDouble(28, protein);
        }

        Double sinew = entity.getSinew();
        if (sinew != null) {
            stmt.bindDouble(29, sinew);
        }

        Double bone = entity.getBone();
        if (bone != null) {
            stmt.bindDouble(30, bone);
        }

        Double subfat = entity.getSubfat();
        if (subfat != null) {
            stmt.bindDouble(31, subfat);
        }

        Integer visfat = entity.getVisfat();
        if (visfat != null) {
            stmt.bindLong(32, visfat);
        }

        Double water = entity.getWater();
        if (water != null) {
            stmt.bindDouble(33, water);
        }

        Integer pregnantFlag = entity.getPregnantFlag();
        if (pregnantFlag != null) {
            stmt.bindLong(34, pregnantFlag);
        }

        Double leftWeight = entity.getLeftWeight();
        if (leftWeight != null) {
            stmt.bindDouble(35, leftWeight);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(36, remark);
        }

        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(37, isUpload);
        }

        Integer isUploadGoogleFit = entity.getIsUploadGoogleFit();
        if (isUploadGoogleFit != null) {
            stmt.bindLong(38, isUploadGoogleFit);
        }

        Integer isUploadFitbitWeight = entity.getIsUploadFitbitWeight();
        if (isUploadFitbitWeight != null) {
            stmt.bindLong(39, isUploadFitbitWeight);
        }

        Integer isUploadFitbitBodyfat = entity.getIsUploadFitbitBodyfat();
        if (isUploadFitbitBodyfat != null) {
            stmt.bindLong(40, isUploadFitbitBodyfat);
        }

        Integer isUploadSamsungHealth = entity.getIsUploadSamsungHealth();
        if (isUploadSamsungHealth != null) {
            stmt.bindLong(41, isUploadSamsungHealth);
        }
        // Same run as positions 42 to 61 in the first overload. Comparing the two overloads line
        // by line, each getter must sit at an identical index.
        stmt.bindDouble(42, entity.getBodyFatLeftArm());
        stmt.bindDouble(43, entity.getBodyFatLeftLeg());
        stmt.bindDouble(44, entity.getBodyFatRightArm());
        stmt.bindDouble(45, entity.getBodyFatRightLeg());
        stmt.bindDouble(46, entity.getBodyFatTrunk());
        stmt.bindDouble(47, entity.getSinewLeftArm());
        stmt.bindDouble(48, entity.getSinewLeftLeg());
        stmt.bindDouble(49, entity.getSinewRightArm());
        stmt.bindDouble(50, entity.getSinewRightLeg());
        stmt.bindDouble(51, entity.getSinewTrunk());
        stmt.bindDouble(52, entity.getResistance20LeftArm());
        stmt.bindDouble(53, entity.getResistance20LeftLeg());
        stmt.bindDouble(54, entity.getResistance20RightArm());
        stmt.bindDouble(55, entity.getResistance20RightLeg());
        stmt.bindDouble(56, entity.getResistance20Trunk());
        stmt.bindDouble(57, entity.getResistance100LeftArm());
        stmt.bindDouble(58, entity.getResistance100LeftLeg());
        stmt.bindDouble(59, entity.getResistance100RightArm());
        stmt.bindDouble(60, entity.getResistance100RightLeg());
        stmt.bindDouble(61, entity.getResistance100Trunk());

        String originResistances = entity.getOriginResistances();
        if (originResistances != null) {
            stmt.bindString(62, originResistances);
        }
        // Same mixed long, double, long sequence at 63, 64 and 65 as in the first overload,
        // followed by the eleven doubles up to position 76.
        stmt.bindLong(63, entity.getMeaCategory());
        stmt.bindDouble(64, entity.getScore());
        stmt.bindLong(65, entity.getAccuracyFlag());
        stmt.bindDouble(66, entity.getSeaWaist());
        stmt.bindDouble(67, entity.getSeaHip());
        stmt.bindDouble(68, entity.getSeaWhrValue());
        stmt.bindDouble(69, entity.getSeaChest());
        stmt.bindDouble(70, entity.getSeaAbdomen());
        stmt.bindDouble(71, entity.getSeaNeck());
        stmt.bindDouble(72, entity.getSeaLeftArm());
        stmt.bindDouble(73, entity.getSeaRightArm());
        stmt.bindDouble(74, entity.getSeaLeftThigh());
        stmt.bindDouble(75, entity.getSeaRightThigh());
        stmt.bindDouble(76, entity.getStature());

        String deviceUserInfo = entity.getDeviceUserInfo();
        if (deviceUserInfo != null) {
            stmt.bindString(77, deviceUserInfo);
        }

        Integer isUploadHealthConnect = entity.getIsUploadHealthConnect();
        if (isUploadHealthConnect != null) {
            stmt.bindLong(78, isUploadHealthConnect);
        }

        // Last bind at 79, matching the first overload. The base class appends the key at position
        // 80 for updates in either case.
        Integer measureModeFlags = entity.getMeasureModeFlags();
        if (measureModeFlags != null) {
            stmt.bindLong(79, measureModeFlags);
        }
    }

    /**
     * The base class calls this with the row id SQLite returned for the insert. Because _id is
     * INTEGER PRIMARY KEY, that row id is the _id value itself, so storing it in dbId makes the
     * entity match its row. Returning it gives the base class the key it registers the entity
     * under. For example, a rowId of 42 sets dbId to 42 and returns 42L.
     */
    @Override
    protected final Long updateKeyAfterInsert(MeasureData entity, long rowId) {
        entity.setDbId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one not yet inserted, so the result alone cannot
     * tell these cases apart. The base class uses this key for the WHERE _id position on update
     * and for finding the entity among those it already holds.
     */
    @Override
    public Long getKey(MeasureData entity) {
        if (entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so it must not be called with null. A false result
     * means dbId is still null, meaning neither updateKeyAfterInsert nor a caller has given it a
     * row id yet. The base class's save uses this to choose insert over update.
     */
    @Override
    public boolean hasKey(MeasureData entity) {
        return entity.getDbId() != null;
    }

    /**
     * Reads only the _id column at the given offset. This lets the base class look up an entity it
     * already holds by key before reading the other 78 columns. Returns null when that column is
     * NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Returns true unconditionally. Entities of this class do get their fields written back after
     * creation, through updateKeyAfterInsert and the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new MeasureData from one cursor row, passing all 79 columns positionally to the
     * constructor, so the argument order must match that constructor's parameters. The 45 nullable
     * columns (0 to 40, 61 and 76 to 78) are checked with isNull first; the NOT NULL ones are read
     * directly. The offset shifts every column: with offset 5, dbId comes from column 5 and
     * measureModeFlags from column 83, as when these columns follow another table's in a joined
     * row.
     */
    @Override
    @SuppressWarnings("Duplicates")
    public MeasureData readEntity(Cursor cursor, int offset) {
        // Each nullable read keeps the difference between an absent value and zero. A row whose
        // WEIGHT is NULL yields a null weight, not 0.0, whereas a NOT NULL column such as SCORE is
        // passed straight to a primitive parameter.
        MeasureData entity = new MeasureData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // measureId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timeStamp
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // birthday
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // gender
                cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // height
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // personType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // scaleName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // internalModel
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mac
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // method
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // parameter
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // resistance
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // secResistance
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // actualResistance
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // actualSecResistance
                cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // weight
                cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // bmi
                cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // bmr
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // bodyShape
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // bodyage
                cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // bodyfat
                cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // heartRate
                cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // cardiacIndex
                cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // fatFreeWeight
                cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // muscle
                cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // protein
                cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // sinew
                cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // bone
                cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // subfat
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // visfat
                cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32), // water
                cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // pregnantFlag
                cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34), // leftWeight
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // remark
                cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // isUpload
                cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // isUploadGoogleFit
                cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // isUploadFitbitWeight
                cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // isUploadFitbitBodyfat
                cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // isUploadSamsungHealth
                cursor.getDouble(offset + 41), // bodyFatLeftArm
                cursor.getDouble(offset + 42), // bodyFatLeftLeg
                cursor.getDouble(offset + 43), // bodyFatRightArm
                cursor.getDouble(offset + 44), // bodyFatRightLeg
                cursor.getDouble(offset + 45), // bodyFatTrunk
                cursor.getDouble(offset + 46), // sinewLeftArm
                cursor.getDouble(offset + 47), // sinewLeftLeg
                cursor.getDouble(offset + 48), // sinewRightArm
                cursor.getDouble(offset + 49), // sinewRightLeg
                cursor.getDouble(offset + 50), // sinewTrunk
                cursor.getDouble(offset + 51), // resistance20LeftArm
                cursor.getDouble(offset + 52), // resistance20LeftLeg
                cursor.getDouble(offset + 53), // resistance20RightArm
                cursor.getDouble(offset + 54), // resistance20RightLeg
                cursor.getDouble(offset + 55), // resistance20Trunk
                cursor.getDouble(offset + 56), // resistance100LeftArm
                cursor.getDouble(offset + 57), // resistance100LeftLeg
                cursor.getDouble(offset + 58), // resistance100RightArm
                cursor.getDouble(offset + 59), // resistance100RightLeg
                cursor.getDouble(offset + 60), // resistance100Trunk
                cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // originResistances
                cursor.getInt(offset + 62), // meaCategory
                cursor.getDouble(offset + 63), // score
                cursor.getInt(offset + 64), // accuracyFlag
                cursor.getDouble(offset + 65), // seaWaist
                cursor.getDouble(offset + 66), // seaHip
                cursor.getDouble(offset + 67), // seaWhrValue
                cursor.getDouble(offset + 68), // seaChest
                cursor.getDouble(offset + 69), // seaAbdomen
                cursor.getDouble(offset + 70), // seaNeck
                cursor.getDouble(offset + 71), // seaLeftArm
                cursor.getDouble(offset + 72), // seaRightArm
                cursor.getDouble(offset + 73), // seaLeftThigh
                cursor.getDouble(offset + 74), // seaRightThigh
                cursor.getDouble(offset + 75), // stature
                cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76), // deviceUserInfo
                cursor.isNull(offset + 77) ? null : cursor.getInt(offset + 77), // isUploadHealthConnect
                cursor.isNull(offset + 78) ? null : cursor.getInt(offset + 78) // measureModeFlags
        );
        // A new instance is returned on every call. Refreshing an instance that already exists
        // goes through the three-argument overload below instead.
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row at offset, including dbId, in the
     * same column order as the constructor call above, so the two methods must be changed
     * together. Fields are replaced, not merged, so a NULL column clears a value the entity held
     * before.
     */
    @Override
    @SuppressWarnings("Duplicates")
    public void readEntity(Cursor cursor, MeasureData entity, int offset) {
        // dbId is replaced too, so after the call the entity carries the key of the row that was
        // read, whichever row that was.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMeasureId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimeStamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBirthday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setHeight(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setPersonType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setScaleName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInternalModel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMac(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMethod(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setParameter(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setResistance(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSecResistance(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setActualResistance(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setActualSecResistance(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        // For example, a WEIGHT column holding 70.5 sets weight to 70.5, while NULL sets it to
        // null, discarding whatever the entity held.
        entity.setWeight(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setBmi(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setBmr(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setBodyShape(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setBodyage(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setBodyfat(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setHeartRate(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setCardiacIndex(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setFatFreeWeight(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setMuscle(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setProtein(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setSinew(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setBone(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setSubfat(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setVisfat(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setWater(cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32));
        entity.setPregnantFlag(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setLeftWeight(cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34));
        entity.setRemark(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setIsUpload(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setIsUploadGoogleFit(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setIsUploadFitbitWeight(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setIsUploadFitbitBodyfat(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setIsUploadSamsungHealth(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        // From column offset + 41 to offset + 60, the values go to setters without isNull. This
        // relies on the NOT NULL declaration in createTable to guarantee a number is present.
        entity.setBodyFatLeftArm(cursor.getDouble(offset + 41));
        entity.setBodyFatLeftLeg(cursor.getDouble(offset + 42));
        entity.setBodyFatRightArm(cursor.getDouble(offset + 43));
        entity.setBodyFatRightLeg(cursor.getDouble(offset + 44));
        entity.setBodyFatTrunk(cursor.getDouble(offset + 45));
        entity.setSinewLeftArm(cursor.getDouble(offset + 46));
        entity.setSinewLeftLeg(cursor.getDouble(offset + 47));
        entity.setSinewRightArm(cursor.getDouble(offset + 48));
        entity.setSinewRightLeg(cursor.getDouble(offset + 49));
        entity.setSinewTrunk(cursor.getDouble(offset + 50));
        entity.setResistance20LeftArm(cursor.getDouble(offset + 51));
        entity.setResistance20LeftLeg(cursor.getDouble(offset + 52));
        entity.setResistance20RightArm(cursor.getDouble(offset + 53));
        entity.setResistance20RightLeg(cursor.getDouble(offset + 54));
        entity.setResistance20Trunk(cursor.getDouble(offset + 55));
        entity.setResistance100LeftArm(cursor.getDouble(offset + 56));
        entity.setResistance100LeftLeg(cursor.getDouble(offset + 57));
        entity.setResistance100RightArm(cursor.getDouble(offset + 58));
        entity.setResistance100RightLeg(cursor.getDouble(offset + 59));
        entity.setResistance100Trunk(cursor.getDouble(offset + 60));
        // Column offset + 61 is checked for NULL because ORIGIN_RESISTANCES is the one nullable
        // column among the primitive ones.
        entity.setOriginResistances(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        // meaCategory and accuracyFlag come back through getInt, and the other fields up to
        // stature through getDouble. This mirrors the bindLong and bindDouble calls used for the
        // same positions in bindValues.
        entity.setMeaCategory(cursor.getInt(offset + 62));
        entity.setScore(cursor.getDouble(offset + 63));
        entity.setAccuracyFlag(cursor.getInt(offset + 64));
        entity.setSeaWaist(cursor.getDouble(offset + 65));
        entity.setSeaHip(cursor.getDouble(offset + 66));
        entity.setSeaWhrValue(cursor.getDouble(offset + 67));
        entity.setSeaChest(cursor.getDouble(offset + 68));
        entity.setSeaAbdomen(cursor.getDouble(offset + 69));
        entity.setSeaNeck(cursor.getDouble(offset + 70));
        entity.setSeaLeftArm(cursor.getDouble(offset + 71));
        entity.setSeaRightArm(cursor.getDouble(offset + 72));
        entity.setSeaLeftThigh(cursor.getDouble(offset + 73));
        entity.setSeaRightThigh(cursor.getDouble(offset + 74));
        entity.setStature(cursor.getDouble(offset + 75));
        // The last three setters read nullable columns again, ending at offset + 78, the highest
        // column this DAO reads for one entity.
        entity.setDeviceUserInfo(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setIsUploadHealthConnect(cursor.isNull(offset + 77) ? null : cursor.getInt(offset + 77));
        entity.setMeasureModeFlags(cursor.isNull(offset + 78) ? null : cursor.getInt(offset + 78));
    }

}
