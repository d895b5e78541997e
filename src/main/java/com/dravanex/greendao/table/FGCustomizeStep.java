package com.dravanex.greendao.table;

/** One step of a custom fascia-gun mode; TableDaoLoader lists it, nothing reads or writes its rows. */
public class FGCustomizeStep {

    private Long id;

    public FGCustomizeStep() {
    }

    public FGCustomizeStep(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
