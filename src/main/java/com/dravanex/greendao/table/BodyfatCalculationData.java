/*
 * Plain entity for one BODYFAT_CALCULATION_DATA row, filled by BodyfatCalculationDataDao through
 * the full constructor or the setters and read back through the getters when binding. All fields
 * are boxed, so each may be null and then maps to a NULL column.
 */
package com.dravanex.greendao.table;

/** A body-fat calculation result of a user. */
public class BodyfatCalculationData {

    /**
     * Null until insert; the DAO then stores the generated row id here.
     */
    private Long id;
    private String dataId;
    private String userId;
    private Long timestamp;
    /**
     * Stored in a REAL column, bound with bindDouble and read with getDouble.
     */
    private Double bodyfat;
    private Integer isUpload;
    /**
     * Kept separately from isUpload, in its own nullable INTEGER column.
     */
    private Integer isUploadHealthConnect;

    public BodyfatCalculationData() {
    }

    /**
     * readEntity passes columns here by position, so argument order must follow the table's column
     * order.
     */
    public BodyfatCalculationData(Long id, String dataId, String userId, Long timestamp, Double bodyfat, Integer isUpload, Integer isUploadHealthConnect) {
        this.id = id;
        this.dataId = dataId;
        this.userId = userId;
        this.timestamp = timestamp;
        this.bodyfat = bodyfat;
        this.isUpload = isUpload;
        this.isUploadHealthConnect = isUploadHealthConnect;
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

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Double getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(Double bodyfat) {
        this.bodyfat = bodyfat;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Integer getIsUploadHealthConnect() {
        return isUploadHealthConnect;
    }

    public void setIsUploadHealthConnect(Integer isUploadHealthConnect) {
        this.isUploadHealthConnect = isUploadHealthConnect;
    }
}
