/*
 * Plain data object for one row of the STORAGE table, which StorageDao fills and reads by column
 * position. Every field is a wrapper type, so null stands for a NULL column rather than 0 or
 * false.
 */
package com.dravanex.greendao.table;

/** One key-value setting; an empty userId marks an app-wide setting. */
public class Storage {

    /**
     * Null until the row is inserted. StorageDao.updateKeyAfterInsert then stores the generated
     * row id here, and StorageDao.hasKey tests this field to tell new objects from stored ones.
     */
    private Long id;
    private String key;
    private String value;
    private String userId;
    private Integer isH5;
    /**
     * Written by StorageDao as INTEGER 1 for true and 0 for false. Null leaves the column NULL.
     */
    private Boolean isSyncData;
    private Integer extraFlag;

    public Storage() {
    }

    /**
     * Parameter order matches the column order 0 to 6 that StorageDao.readEntity passes, so a new
     * field must be added in the same place in both.
     */
    public Storage(Long id, String key, String value, String userId, Integer isH5, Boolean isSyncData, Integer extraFlag) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.userId = userId;
        this.isH5 = isH5;
        this.isSyncData = isSyncData;
        this.extraFlag = extraFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getIsH5() {
        return isH5;
    }

    public void setIsH5(Integer isH5) {
        this.isH5 = isH5;
    }

    public Boolean getIsSyncData() {
        return isSyncData;
    }

    public void setIsSyncData(Boolean isSyncData) {
        this.isSyncData = isSyncData;
    }

    public Integer getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(Integer extraFlag) {
        this.extraFlag = extraFlag;
    }
}
