/*
 * Holds one row of table USER as UserDao maps it. Every field is a nullable boxed type, so null
 * stands for a NULL column and is skipped when binding. The full constructor takes the fields in
 * column order, and UserDao.readEntity calls it once for each row.
 */
package com.dravanex.greendao.table;

/** A local user; info holds the whole user profile as JSON. */
public class User {

    /**
     * Row key of table USER; null until an insert, after which UserDao.updateKeyAfterInsert sets
     * it to the row id. Distinct from the textual userId.
     */
    private Long id;
    private String userId;
    private String primaryUserId;
    private Integer userType;
    /**
     * Stored as INTEGER 1 or 0; any nonzero stored value reads back as true.
     */
    private Boolean isTourist;
    private String userName;
    private Integer gender;
    private String birthday;
    /**
     * Kept as a REAL column, bound with bindDouble.
     */
    private Double height;
    private String email;
    private String headImg;
    private Integer fitbitFlag;
    private String info;

    /**
     * Used with the setters; UserDao's three-argument readEntity refills an existing instance the
     * same way.
     */
    public User() {
    }

    /**
     * Argument order must match UserDao.readEntity, which passes columns 0 to 12 by position;
     * swapping two same-typed parameters, such as userId and primaryUserId, would still compile
     * but store each value in the other field.
     */
    public User(Long id, String userId, String primaryUserId, Integer userType, Boolean isTourist, String userName, Integer gender, String birthday, Double height, String email, String headImg, Integer fitbitFlag, String info) {
        this.id = id;
        this.userId = userId;
        this.primaryUserId = primaryUserId;
        this.userType = userType;
        this.isTourist = isTourist;
        this.userName = userName;
        this.gender = gender;
        this.birthday = birthday;
        this.height = height;
        this.email = email;
        this.headImg = headImg;
        this.fitbitFlag = fitbitFlag;
        this.info = info;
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

    public String getPrimaryUserId() {
        return primaryUserId;
    }

    public void setPrimaryUserId(String primaryUserId) {
        this.primaryUserId = primaryUserId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Boolean getIsTourist() {
        return isTourist;
    }

    public void setIsTourist(Boolean isTourist) {
        this.isTourist = isTourist;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public Integer getFitbitFlag() {
        return fitbitFlag;
    }

    public void setFitbitFlag(Integer fitbitFlag) {
        this.fitbitFlag = fitbitFlag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
