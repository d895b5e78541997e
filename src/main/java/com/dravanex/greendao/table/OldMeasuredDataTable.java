package com.dravanex.greendao.table;

/** Measurement of the previous app version, read by data migration. */
public class OldMeasuredDataTable {

    private Long id;
    private Long userId;
    private Long timestamp;
    private String data;

    public OldMeasuredDataTable() {
    }

    public OldMeasuredDataTable(Long id, Long userId, Long timestamp, String data) {
        this.id = id;
        this.userId = userId;
        this.timestamp = timestamp;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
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
}
