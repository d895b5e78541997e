package com.dravanex.greendao.table;

/** Growth record of the previous app version; nothing reads it. */
public class OldGrowthDataTable {

    private Long id;

    public OldGrowthDataTable() {
    }

    public OldGrowthDataTable(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
