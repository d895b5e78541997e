/*
 * Holds the device fields shared by the H5Result beans that extend it. Gson writes them under the
 * snake-case keys of the SerializedName annotations, so the page always reads mac, scale_name,
 * internal_model and device_type, whatever the Java names are.
 */
package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

/** The device part of every result sent to the page. */
public abstract class H5ResultBaseBean {
    @SerializedName("mac")
    private String deviceMac;
    @SerializedName("scale_name")
    private String deviceName;
    @SerializedName("internal_model")
    private String internalModel;
    @SerializedName("device_type")
    private String deviceType;
    private int category;

    public void setDeviceMac(String deviceMac) { this.deviceMac = deviceMac; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getInternalModel() { return internalModel; }
    public void setInternalModel(String internalModel) { this.internalModel = internalModel; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public int getCategory() { return category; }
    public void setCategory(int category) { this.category = category; }
    /**
     * getMac/setMac and getScaleName/setScaleName use the same fields as setDeviceMac and
     * setDeviceName, so either pair works and the last call wins.
     */
    public String getMac() { return deviceMac; }
    public void setMac(String mac) { this.deviceMac = mac; }
    public String getScaleName() { return deviceName; }
    public void setScaleName(String scaleName) { this.deviceName = scaleName; }
}
