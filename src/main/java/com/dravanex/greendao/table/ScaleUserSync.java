package com.dravanex.greendao.table;

/** A scale user change waiting to be sent to the server; TableDaoLoader lists it, nothing reads or writes its rows. */
public class ScaleUserSync {

    private Long id;

    public ScaleUserSync() {
    }

    public ScaleUserSync(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
