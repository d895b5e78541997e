package com.dravanex.greendao.table;

/** A user slot of a blood-pressure monitor; TableDaoLoader lists it, nothing reads or writes its rows. */
public class BloodUser {

    private Long id;

    public BloodUser() {
    }

    public BloodUser(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
