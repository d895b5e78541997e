/*
 * Holds one heart-rate reading as plain fields: two identifiers, an Integer rate and source, a
 * String curve, an Integer timestamp and an Integer upload flag, each with a getter and setter
 * that perform no validation. All fields are boxed types, so the no-arg constructor leaves every
 * one null.
 */
package com.dravanex.greendao.table;

/** One heart-rate record. */
public class HeartRate {

    private Long id;
    private String recordId;
    private String userId;
    private Integer heartRate;
    private Integer heartRateSource;
    /**
     * The curve is kept as an opaque String; this class neither parses nor checks its format.
     */
    private String heartRateCurve;
    /**
     * Unlike the Long timestamps of GrowthRecordData and GirthRemark, this one is an Integer and
     * holds only values from Integer.MIN_VALUE to Integer.MAX_VALUE.
     */
    private Integer timestamp;
    private Integer isUpload;

    public HeartRate() {
    }

    public HeartRate(Long id, String recordId, String userId, Integer heartRate, Integer heartRateSource, String heartRateCurve, Integer timestamp, Integer isUpload) {
        this.id = id;
        this.recordId = recordId;
        this.userId = userId;
        this.heartRate = heartRate;
        this.heartRateSource = heartRateSource;
        this.heartRateCurve = heartRateCurve;
        this.timestamp = timestamp;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getHeartRateSource() {
        return heartRateSource;
    }

    public void setHeartRateSource(Integer heartRateSource) {
        this.heartRateSource = heartRateSource;
    }

    public String getHeartRateCurve() {
        return heartRateCurve;
    }

    public void setHeartRateCurve(String heartRateCurve) {
        this.heartRateCurve = heartRateCurve;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
