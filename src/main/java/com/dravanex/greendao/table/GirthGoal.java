/*
 * Holds one GIRTH_GOAL row as nullable fields with getters and setters; GirthGoalDao fills it
 * through the seven-argument constructor or the setters, and reads it back through the getters
 * when binding.
 */
package com.dravanex.greendao.table;

/** A girth goal of a user. */
public class GirthGoal {

    /**
     * Each field is boxed, so a NULL column becomes null and a null field is stored as NULL; a
     * null id lets SQLite assign the key on insert.
     */
    private Long id;
    private String goalId;
    private String userId;
    private String girthType;
    /**
     * Stored as a REAL column.
     */
    private Double target;
    /**
     * Stored as an INTEGER column; the code here puts no limit on which values it may hold.
     */
    private Integer finished;
    private Integer isUpload;

    public GirthGoal() {
    }

    /**
     * Arguments follow the column order GirthGoalDao.readEntity reads: id, goalId, userId,
     * girthType, target, finished, isUpload.
     */
    public GirthGoal(Long id, String goalId, String userId, String girthType, Double target, Integer finished, Integer isUpload) {
        this.id = id;
        this.goalId = goalId;
        this.userId = userId;
        this.girthType = girthType;
        this.target = target;
        this.finished = finished;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoalId() {
        return goalId;
    }

    public void setGoalId(String goalId) {
        this.goalId = goalId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGirthType() {
        return girthType;
    }

    public void setGirthType(String girthType) {
        this.girthType = girthType;
    }

    public Double getTarget() {
        return target;
    }

    public void setTarget(Double target) {
        this.target = target;
    }

    public Integer getFinished() {
        return finished;
    }

    public void setFinished(Integer finished) {
        this.finished = finished;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
