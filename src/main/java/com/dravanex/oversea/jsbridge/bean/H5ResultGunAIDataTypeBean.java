/*
 * Adds an AI fascia gun's real-time readings as public fields to the inherited device fields, and
 * Gson writes them under the annotated snake-case keys.
 */
package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Real-time state of an AI fascia gun. */
public class H5ResultGunAIDataTypeBean extends H5ResultBaseBean {
    /**
     * Fields without an annotation keep their Java name as the key, for example intensity and
     * battery.
     */
    public int intensity;
    @SerializedName("switch_status") public int switchStatus;
    public int battery;
    @SerializedName("current_time") public int currentTime;
    @SerializedName("total_time") public int totalTime;
    @SerializedName("manner_id") public int mannerId;
    @SerializedName("manner_list") public List<Integer> mannerList;
}
