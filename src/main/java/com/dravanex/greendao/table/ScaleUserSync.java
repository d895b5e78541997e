package com.dravanex.greendao.table;

/** A scale user change waiting to be sent to the server. */
public class ScaleUserSync {

    private Long id;
    private String mac;
    private String userId;
    private String scaleUserId;
    private Integer action;

    public ScaleUserSync() {
    }

    public ScaleUserSync(Long id, String mac, String userId, String scaleUserId, Integer action) {
        this.id = id;
        this.mac = mac;
        this.userId = userId;
        this.scaleUserId = scaleUserId;
        this.action = action;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScaleUserId() {
        return scaleUserId;
    }

    public void setScaleUserId(String scaleUserId) {
        this.scaleUserId = scaleUserId;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }
}
