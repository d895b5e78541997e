package com.dravanex.greendao.table;

/** A custom girth item of a user; TableDaoLoader lists it, nothing reads or writes its rows. */
public class GirthCustom {

    private Long id;

    public GirthCustom() {
    }

    public GirthCustom(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
