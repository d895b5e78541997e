/*
 * Plain holder for one SCALE_SECRET_INFO row, filled by ScaleSecretInfoDao through the full
 * constructor or the setters and read back through the getters when it binds statements.
 */
package com.dravanex.greendao.table;

/** The secret key of a scale. */
public class ScaleSecretInfo {

    /**
     * Null until ScaleSecretInfoDao copies in the row id after an insert.
     */
    private Long id;
    private String mac;
    private String userId;
    private String secretKey;
    /**
     * Boxed, so a NULL IS_UPLOAD column stays null instead of reading as 0.
     */
    private Integer isUpload;

    public ScaleSecretInfo() {
    }

    /**
     * Argument order follows columns 0 to 4, as ScaleSecretInfoDao.readEntity passes them.
     */
    public ScaleSecretInfo(Long id, String mac, String userId, String secretKey, Integer isUpload) {
        this.id = id;
        this.mac = mac;
        this.userId = userId;
        this.secretKey = secretKey;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
