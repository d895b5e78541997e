/*
 * Holds one growth row as plain fields: a numeric id, a String recordId, the owning userId, a Long
 * timestamp, three Double measurements and an Integer upload flag, each with a getter and setter
 * that do no checks. Every field is a boxed type, so each can be null, and the no-arg constructor
 * leaves all of them null.
 */
package com.dravanex.greendao.table;

/** A growth record of a baby user. */
public class GrowthRecordData {

    private Long id;
    private String recordId;
    private String userId;
    private Long timestamp;
    private Double height;
    private Double weight;
    private Double headCircumference;
    private Integer isUpload;

    public GrowthRecordData() {
    }

    /**
     * Arguments arrive in the column order GrowthRecordDataDao.readEntity uses; height, weight and
     * headCircumference are all Double, so swapping two of them compiles without error.
     */
    public GrowthRecordData(Long id, String recordId, String userId, Long timestamp, Double height, Double weight, Double headCircumference, Integer isUpload) {
        this.id = id;
        this.recordId = recordId;
        this.userId = userId;
        this.timestamp = timestamp;
        this.height = height;
        this.weight = weight;
        this.headCircumference = headCircumference;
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

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getHeadCircumference() {
        return headCircumference;
    }

    public void setHeadCircumference(Double headCircumference) {
        this.headCircumference = headCircumference;
    }

    /**
     * isUpload is an Integer, so comparing two results with == compares references; use equals or
     * intValue instead.
     */
    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
