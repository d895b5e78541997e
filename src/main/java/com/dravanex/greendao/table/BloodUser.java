package com.dravanex.greendao.table;

/** A user slot of a blood-pressure monitor. */
public class BloodUser {

    private Long id;
    private String mac;
    private Integer userIndex;
    private String userId;

    public BloodUser() {
    }

    public BloodUser(Long id, String mac, Integer userIndex, String userId) {
        this.id = id;
        this.mac = mac;
        this.userIndex = userIndex;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Integer getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(Integer userIndex) {
        this.userIndex = userIndex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
