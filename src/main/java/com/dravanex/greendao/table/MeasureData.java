/*
 * Holds the values of one body measurement as plain fields, each with a getter and setter, and
 * does no logic or validation beyond storing what it is given. The fields come in two kinds: boxed
 * Integer, Long and Double fields, which can be null and start as null, and primitive int and
 * double fields, which can't be null and start at zero. The all-arguments constructor takes every
 * field in declaration order, while the no-arg constructor leaves the defaults for callers to fill
 * through setters.
 */
package com.dravanex.greendao.table;

/** One body measurement of a user (table MEASURE_DATA, see MeasureDataDao). */
public class MeasureData {

    /**
     * dbId and measureId are two separate identifiers, a nullable Long and a String; nothing here
     * links or generates either, so both stay null until a caller sets them.
     */
    private Long dbId;
    private String measureId;
    private String userId;
    /**
     * Named timeStamp with a capital S, so its accessors are getTimeStamp and setTimeStamp, unlike
     * getTimestamp in the other entities of this package.
     */
    private Long timeStamp;
    /**
     * Kept as the String it is given; no date parsing or format check happens here.
     */
    private String birthday;
    /**
     * gender and personType are Integer codes with no allowed values defined in this class; null
     * means not set.
     */
    private Integer gender;
    private Double height;
    private Integer personType;
    /**
     * scaleName, internalModel and mac are stored as given; the class normalises neither case nor
     * separators.
     */
    private String scaleName;
    private String internalModel;
    private String mac;
    private Integer method;
    /**
     * An opaque String that nothing in this class reads or splits.
     */
    private String parameter;
    /**
     * These four resistance fields are Integer and hold whole numbers only, while the resistance20
     * and resistance100 fields further down are primitive doubles.
     */
    private Integer resistance;
    private Integer secResistance;
    private Integer actualResistance;
    private Integer actualSecResistance;
    /**
     * weight through leftWeight are nullable, so reading one into a primitive, as in double w =
     * getWeight(), throws NullPointerException when it was never set.
     */
    private Double weight;
    private Double bmi;
    private Double bmr;
    private Integer bodyShape;
    private Integer bodyage;
    private Double bodyfat;
    private Integer heartRate;
    private Double cardiacIndex;
    private Double fatFreeWeight;
    private Double muscle;
    private Double protein;
    private Double sinew;
    private Double bone;
    private Double subfat;
    /**
     * visfat and bodyage are Integer while the body values around them are Double, so a fractional
     * result must be rounded before it can be stored through these setters.
     */
    private Integer visfat;
    private Double water;
    private Integer pregnantFlag;
    private Double leftWeight;
    private String remark;
    /**
     * Each upload flag is a separate Integer; null is distinct from every number, and setting one
     * flag leaves the others unchanged.
     */
    private Integer isUpload;
    private Integer isUploadGoogleFit;
    private Integer isUploadFitbitWeight;
    private Integer isUploadFitbitBodyfat;
    private Integer isUploadSamsungHealth;
    /**
     * From here through stature every numeric field is a primitive double or int, so a 0 after the
     * no-arg constructor can't be told apart from a measured zero.
     */
    private double bodyFatLeftArm;
    private double bodyFatLeftLeg;
    private double bodyFatRightArm;
    private double bodyFatRightLeg;
    private double bodyFatTrunk;
    private double sinewLeftArm;
    private double sinewLeftLeg;
    private double sinewRightArm;
    private double sinewRightLeg;
    private double sinewTrunk;
    private double resistance20LeftArm;
    private double resistance20LeftLeg;
    private double resistance20RightArm;
    private double resistance20RightLeg;
    private double resistance20Trunk;
    private double resistance100LeftArm;
    private double resistance100LeftLeg;
    private double resistance100RightArm;
    private double resistance100RightLeg;
    private double resistance100Trunk;
    /**
     * A String placed among numeric fields; its content is stored as given and not parsed here.
     */
    private String originResistances;
    private int meaCategory;
    private double score;
    /**
     * accuracyFlag is a plain int defaulting to 0, unlike the boxed Integer flags above it, which
     * default to null.
     */
    private int accuracyFlag;
    private double seaWaist;
    private double seaHip;
    private double seaWhrValue;
    private double seaChest;
    private double seaAbdomen;
    private double seaNeck;
    private double seaLeftArm;
    private double seaRightArm;
    private double seaLeftThigh;
    private double seaRightThigh;
    private double stature;
    /**
     * An opaque String, stored and returned without inspection.
     */
    private String deviceUserInfo;
    /**
     * The last two fields return to boxed Integer, so they start as null, not 0, after the no-arg
     * constructor.
     */
    private Integer isUploadHealthConnect;
    private Integer measureModeFlags;

