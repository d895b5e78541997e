package com.dravanex.greendao.table;

/** Girth record of the previous app version; nothing reads it. */
public class OldGirthMeasureDataTable {

    private Long id;

    public OldGirthMeasureDataTable() {
    }

    public OldGirthMeasureDataTable(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
