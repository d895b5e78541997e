/*
 * Holds one DEVICE_INFO row in memory: a scale name, an internal model and a data string, keyed by
 * a database id. All fields are reference types, so each can be null, and DeviceInfoDao stores
 * null as SQL NULL.
 */
package com.dravanex.greendao.table;

/** A device model from the server catalogue; data holds the model as JSON. */
public class DeviceInfo {

    /**
     * Stays null until DeviceInfoDao.updateKeyAfterInsert sets the new row id.
     */
    private Long id;
    private String scaleName;
    private String internalModel;
    private String data;

    public DeviceInfo() {
    }

    public DeviceInfo(Long id, String scaleName, String internalModel, String data) {
        this.id = id;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
