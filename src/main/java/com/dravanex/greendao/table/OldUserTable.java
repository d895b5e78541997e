package com.dravanex.greendao.table;

/** User of the previous app version; nothing reads it. */
public class OldUserTable {

    private Long id;

    public OldUserTable() {
    }

    public OldUserTable(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
