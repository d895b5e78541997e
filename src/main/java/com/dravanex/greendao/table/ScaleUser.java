/*
 * Plain holder for one SCALE_USER row, which ScaleUserDao fills through the eight-argument
 * constructor or the setters and reads through the getters. index, key and isNeedUpload are
 * primitives, so they can never hold null. A ScaleUser made with the no-argument constructor has
 * 0, 0 and false in those fields until they are set.
 */
package com.dravanex.greendao.table;

/** A user slot on a scale: the slot index and its key. */
public class ScaleUser {

    private Long id;
    /**
     * Primitive, so it maps to the NOT NULL INDEX column and defaults to 0.
     */
    private int index;
    private String scaleUserId;
    private String mac;
    private String userId;
    /**
     * Primitive like index, backed by the NOT NULL KEY column.
     */
    private int key;
    /**
     * Boxed, unlike index and key, because SCALE_USER_METHOD allows NULL; a NULL in that column
     * reads back as null here.
     */
    private Integer scaleUserMethod;
    /**
     * Stored as INTEGER 1 for true and 0 for false in IS_NEED_UPLOAD.
     */
    private boolean isNeedUpload;

    public ScaleUser() {
    }

    /**
     * Argument order matches columns 0 to 7 as ScaleUserDao.readEntity supplies them.
     */
    public ScaleUser(Long id, int index, String scaleUserId, String mac, String userId, int key, Integer scaleUserMethod, boolean isNeedUpload) {
        this.id = id;
        this.index = index;
        this.scaleUserId = scaleUserId;
        this.mac = mac;
        this.userId = userId;
        this.key = key;
        this.scaleUserMethod = scaleUserMethod;
        this.isNeedUpload = isNeedUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getScaleUserId() {
        return scaleUserId;
    }

    public void setScaleUserId(String scaleUserId) {
        this.scaleUserId = scaleUserId;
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

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public Integer getScaleUserMethod() {
        return scaleUserMethod;
    }

    public void setScaleUserMethod(Integer scaleUserMethod) {
        this.scaleUserMethod = scaleUserMethod;
    }

    public boolean getIsNeedUpload() {
        return isNeedUpload;
    }

    public void setIsNeedUpload(boolean isNeedUpload) {
        this.isNeedUpload = isNeedUpload;
    }
}
