/*
 * Holds one drink record in memory: a data id string, a user id, a timestamp, a volume and an
 * isUpload integer, keyed by a database id. All six fields are boxed or reference types, so each
 * can be null, and the all-arguments constructor takes them in declaration order.
 */
package com.dravanex.greendao.table;

/** A drink record of a user. */
public class DrinkData {

    /**
     * Database id; stays null on an instance made with the no-argument constructor until something
     * sets it.
     */
    private Long id;
    private String dataId;
    private String userId;
    private Long timestamp;
    private Double volume;
    private Integer isUpload;

    public DrinkData() {
    }

    public DrinkData(Long id, String dataId, String userId, Long timestamp, Double volume, Integer isUpload) {
        this.id = id;
        this.dataId = dataId;
        this.userId = userId;
        this.timestamp = timestamp;
        this.volume = volume;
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

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
