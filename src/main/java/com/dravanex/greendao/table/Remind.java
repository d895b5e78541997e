/*
 * Plain holder for one REMIND row, which RemindDao fills through the full constructor or the
 * setters and reads back through the getters when binding statements.
 */
package com.dravanex.greendao.table;

/** A reminder of a user. */
public class Remind {

    /**
     * Stays null until RemindDao stores the row id after an insert.
     */
    private Long id;
    private String remindId;
    private String userId;
    private String remindTime;
    /**
     * Boxed, so a NULL ENABLE column stays null instead of turning into 0.
     */
    private Integer enable;

    public Remind() {
    }

    /**
     * Parameter order matches columns 0 to 4, which is the order RemindDao.readEntity supplies
     * them.
     */
    public Remind(Long id, String remindId, String userId, String remindTime, Integer enable) {
        this.id = id;
        this.remindId = remindId;
        this.userId = userId;
        this.remindTime = remindTime;
        this.enable = enable;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRemindId() {
        return remindId;
    }

    public void setRemindId(String remindId) {
        this.remindId = remindId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public Integer getEnable() {
        return enable;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }
}