    /**
     * Leaves every boxed field null and every primitive field zero; callers fill it afterwards
     * through the setters.
     */
    public MeasureData() {
    }

    /**
     * Arguments are assigned by position in field order. A null passed for any double or int
     * parameter, such as bodyFatLeftArm, throws NullPointerException during unboxing before the
     * object exists. Neighbouring parameters of the same type, such as seaLeftArm and seaRightArm,
     * can be swapped without a compile error.
     */
    public MeasureData(Long dbId, String measureId, String userId, Long timeStamp, String birthday, Integer gender, Double height, Integer personType, String scaleName, String internalModel, String mac, Integer method, String parameter, Integer resistance, Integer secResistance, Integer actualResistance, Integer actualSecResistance, Double weight, Double bmi, Double bmr, Integer bodyShape, Integer bodyage, Double bodyfat, Integer heartRate, Double cardiacIndex, Double fatFreeWeight, Double muscle, Double protein, Double sinew, Double bone, Double subfat, Integer visfat, Double water, Integer pregnantFlag, Double leftWeight, String remark, Integer isUpload, Integer isUploadGoogleFit, Integer isUploadFitbitWeight, Integer isUploadFitbitBodyfat, Integer isUploadSamsungHealth, double bodyFatLeftArm, double bodyFatLeftLeg, double bodyFatRightArm, double bodyFatRightLeg, double bodyFatTrunk, double sinewLeftArm, double sinewLeftLeg, double sinewRightArm, double sinewRightLeg, double sinewTrunk, double resistance20LeftArm, double resistance20LeftLeg, double resistance20RightArm, double resistance20RightLeg, double resistance20Trunk, double resistance100LeftArm, double resistance100LeftLeg, double resistance100RightArm, double resistance100RightLeg, double resistance100Trunk, String originResistances, int meaCategory, double score, int accuracyFlag, double seaWaist, double seaHip, double seaWhrValue, double seaChest, double seaAbdomen, double seaNeck, double seaLeftArm, double seaRightArm, double seaLeftThigh, double seaRightThigh, double stature, String deviceUserInfo, Integer isUploadHealthConnect, Integer measureModeFlags) {
        this.dbId = dbId;
        this.measureId = measureId;
        this.userId = userId;
        this.timeStamp = timeStamp;
        this.birthday = birthday;
        this.gender = gender;
        this.height = height;
        this.personType = personType;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.mac = mac;
        this.method = method;
        this.parameter = parameter;
        this.resistance = resistance;
        this.secResistance = secResistance;
        this.actualResistance = actualResistance;
        this.actualSecResistance = actualSecResistance;
        this.weight = weight;
        this.bmi = bmi;
        this.bmr = bmr;
        this.bodyShape = bodyShape;
        this.bodyage = bodyage;
        this.bodyfat = bodyfat;
        this.heartRate = heartRate;
        this.cardiacIndex = cardiacIndex;
        this.fatFreeWeight = fatFreeWeight;
        this.muscle = muscle;
        this.protein = protein;
        this.sinew = sinew;
        this.bone = bone;
        this.subfat = subfat;
        this.visfat = visfat;
        this.water = water;
        this.pregnantFlag = pregnantFlag;
        this.leftWeight = leftWeight;
        this.remark = remark;
        this.isUpload = isUpload;
        this.isUploadGoogleFit = isUploadGoogleFit;
        this.isUploadFitbitWeight = isUploadFitbitWeight;
        this.isUploadFitbitBodyfat = isUploadFitbitBodyfat;
        this.isUploadSamsungHealth = isUploadSamsungHealth;
        this.bodyFatLeftArm = bodyFatLeftArm;
        this.bodyFatLeftLeg = bodyFatLeftLeg;
        this.bodyFatRightArm = bodyFatRightArm;
        this.bodyFatRightLeg = bodyFatRightLeg;
        this.bodyFatTrunk = bodyFatTrunk;
        this.sinewLeftArm = sinewLeftArm;
        this.sinewLeftLeg = sinewLeftLeg;
        this.sinewRightArm = sinewRightArm;
        this.sinewRightLeg = sinewRightLeg;
        this.sinewTrunk = sinewTrunk;
        this.resistance20LeftArm = resistance20LeftArm;
        this.resistance20LeftLeg = resistance20LeftLeg;
        this.resistance20RightArm = resistance20RightArm;
        this.resistance20RightLeg = resistance20RightLeg;
        this.resistance20Trunk = resistance20Trunk;
        this.resistance100LeftArm = resistance100LeftArm;
        this.resistance100LeftLeg = resistance100LeftLeg;
        this.resistance100RightArm = resistance100RightArm;
        this.resistance100RightLeg = resistance100RightLeg;
        this.resistance100Trunk = resistance100Trunk;
        this.originResistances = originResistances;
        this.meaCategory = meaCategory;
        this.score = score;
        this.accuracyFlag = accuracyFlag;
        this.seaWaist = seaWaist;
        this.seaHip = seaHip;
        this.seaWhrValue = seaWhrValue;
        this.seaChest = seaChest;
        this.seaAbdomen = seaAbdomen;
        this.seaNeck = seaNeck;
        this.seaLeftArm = seaLeftArm;
        this.seaRightArm = seaRightArm;
        this.seaLeftThigh = seaLeftThigh;
        this.seaRightThigh = seaRightThigh;
        this.stature = stature;
        this.deviceUserInfo = deviceUserInfo;
        this.isUploadHealthConnect = isUploadHealthConnect;
        this.measureModeFlags = measureModeFlags;
    }

