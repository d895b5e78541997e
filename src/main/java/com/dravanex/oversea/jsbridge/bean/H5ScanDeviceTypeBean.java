/*
 * Describes one scanned device for the page's list. valid is transient, so Gson never writes it;
 * it is read only through isValid. The private support_buzzer and va_support_switch_strip_light
 * fields are set through their setters and sent under their annotated keys like the public ones.
 */
package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

/** A device found by the scan, as the page lists it; valid only when the device may be shown. */
public class H5ScanDeviceTypeBean {
    public transient boolean valid;
    @SerializedName("internal_model") public String internalModel;
    public String mac;
    @SerializedName("scale_name") public String scaleName;
    /**
     * model starts as an empty string, while the other strings start as null.
     */
    public String model = "";
    public int category;
    @SerializedName("device_logo") public String deviceLogo;
    @SerializedName("brand_name") public String brandName;
    @SerializedName("scan_wifi") public int scanWifi;
    public int doublelag;
    @SerializedName("device_type") public String deviceType;
    @SerializedName("blood_standard") public int bloodStandard;
    @SerializedName("support_buzzer") private int supportBuzzer;
    @SerializedName("va_support_switch_strip_light") private int vaSupportSwitchStripLight;

    public boolean isValid() { return valid; }
    public void setSupportBuzzer(int supportBuzzer) { this.supportBuzzer = supportBuzzer; }
    public void setVaSupportSwitchStripLight(int value) { this.vaSupportSwitchStripLight = value; }
}
