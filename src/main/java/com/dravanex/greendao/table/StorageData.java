/*
 * Plain data object for one row of the STORAGE_DATA table, which StorageDataDao writes and reads
 * by column position. Its first twelve fields are wrapper types, so null maps to a NULL column.
 * The remaining twelve fields (the resistance20 and resistance100 values, meaCategory and
 * accuracyFlag) are primitives: they start at 0, cannot be null, and are always written into NOT
 * NULL columns.
 */
package com.dravanex.greendao.table;

/** A scale reading that is not yet given to a user. */
public class StorageData {

    /**
     * Null before insert. StorageDataDao.updateKeyAfterInsert stores the generated row id here,
     * and hasKey tests it.
     */
    private Long id;
    private String userId;
    /**
     * Wrapper Long stored in an INTEGER column. An unset value is written as NULL, not 0.
     */
    private Long timestamp;
    private String mac;
    private String scaleName;
    private String internalModel;
    /**
     * Stored in a REAL column. Null leaves the column NULL, while the primitive double fields
     * below can never do so.
     */
    private Double weight;
    /**
     * Stored in an INTEGER column, so only whole values fit, unlike the double resistance20 and
     * resistance100 fields.
     */
    private Integer resistance;
    private Integer secResistance;
    private Integer heartRate;
    private Integer pregnantFlag;
    /**
     * Same nullable REAL handling as weight.
     */
    private Double leftWeight;
    /**
     * From here down every field is primitive. A new StorageData holds 0 in each field until it is
     * set, and StorageDataDao binds that value on every write, so an unset reading is stored as
     * 0.0 rather than NULL.
     */
    private double resistance20RightArm;
    private double resistance20LeftArm;
    private double resistance20Trunk;
    private double resistance20RightLeg;
    private double resistance20LeftLeg;
    /**
     * First of the five resistance100 fields. They mirror the five resistance20 fields and are
     * bound right after them, at parameters 18 to 22.
     */
    private double resistance100RightArm;
    private double resistance100LeftArm;
    private double resistance100Trunk;
    private double resistance100RightLeg;
    private double resistance100LeftLeg;
    /**
     * Primitive int stored in a NOT NULL INTEGER column. Its value is 0 when never set.
     */
    private int meaCategory;
    /**
     * Last column, index 23. It is bound as parameter 24 and read back with getInt.
     */
    private int accuracyFlag;

    /**
     * Leaves the wrapper fields null and the primitive fields 0 or 0.0.
     */
    public StorageData() {
    }

    /**
     * Parameter order equals the column order 0 to 23 that StorageDataDao.readEntity passes. Ten
     * doubles sit side by side, so a swapped argument still compiles and silently stores values in
     * the wrong field. Keep this order in step with the DAO.
     */
    public StorageData(Long id, String userId, Long timestamp, String mac, String scaleName, String internalModel, Double weight, Integer resistance, Integer secResistance, Integer heartRate, Integer pregnantFlag, Double leftWeight, double resistance20RightArm, double resistance20LeftArm, double resistance20Trunk, double resistance20RightLeg, double resistance20LeftLeg, double resistance100RightArm, double resistance100LeftArm, double resistance100Trunk, double resistance100RightLeg, double resistance100LeftLeg, int meaCategory, int accuracyFlag) {
        this.id = id;
        this.userId = userId;
        this.timestamp = timestamp;
        this.mac = mac;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.weight = weight;
        this.resistance = resistance;
        this.secResistance = secResistance;
        this.heartRate = heartRate;
        this.pregnantFlag = pregnantFlag;
        this.leftWeight = leftWeight;
        this.resistance20RightArm = resistance20RightArm;
        this.resistance20LeftArm = resistance20LeftArm;
        this.resistance20Trunk = resistance20Trunk;
        this.resistance20RightLeg = resistance20RightLeg;
        this.resistance20LeftLeg = resistance20LeftLeg;
        this.resistance100RightArm = resistance100RightArm;
        this.resistance100LeftArm = resistance100LeftArm;
        this.resistance100Trunk = resistance100Trunk;
        this.resistance100RightLeg = resistance100RightLeg;
        this.resistance100LeftLeg = resistance100LeftLeg;
        this.meaCategory = meaCategory;
        this.accuracyFlag = accuracyFlag;
    }

    /**
     * Null for an object that has not been inserted yet.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * May return null, so unboxing it into a long throws NullPointerException.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    /**
     * May return null, so arithmetic on it needs a null check first.
     */
    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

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

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getPregnantFlag() {
        return pregnantFlag;
    }

    public void setPregnantFlag(Integer pregnantFlag) {
        this.pregnantFlag = pregnantFlag;
    }

    public Double getLeftWeight() {
        return leftWeight;
    }

    public void setLeftWeight(Double leftWeight) {
        this.leftWeight = leftWeight;
    }

    /**
     * Never null. It returns 0.0 when the value was never set or was read from a row holding 0.
     */
    public double getResistance20RightArm() {
        return resistance20RightArm;
    }

    public void setResistance20RightArm(double resistance20RightArm) {
        this.resistance20RightArm = resistance20RightArm;
    }

    public double getResistance20LeftArm() {
        return resistance20LeftArm;
    }

    public void setResistance20LeftArm(double resistance20LeftArm) {
        this.resistance20LeftArm = resistance20LeftArm;
    }

    public double getResistance20Trunk() {
        return resistance20Trunk;
    }

    public void setResistance20Trunk(double resistance20Trunk) {
        this.resistance20Trunk = resistance20Trunk;
    }

    public double getResistance20RightLeg() {
        return resistance20RightLeg;
    }

    public void setResistance20RightLeg(double resistance20RightLeg) {
        this.resistance20RightLeg = resistance20RightLeg;
    }

    public double getResistance20LeftLeg() {
        return resistance20LeftLeg;
    }

    public void setResistance20LeftLeg(double resistance20LeftLeg) {
        this.resistance20LeftLeg = resistance20LeftLeg;
    }

    public double getResistance100RightArm() {
        return resistance100RightArm;
    }

    public void setResistance100RightArm(double resistance100RightArm) {
        this.resistance100RightArm = resistance100RightArm;
    }

    public double getResistance100LeftArm() {
        return resistance100LeftArm;
    }

    public void setResistance100LeftArm(double resistance100LeftArm) {
        this.resistance100LeftArm = resistance100LeftArm;
    }

    public double getResistance100Trunk() {
        return resistance100Trunk;
    }

    public void setResistance100Trunk(double resistance100Trunk) {
        this.resistance100Trunk = resistance100Trunk;
    }

    public double getResistance100RightLeg() {
        return resistance100RightLeg;
    }

    public void setResistance100RightLeg(double resistance100RightLeg) {
        this.resistance100RightLeg = resistance100RightLeg;
    }

    public double getResistance100LeftLeg() {
        return resistance100LeftLeg;
    }

    public void setResistance100LeftLeg(double resistance100LeftLeg) {
        this.resistance100LeftLeg = resistance100LeftLeg;
    }

    /**
     * Never null. It returns 0 when the value was never set.
     */
    public int getMeaCategory() {
        return meaCategory;
    }

    public void setMeaCategory(int meaCategory) {
        this.meaCategory = meaCategory;
    }

    public int getAccuracyFlag() {
        return accuracyFlag;
    }

    /**
     * Any int is stored as given. StorageDataDao widens it to long when binding.
     */
    public void setAccuracyFlag(int accuracyFlag) {
        this.accuracyFlag = accuracyFlag;
    }
}
