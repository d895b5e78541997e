package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

/** A device's connection status for the page: actionable (connected and ready), fail, or scan_time_out. */
public class H5DeviceStatusBean {
    private String mac;
    @SerializedName("device_type")
    private String deviceType;
    private String status;

    public void setMac(String mac) { this.mac = mac; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public void setActionable() { status = "actionable"; }
    public void setFail() { status = "fail"; }
    public void setScanTimeOut() { status = "scan_time_out"; }

    /** A status was set. */
    public boolean isValid() { return status != null; }
}
