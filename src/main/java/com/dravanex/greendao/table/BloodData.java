/*
 * Plain entity for one BLOOD_DATA row; BloodDataDao builds it through the full constructor or the
 * setters when reading a cursor, and reads the getters when binding an insert. Every field is
 * boxed, so any of them may be null and then maps to a NULL column.
 */
package com.dravanex.greendao.table;

/** A blood-pressure measurement. */
public class BloodData {

    /**
     * Null before insert; the DAO writes the generated row id back here afterwards.
     */
    private Long id;
    private String dataId;
    private String userId;
    private String mac;
    private Integer systolic;
    private Integer diastolic;
    private Integer heartRate;
    /**
     * Stored in an INTEGER column through bindLong.
     */
    private Long timestamp;
    private Integer isUpload;

    public BloodData() {
    }

    /**
     * readEntity passes cursor columns to this constructor by position, so argument order must
     * match the table's column order; systolic, diastolic and heartRate share a type, so swapping
     * them would compile silently.
     */
    public BloodData(Long id, String dataId, String userId, String mac, Integer systolic, Integer diastolic, Integer heartRate, Long timestamp, Integer isUpload) {
        this.id = id;
        this.dataId = dataId;
        this.userId = userId;
        this.mac = mac;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.heartRate = heartRate;
        this.timestamp = timestamp;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Integer getSystolic() {
        return systolic;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    public Integer getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
