/*
 * Mutable row object for the OBSOLETE_SCALE_USER table, filled and read by ObsoleteScaleUserDao;
 * every field is a nullable wrapper, so a missing column value stays null instead of becoming
 * zero.
 */
package com.dravanex.greendao.table;

/** A scale user slot that is waiting to be deleted from the scale and the server. */
public class ObsoleteScaleUser {

    /**
     * Row key; null until an insert through the DAO writes the new row id back here.
     */
    private Long id;
    private String mac;
    private String scaleUserId;
    private Integer indexAlias;
    private String userId;
    private Integer key;

    public ObsoleteScaleUser() {
    }

    /**
     * The argument order matches the column order, and readEntity relies on that when it builds an
     * instance straight from a cursor row.
     */
    public ObsoleteScaleUser(Long id, String mac, String scaleUserId, Integer indexAlias, String userId, Integer key) {
        this.id = id;
        this.mac = mac;
        this.scaleUserId = scaleUserId;
        this.indexAlias = indexAlias;
        this.userId = userId;
        this.key = key;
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

    public String getScaleUserId() {
        return scaleUserId;
    }

    public void setScaleUserId(String scaleUserId) {
        this.scaleUserId = scaleUserId;
    }

    public Integer getIndexAlias() {
        return indexAlias;
    }

    public void setIndexAlias(Integer indexAlias) {
        this.indexAlias = indexAlias;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getKey() {
        return key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }
}
