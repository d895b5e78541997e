/*
 * Plain holder of four wrapper fields with getters and setters; nothing here touches a database.
 * Unlike Storage, its userId is a Long, so code copying values into a Storage must convert it to a
 * String.
 */
package com.dravanex.greendao.table;

/** Old key-value setting of the previous app version, read by data migration. */
public class SystemConfigTable {

    private Long id;
    private String name;
    private String value;
    private Long userId;

    public SystemConfigTable() {
    }

    public SystemConfigTable(Long id, String name, String value, Long userId) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
