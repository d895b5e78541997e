// Stands in for the maker scale SDK's description of the scale being connected.
package com.dravanex.scale.model;

import com.dravanex.heightscale.model.HeightScaleWiFIInfo;
import com.dravanex.qnble.constant.LengthEnum;
import com.dravanex.qnble.constant.WeightUnitEnum;
import com.dravanex.qnble.sim.SimParcel;

public class BleScale extends SimParcel {
    public static final Creator<BleScale> CREATOR = creator(BleScale.class);
    private String mac = "", name = "", internalModel = "";
    private int scaleCategory, algorithm;
    private boolean useResistanceEncrypt, supportWSPEight, supportVisitorResistanceAdjust, startWifiScan, screen18888, vaSupportBuzzer, vaSupportSwitchStripLight;
    private WeightUnitEnum curShowWeightUnit = WeightUnitEnum.KG;
    private LengthEnum curShowLengthUnit = LengthEnum.CM;
    private HeightScaleWiFIInfo heightScaleWiFIInfo;
    private WSPWiFIInfo wspWiFIInfo;

    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getInternalModel() { return internalModel; }
    public void setInternalModel(String v) { internalModel = v; }
    public int getScaleCategory() { return scaleCategory; }
    public void setScaleCategory(int v) { scaleCategory = v; }
    public int getAlgorithm() { return algorithm; }
    public void setAlgorithm(int v) { algorithm = v; }
    public boolean isUseResistanceEncrypt() { return useResistanceEncrypt; }
    public void setUseResistanceEncrypt(boolean v) { useResistanceEncrypt = v; }
    public boolean isSupportWSPEight() { return supportWSPEight; }
    public void setSupportWSPEight(boolean v) { supportWSPEight = v; }
    public boolean isSupportVisitorResistanceAdjust() { return supportVisitorResistanceAdjust; }
    public void setSupportVisitorResistanceAdjust(boolean v) { supportVisitorResistanceAdjust = v; }
    public boolean getStartWifiScan() { return startWifiScan; }
    public void setStartWifiScan(boolean v) { startWifiScan = v; }
    public boolean is18888Screen() { return screen18888; }
    public void set18888Screen(boolean v) { screen18888 = v; }
    public boolean isVaSupportBuzzer() { return vaSupportBuzzer; }
    public void setVaSupportBuzzer(boolean v) { vaSupportBuzzer = v; }
    public boolean isVaSupportSwitchStripLight() { return vaSupportSwitchStripLight; }
    public void setVaSupportSwitchStripLight(boolean v) { vaSupportSwitchStripLight = v; }
    public void setCurShowWeightUnit(WeightUnitEnum v) { curShowWeightUnit = v; }
    public void setCurShowLengthUnit(LengthEnum v) { curShowLengthUnit = v; }
    public HeightScaleWiFIInfo getHeightScaleWiFIInfo() { return heightScaleWiFIInfo; }
    public WSPWiFIInfo getWspWiFIInfo() { return wspWiFIInfo; }
    public void setWspWiFIInfo(WSPWiFIInfo v) { wspWiFIInfo = v; }
}
