package com.dravanex.greendao.table;

/** A custom fascia-gun mode of a user. */
public class FGCustomizeMode {

    private Long id;
    private String modeId;
    private String userId;
    private String name;

    public FGCustomizeMode() {
    }

    public FGCustomizeMode(Long id, String modeId, String userId, String name) {
        this.id = id;
        this.modeId = modeId;
        this.userId = userId;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModeId() {
        return modeId;
    }

    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
