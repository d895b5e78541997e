/*
 * Plain entity holding one BIND_DEVICE row; BindDeviceDao fills it from a cursor through the full
 * constructor or the setters, and reads it through the getters when binding statements. Apart from
 * isResetFlag, every field is boxed, so a null maps to a NULL column.
 */
package com.dravanex.greendao.table;

/** A device bound to the account. */
public class BindDevice {

    /**
     * Null until the row is inserted; the DAO then stores the generated row id here.
     */
    private Long id;
    private String mac;
    private String userId;
    private String scaleName;
    private String internalModel;
    private Integer category;
    private Long bindTime;
    private Integer isUpload;
    /**
     * Primitive, so it is never null; the DAO always binds it as 1 or 0 into a NOT NULL column.
     */
    private boolean isResetFlag;
    private String deviceData;

    public BindDevice() {
    }

    /**
     * Argument order must match the DAO's column order, since readEntity passes cursor values by
     * position; swapping two String arguments, such as mac and userId, would compile but store
     * each value in the wrong field.
     */
    public BindDevice(Long id, String mac, String userId, String scaleName, String internalModel, Integer category, Long bindTime, Integer isUpload, boolean isResetFlag, String deviceData) {
        this.id = id;
        this.mac = mac;
        this.userId = userId;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.category = category;
        this.bindTime = bindTime;
        this.isUpload = isUpload;
        this.isResetFlag = isResetFlag;
        this.deviceData = deviceData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Long getBindTime() {
        return bindTime;
    }

    public void setBindTime(Long bindTime) {
        this.bindTime = bindTime;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public boolean getIsResetFlag() {
        return isResetFlag;
    }

    public void setIsResetFlag(boolean isResetFlag) {
        this.isResetFlag = isResetFlag;
    }

    public String getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }
}
