/*
 * Wraps a blood-pressure measurement for the page: a list of TurgoData readings, summary flags for
 * the whole result, and the inherited device fields. It has setters only, so it is filled by the
 * caller and read only through Gson serialization.
 */
package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A blood-pressure result for the page: the readings with the monitor's judgment. */
public class H5ResultTurgoMeasureBean extends H5ResultBaseBean {
    @SerializedName("data_list") private ArrayList<TurgoData> dataList;
    /**
     * Holds the page's number for the monitor's verdict. BloodPressureJudgment.intValue() gives it
     * as the enum ordinal, from 0 low to 3 high.
     */
    private int judgment;
    /**
     * is_irregular and is_low_battery exist both here for the whole result and on each TurgoData,
     * so the two levels are set separately.
     */
    @SerializedName("is_irregular") private boolean isIrregular;
    @SerializedName("is_low_battery") private boolean isLowBattery;
    @SerializedName("user_id") private String userId;
    @SerializedName("user_measure_index") private int userMeasureIndex;
    private int method;

    public void setDataList(ArrayList<TurgoData> dataList) { this.dataList = dataList; }
    public void setJudgment(int judgment) { this.judgment = judgment; }
    /**
     * Gson reads the field, not this setter, so the setter name has no effect on the key; the key
     * is is_irregular.
     */
    public void setIsIrregular(boolean irregular) { isIrregular = irregular; }
    public void setIsLowBattery(boolean lowBattery) { isLowBattery = lowBattery; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUserMeasureIndex(int userMeasureIndex) { this.userMeasureIndex = userMeasureIndex; }
    public void setMethod(int method) { this.method = method; }

    /**
     * One reading, with its date as a long. It carries both a measure_user id/index pair and a
     * user id/index pair, and these are set apart from the outer user_id and user_measure_index.
     */
    public static class TurgoData {
        public long date;
        public int systolic;
        public int diastolic;
        @SerializedName("heart_rate") public int heartRate;
        @SerializedName("is_irregular") public boolean isIrregular;
        @SerializedName("is_low_battery") public boolean isLowBattery;
        @SerializedName("measure_user_id") public String measureUserId;
        @SerializedName("measure_user_index") public int measureUserIndex;
        @SerializedName("user_id") public String userId;
        @SerializedName("user_index") public int userIndex;
    }
}
