// Stands in for the maker scale SDK's result of one weighing: the readings, the user they belong to
// and the protocol they came by (1 Bluetooth, 2 WSP, 3 advertising broadcast).
package com.dravanex.scale.model;

import com.dravanex.heightscale.model.HeightModeStatus;
import com.dravanex.qnble.sim.SimParcel;

public class ScaleMeasuredBean extends SimParcel {
    public static final Creator<ScaleMeasuredBean> CREATOR = creator(ScaleMeasuredBean.class);
    private BleScaleData data;
    private BleUser user;
    private int scaleProtocolType = 1, bleScaleVersion;
    private HeightModeStatus heightModeStatus;

    /** Computes the body composition of data for user by the method already set on data. */
    public void generate() { data.init(data.getMethod(), user, 0); }

    public BleScaleData getData() { return data; }
    public void setData(BleScaleData v) { data = v; }
    public BleUser getUser() { return user; }
    public void setUser(BleUser v) { user = v; }
    public int getScaleProtocolType() { return scaleProtocolType; }
    public void setScaleProtocolType(int v) { scaleProtocolType = v; }
    public int getBleScaleVersion() { return bleScaleVersion; }
    public void setBleScaleVersion(int v) { bleScaleVersion = v; }
    public void setHeightModeStatus(HeightModeStatus v) { heightModeStatus = v; }
}
