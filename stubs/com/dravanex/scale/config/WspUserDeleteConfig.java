// Stands in for the maker scale SDK's list of WSP user slots to delete on the next connection.
package com.dravanex.scale.config;

import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.List;

public class WspUserDeleteConfig {
    private static final WspUserDeleteConfig INSTANCE = new WspUserDeleteConfig();
    private List<VisitUser> deleteUser;

    public static WspUserDeleteConfig getInstance() { return INSTANCE; }
    public List<VisitUser> getDeleteUser() { return deleteUser; }
    public void setDeleteUser(List<VisitUser> v) { deleteUser = v; }
}