    /**
     * Returns null until a value is set, so check it before unboxing to long.
     */
    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getMeasureId() {
        return measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored Long unchanged; no unit conversion or clock lookup happens here.
     */
    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    /**
     * height is a nullable Double, unlike the primitive stature field returned by getStature.
     */
    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Integer getPersonType() {
        return personType;
    }

    public void setPersonType(Integer personType) {
        this.personType = personType;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Integer getMethod() {
        return method;
    }

    public void setMethod(Integer method) {
        this.method = method;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /**
     * Returns the Integer as stored; actualResistance and the secondary resistances are separate
     * fields and are not derived from this one.
     */
    public Integer getResistance() {
        return resistance;
    }

    public void setResistance(Integer resistance) {
        this.resistance = resistance;
    }

    public Integer getSecResistance() {
        return secResistance;
    }

    public void setSecResistance(Integer secResistance) {
        this.secResistance = secResistance;
    }

    public Integer getActualResistance() {
        return actualResistance;
    }

    public void setActualResistance(Integer actualResistance) {
        this.actualResistance = actualResistance;
    }

    public Integer getActualSecResistance() {
        return actualSecResistance;
    }

    public void setActualSecResistance(Integer actualSecResistance) {
        this.actualSecResistance = actualSecResistance;
    }

    public Double getWeight() {
        return weight;
    }

    /**
     * Accepts any Double, including null, negative values and NaN; no range check is made.
     */
    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getBmi() {
        return bmi;
    }

    public void setBmi(Double bmi) {
        this.bmi = bmi;
    }

    public Double getBmr() {
        return bmr;
    }

    public void setBmr(Double bmr) {
        this.bmr = bmr;
    }

    public Integer getBodyShape() {
        return bodyShape;
    }

    public void setBodyShape(Integer bodyShape) {
        this.bodyShape = bodyShape;
    }

    public Integer getBodyage() {
        return bodyage;
    }

    public void setBodyage(Integer bodyage) {
        this.bodyage = bodyage;
    }

    public Double getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(Double bodyfat) {
        this.bodyfat = bodyfat;
    }

    /**
     * This class keeps its own heartRate value; nothing here reads from or writes to HeartRate
     * objects.
     */
    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Double getCardiacIndex() {
        return cardiacIndex;
    }

    public void setCardiacIndex(Double cardiacIndex) {
        this.cardiacIndex = cardiacIndex;
    }

    public Double getFatFreeWeight() {
        return fatFreeWeight;
    }

    public void setFatFreeWeight(Double fatFreeWeight) {
        this.fatFreeWeight = fatFreeWeight;
    }

    public Double getMuscle() {
        return muscle;
    }

    public void setMuscle(Double muscle) {
        this.muscle = muscle;
    }

    public Double getProtein() {
        return protein;
    }

    public void setProtein(Double protein) {
        this.protein = protein;
    }

    public Double getSinew() {
        return sinew;
    }

    public void setSinew(Double sinew) {
        this.sinew = sinew;
    }

    public Double getBone() {
        return bone;
    }

    public void setBone(Double bone) {
        this.bone = bone;
    }

    public Double getSubfat() {
        return subfat;
    }

    public void setSubfat(Double subfat) {
        this.subfat = subfat;
    }

    public Integer getVisfat() {
        return visfat;
    }

    /**
     * Takes an Integer, so a computed double must be converted, and thus truncated or rounded, by
     * the caller first.
     */
    public void setVisfat(Integer visfat) {
        this.visfat = visfat;
    }

    public Double getWater() {
        return water;
    }

    public void setWater(Double water) {
        this.water = water;
    }

    public Integer getPregnantFlag() {
        return pregnantFlag;
    }

    public void setPregnantFlag(Integer pregnantFlag) {
        this.pregnantFlag = pregnantFlag;
    }

    /**
     * May return null; no relation to weight is computed or enforced here.
     */
    public Double getLeftWeight() {
        return leftWeight;
    }

    public void setLeftWeight(Double leftWeight) {
        this.leftWeight = leftWeight;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Values outside the Integer cache range of -128 to 127 give distinct objects, so compare
     * results with equals or intValue rather than ==.
     */
    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Integer getIsUploadGoogleFit() {
        return isUploadGoogleFit;
    }

    /**
     * Touches only the Google Fit flag; isUpload and the other service flags keep their values.
     */
    public void setIsUploadGoogleFit(Integer isUploadGoogleFit) {
        this.isUploadGoogleFit = isUploadGoogleFit;
    }

    public Integer getIsUploadFitbitWeight() {
        return isUploadFitbitWeight;
    }

    public void setIsUploadFitbitWeight(Integer isUploadFitbitWeight) {
        this.isUploadFitbitWeight = isUploadFitbitWeight;
    }

    public Integer getIsUploadFitbitBodyfat() {
        return isUploadFitbitBodyfat;
    }

    public void setIsUploadFitbitBodyfat(Integer isUploadFitbitBodyfat) {
        this.isUploadFitbitBodyfat = isUploadFitbitBodyfat;
    }

    public Integer getIsUploadSamsungHealth() {
        return isUploadSamsungHealth;
    }

    public void setIsUploadSamsungHealth(Integer isUploadSamsungHealth) {
        this.isUploadSamsungHealth = isUploadSamsungHealth;
    }

    /**
     * Returns a primitive double, never null, and 0.0 when the field was never set.
     */
    public double getBodyFatLeftArm() {
        return bodyFatLeftArm;
    }

    public void setBodyFatLeftArm(double bodyFatLeftArm) {
        this.bodyFatLeftArm = bodyFatLeftArm;
    }

    public double getBodyFatLeftLeg() {
        return bodyFatLeftLeg;
    }

    public void setBodyFatLeftLeg(double bodyFatLeftLeg) {
        this.bodyFatLeftLeg = bodyFatLeftLeg;
    }

    public double getBodyFatRightArm() {
        return bodyFatRightArm;
    }

    public void setBodyFatRightArm(double bodyFatRightArm) {
        this.bodyFatRightArm = bodyFatRightArm;
    }

    public double getBodyFatRightLeg() {
        return bodyFatRightLeg;
    }

    public void setBodyFatRightLeg(double bodyFatRightLeg) {
        this.bodyFatRightLeg = bodyFatRightLeg;
    }

    public double getBodyFatTrunk() {
        return bodyFatTrunk;
    }

    public void setBodyFatTrunk(double bodyFatTrunk) {
        this.bodyFatTrunk = bodyFatTrunk;
    }

    /**
     * sinewLeftArm is a double separate from the nullable Double sinew total; neither is computed
     * from the other.
     */
    public double getSinewLeftArm() {
        return sinewLeftArm;
    }

    public void setSinewLeftArm(double sinewLeftArm) {
        this.sinewLeftArm = sinewLeftArm;
    }

    public double getSinewLeftLeg() {
        return sinewLeftLeg;
    }

    public void setSinewLeftLeg(double sinewLeftLeg) {
        this.sinewLeftLeg = sinewLeftLeg;
    }

    public double getSinewRightArm() {
        return sinewRightArm;
    }

    public void setSinewRightArm(double sinewRightArm) {
        this.sinewRightArm = sinewRightArm;
    }

    public double getSinewRightLeg() {
        return sinewRightLeg;
    }

    public void setSinewRightLeg(double sinewRightLeg) {
        this.sinewRightLeg = sinewRightLeg;
    }

    public double getSinewTrunk() {
        return sinewTrunk;
    }

    public void setSinewTrunk(double sinewTrunk) {
        this.sinewTrunk = sinewTrunk;
    }

    /**
     * Primitive double getter: no null check is needed, but an unset value reads as 0.0.
     */
    public double getResistance20LeftArm() {
        return resistance20LeftArm;
    }

    public void setResistance20LeftArm(double resistance20LeftArm) {
        this.resistance20LeftArm = resistance20LeftArm;
    }

    public double getResistance20LeftLeg() {
        return resistance20LeftLeg;
    }

    public void setResistance20LeftLeg(double resistance20LeftLeg) {
        this.resistance20LeftLeg = resistance20LeftLeg;
    }

    public double getResistance20RightArm() {
        return resistance20RightArm;
    }

    public void setResistance20RightArm(double resistance20RightArm) {
        this.resistance20RightArm = resistance20RightArm;
    }

    public double getResistance20RightLeg() {
        return resistance20RightLeg;
    }

    public void setResistance20RightLeg(double resistance20RightLeg) {
        this.resistance20RightLeg = resistance20RightLeg;
    }

    public double getResistance20Trunk() {
        return resistance20Trunk;
    }

    public void setResistance20Trunk(double resistance20Trunk) {
        this.resistance20Trunk = resistance20Trunk;
    }

    /**
     * Same pattern as the resistance20 getters: a double field, zero when never set, with no link
     * to the Integer resistance fields.
     */
    public double getResistance100LeftArm() {
        return resistance100LeftArm;
    }

    public void setResistance100LeftArm(double resistance100LeftArm) {
        this.resistance100LeftArm = resistance100LeftArm;
    }

    public double getResistance100LeftLeg() {
        return resistance100LeftLeg;
    }

    public void setResistance100LeftLeg(double resistance100LeftLeg) {
        this.resistance100LeftLeg = resistance100LeftLeg;
    }

    public double getResistance100RightArm() {
        return resistance100RightArm;
    }

    public void setResistance100RightArm(double resistance100RightArm) {
        this.resistance100RightArm = resistance100RightArm;
    }

    public double getResistance100RightLeg() {
        return resistance100RightLeg;
    }

    public void setResistance100RightLeg(double resistance100RightLeg) {
        this.resistance100RightLeg = resistance100RightLeg;
    }

    public double getResistance100Trunk() {
        return resistance100Trunk;
    }

    public void setResistance100Trunk(double resistance100Trunk) {
        this.resistance100Trunk = resistance100Trunk;
    }

    /**
     * May return null, unlike the primitive getters around it.
     */
    public String getOriginResistances() {
        return originResistances;
    }

    public void setOriginResistances(String originResistances) {
        this.originResistances = originResistances;
    }

    /**
     * Returns an int that defaults to 0; the class defines no named categories.
     */
    public int getMeaCategory() {
        return meaCategory;
    }

    public void setMeaCategory(int meaCategory) {
        this.meaCategory = meaCategory;
    }

    public double getScore() {
        return score;
    }

    /**
     * Stores any double, including NaN or negative values, without a range check.
     */
    public void setScore(double score) {
        this.score = score;
    }

    public int getAccuracyFlag() {
        return accuracyFlag;
    }

    public void setAccuracyFlag(int accuracyFlag) {
        this.accuracyFlag = accuracyFlag;
    }

    public double getSeaWaist() {
        return seaWaist;
    }

    public void setSeaWaist(double seaWaist) {
        this.seaWaist = seaWaist;
    }

    public double getSeaHip() {
        return seaHip;
    }

    public void setSeaHip(double seaHip) {
        this.seaHip = seaHip;
    }

    public double getSeaWhrValue() {
        return seaWhrValue;
    }

    /**
     * Stores the given value; this class does not compute it from any other field.
     */
    public void setSeaWhrValue(double seaWhrValue) {
        this.seaWhrValue = seaWhrValue;
    }

    public double getSeaChest() {
        return seaChest;
    }

    public void setSeaChest(double seaChest) {
        this.seaChest = seaChest;
    }

    public double getSeaAbdomen() {
        return seaAbdomen;
    }

    public void setSeaAbdomen(double seaAbdomen) {
        this.seaAbdomen = seaAbdomen;
    }

    public double getSeaNeck() {
        return seaNeck;
    }

    public void setSeaNeck(double seaNeck) {
        this.seaNeck = seaNeck;
    }

    public double getSeaLeftArm() {
        return seaLeftArm;
    }

    public void setSeaLeftArm(double seaLeftArm) {
        this.seaLeftArm = seaLeftArm;
    }

    public double getSeaRightArm() {
        return seaRightArm;
    }

    public void setSeaRightArm(double seaRightArm) {
        this.seaRightArm = seaRightArm;
    }

    public double getSeaLeftThigh() {
        return seaLeftThigh;
    }

    public void setSeaLeftThigh(double seaLeftThigh) {
        this.seaLeftThigh = seaLeftThigh;
    }

    public double getSeaRightThigh() {
        return seaRightThigh;
    }

    public void setSeaRightThigh(double seaRightThigh) {
        this.seaRightThigh = seaRightThigh;
    }

    /**
     * Primitive double, so it reads 0.0 rather than null when never set.
     */
    public double getStature() {
        return stature;
    }

    public void setStature(double stature) {
        this.stature = stature;
    }

    /**
     * Returns the stored String, which may be null.
     */
    public String getDeviceUserInfo() {
        return deviceUserInfo;
    }

    public void setDeviceUserInfo(String deviceUserInfo) {
        this.deviceUserInfo = deviceUserInfo;
    }

    public Integer getIsUploadHealthConnect() {
        return isUploadHealthConnect;
    }

    public void setIsUploadHealthConnect(Integer isUploadHealthConnect) {
        this.isUploadHealthConnect = isUploadHealthConnect;
    }

    /**
     * Returns a nullable Integer; no bit operations on it are defined here, and unboxing a null
     * result throws NullPointerException.
     */
    public Integer getMeasureModeFlags() {
        return measureModeFlags;
    }

    /**
     * Accepts null, which brings the field back to its unset state.
     */
    public void setMeasureModeFlags(Integer measureModeFlags) {
        this.measureModeFlags = measureModeFlags;
    }
}
