/*
 * Holds one DEVICE_USER row in memory: a mac string, a user index, a user id, a primary user id, a
 * user preferences integer and an isUpload integer, keyed by a database id. Every field is an
 * object type, so an unset value stays null, and DeviceUserDao stores it as SQL NULL.
 */
package com.dravanex.greendao.table;

/** Which slot (userIndex) a user holds on a scale, and the user's profile preference there. */
public class DeviceUser {

    /**
     * Assigned from the SQLite row id after insert; null marks an entity not yet stored.
     */
    private Long id;
    private String mac;
    private Integer userIndex;
    private String userId;
    private String primaryUserId;
    private Integer userPreferences;
    private Integer isUpload;

    public DeviceUser() {
    }

    /**
     * Argument order is the DEVICE_USER column order, and DeviceUserDao.readEntity passes cursor
     * values in exactly this order. Reordering parameters would swap fields without a compile
     * error where neighbours share a type, such as userId and primaryUserId.
     */
    public DeviceUser(Long id, String mac, Integer userIndex, String userId, String primaryUserId, Integer userPreferences, Integer isUpload) {
        this.id = id;
        this.mac = mac;
        this.userIndex = userIndex;
        this.userId = userId;
        this.primaryUserId = primaryUserId;
        this.userPreferences = userPreferences;
        this.isUpload = isUpload;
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

    public String getPrimaryUserId() {
        return primaryUserId;
    }

    public void setPrimaryUserId(String primaryUserId) {
        this.primaryUserId = primaryUserId;
    }

    public Integer getUserPreferences() {
        return userPreferences;
    }

    public void setUserPreferences(Integer userPreferences) {
        this.userPreferences = userPreferences;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
