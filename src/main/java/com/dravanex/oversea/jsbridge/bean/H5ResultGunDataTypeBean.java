/*
 * Adds a TSZ (360) fascia gun's readings as public fields to the inherited device fields;
 * motor_speed, current_time and total_time are the keys written for the camel-case names.
 */
package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

/** Real-time state of a TSZ (360) fascia gun. */
public class H5ResultGunDataTypeBean extends H5ResultBaseBean {
    @SerializedName("motor_speed") public int motorSpeed;
    public int level;
    public int battery;
    @SerializedName("current_time") public int currentTime;
    @SerializedName("total_time") public int totalTime;
}
