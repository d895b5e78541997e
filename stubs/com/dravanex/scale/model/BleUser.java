// Stands in for the maker scale SDK's description of the person on the scale.
package com.dravanex.scale.model;

import com.dravanex.qnble.sim.SimParcel;
import com.dravanex.scale.model.vaconfig.VaScaleConfig;

import java.util.Calendar;
import java.util.Date;

public class BleUser extends SimParcel {
    public static final Creator<BleUser> CREATOR = creator(BleUser.class);
    private String userId = "";
    private int height = 170, gender = 1, athleteType, algorithm, userIndex, userKey, fatGrade;
    private double clothesWeight;
    private Date birthday = new Date(0);
    private boolean visitorMode, eightScaleUseQuadMethod, needSyncUserInfo;
    private VaScaleConfig vaScaleConfig = new VaScaleConfig();
    private VaCustomConfig vaCustomConfig;

    /** Whole years from the birthday to today. */
    public int calcAge() {
        Calendar now = Calendar.getInstance(), birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        return now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    public String getId() { return userId; }
    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }
    public int getHeight() { return height; }
    public void setHeight(int v) { height = v; }
    public int getGender() { return gender; }
    public void setGender(int v) { gender = v; }
    public Date getBirthday() { return birthday; }
    public void setBirthday(Date v) { birthday = v; }
    public int getAthleteType() { return athleteType; }
    public void setAthleteType(int v) { athleteType = v; }
    public double getClothesWeight() { return clothesWeight; }
    public void setClothesWeight(double v) { clothesWeight = v; }
    public int getAlgorithm() { return algorithm; }
    public void setAlgorithm(int v) { algorithm = v; }
    public int getUserIndex() { return userIndex; }
    public void setUserIndex(int v) { userIndex = v; }
    public int getUserKey() { return userKey; }
    public void setUserKey(int v) { userKey = v; }
    public void setFatGrade(int v) { fatGrade = v; }
    public boolean isVisitorMode() { return visitorMode; }
    public void setVisitorMode(boolean v) { visitorMode = v; }
    public boolean isEightScaleUseQuadMethod() { return eightScaleUseQuadMethod; }
    public void setEightScaleUseQuadMethod(boolean v) { eightScaleUseQuadMethod = v; }
    public boolean isNeedSyncUserInfo() { return needSyncUserInfo; }
    public void setNeedSyncUserInfo(boolean v) { needSyncUserInfo = v; }
    public VaScaleConfig getVaScaleConfig() { return vaScaleConfig; }
    public void setVaScaleConfig(VaScaleConfig v) { vaScaleConfig = v; }
    public VaCustomConfig getVaCustomConfig() { return vaCustomConfig; }
    public void setVaCustomConfig(VaCustomConfig v) { vaCustomConfig = v; }
}
