/*
 * Holds a user ID, a timestamp and remark text as nullable fields with plain getters and setters.
 */
package com.dravanex.greendao.table;

/** The remark of one girth record. */
public class GirthRemark {

    /**
     * Boxed types, so each field can be null.
     */
    private Long id;
    private String userId;
    private Long timestamp;
    private String remark;

    public GirthRemark() {
    }

    /**
     * Sets all four fields in the order id, userId, timestamp, remark.
     */
    public GirthRemark(Long id, String userId, Long timestamp, String remark) {
        this.id = id;
        this.userId = userId;
        this.timestamp = timestamp;
        this.remark = remark;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
