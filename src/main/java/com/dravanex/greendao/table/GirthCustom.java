package com.dravanex.greendao.table;

/** A custom girth item of a user. */
public class GirthCustom {

    private Long id;
    private String customId;
    private String userId;
    private String name;

    public GirthCustom() {
    }

    public GirthCustom(Long id, String customId, String userId, String name) {
        this.id = id;
        this.customId = customId;
        this.userId = userId;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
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
