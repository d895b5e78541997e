package com.dravanex.greendao.table;

/** Measurement of the previous app version; nothing reads it. */
public class OldMeasuredDataTable {

    private Long id;

    public OldMeasuredDataTable() {
    }

    public OldMeasuredDataTable(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
