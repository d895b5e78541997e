package com.dravanex.greendao.table;

/** User of the previous app version, read by data migration. */
public class OldUserTable {

    private Long id;
    private Long userId;
    private String data;

    public OldUserTable() {
    }

    public OldUserTable(Long id, Long userId, String data) {
        this.id = id;
        this.userId = userId;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
