package com.dravanex.greendao.table;

/** Bound device of the previous app version, read by data migration. */
public class OldDeviceTable {

    private Long id;
    private Long userId;
    private String mac;
    private String data;

    public OldDeviceTable() {
    }

    public OldDeviceTable(Long id, Long userId, String mac, String data) {
        this.id = id;
        this.userId = userId;
        this.mac = mac;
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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
