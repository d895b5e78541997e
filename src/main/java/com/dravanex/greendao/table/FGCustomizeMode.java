package com.dravanex.greendao.table;

/** A custom fascia-gun mode of a user; TableDaoLoader lists it, nothing reads or writes its rows. */
public class FGCustomizeMode {

    private Long id;

    public FGCustomizeMode() {
    }

    public FGCustomizeMode(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
