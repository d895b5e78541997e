/*
 * Holds one GIRTH_DATA row as plain fields with getters and setters; GirthDataDao builds it
 * through the five-argument constructor and reads it back through the getters.
 */
package com.dravanex.greendao.table;

/** A girth record of a user; data holds the values as JSON. */
public class GirthData {

    /**
     * Every field is a boxed type, so a NULL column maps to null; a null id lets SQLite assign one
     * on insert.
     */
    private Long id;
    private String userId;
    private Long timestamp;
    private String data;
    private Integer isUpload;

    public GirthData() {
    }

    /**
     * The argument order is the column order in which GirthDataDao.readEntity passes the values.
     */
    public GirthData(Long id, String userId, Long timestamp, String data, Integer isUpload) {
        this.id = id;
        this.userId = userId;
        this.timestamp = timestamp;
        this.data = data;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
