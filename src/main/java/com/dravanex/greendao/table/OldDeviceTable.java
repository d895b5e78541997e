package com.dravanex.greendao.table;

/** Bound device of the previous app version; nothing reads it. */
public class OldDeviceTable {

    private Long id;

    public OldDeviceTable() {
    }

    public OldDeviceTable(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
