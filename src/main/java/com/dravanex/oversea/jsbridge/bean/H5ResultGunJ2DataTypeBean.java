/*
 * Adds a Hi-Link (J2) fascia gun's real-time state to the inherited device fields, as public int
 * fields plus a string user id. Every field has an explicit snake-case key, so renaming a Java
 * field does not change what the page reads.
 */
package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

/** Real-time state of a Hi-Link (J2) fascia gun. */
public class H5ResultGunJ2DataTypeBean extends H5ResultBaseBean {
    @SerializedName("total_time") public int totalTime;
    @SerializedName("current_pattern") public int currentPattern;
    @SerializedName("current_time") public int currentTime;
    @SerializedName("work_status") public int workStatus;
    @SerializedName("mute_switch") public int muteSwitch;
    @SerializedName("current_hit_frequency") public int currentHitFrequency;
    @SerializedName("battery_level") public int batteryLevel;
    @SerializedName("current_work_mode") public int currentWorkMode;
    @SerializedName("current_intensity") public int currentIntensity;
    @SerializedName("auto_soft_mode") public int autoSoftMode;
    @SerializedName("timer_mode") public int timerMode;
    /**
     * userId is the only reference-typed field, so it is the only one that can be null; the ints
     * are 0 when never set.
     */
    @SerializedName("user_id") public String userId;
    @SerializedName("hit_number") public int hitNumber;
    @SerializedName("heat_mode") public int heatMode;
    @SerializedName("device_status") public int deviceStatus;
    @SerializedName("error_type") public int errorType;
}
