/*
 * Holds one catalogue model that the server returns for a device's Bluetooth name and internal
 * model, together with its brand. It classifies the model by comparing category with DeviceConst
 * values. DeviceStore builds these beans with only scaleName and internalModel set, to use as its
 * request items.
 */
package com.dravanex.oversea.user.bean;

import com.dravanex.oversea.constant.DeviceConst;

/** A device model of the server catalogue, found by its Bluetooth name and internal model. */
public class DeviceInfoBean {
    private String scaleName;
    private String internalModel;
    private String model;
    private int category;
    /**
     * Keeps the server's snake_case name, with matching getDevice_logo and setDevice_logo.
     */
    private String device_logo;
    private int enableFlag;
    private boolean needBind;
    private long updatedStamp;
    private int method;
    /**
     * The value is boxed, so it can be null, and unboxing a null getter result throws.
     */
    private Integer weightEstimationStatus;
    /**
     * Starts as an empty BrandInfo, so a new bean's getBrandInfo returns an object with null
     * fields until it is replaced.
     */
    private BrandInfo brandInfo = new BrandInfo();

    /**
     * The model's brand; limitSupportApps is kept as one string and is not parsed here.
     */
    public static class BrandInfo {
        private String brandName;
        private String logo;
        private String limitSupportApps;

        public String getBrandName() { return brandName; }
        public void setBrandName(String brandName) { this.brandName = brandName; }
        public String getLogo() { return logo; }
        public void setLogo(String logo) { this.logo = logo; }
        public String getLimitSupportApps() { return limitSupportApps; }
        public void setLimitSupportApps(String limitSupportApps) { this.limitSupportApps = limitSupportApps; }
    }

    public String getScaleName() { return scaleName; }
    public void setScaleName(String scaleName) { this.scaleName = scaleName; }
    public String getInternalModel() { return internalModel; }
    public void setInternalModel(String internalModel) { this.internalModel = internalModel; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public int getCategory() { return category; }
    public void setCategory(int category) { this.category = category; }
    public String getDevice_logo() { return device_logo; }
    public void setDevice_logo(String device_logo) { this.device_logo = device_logo; }
    public int getEnableFlag() { return enableFlag; }
    public void setEnableFlag(int enableFlag) { this.enableFlag = enableFlag; }
    public boolean getNeedBind() { return needBind; }
    public void setNeedBind(boolean needBind) { this.needBind = needBind; }
    public long getUpdatedStamp() { return updatedStamp; }
    public void setUpdatedStamp(long updatedStamp) { this.updatedStamp = updatedStamp; }
    public Integer getWeightEstimationStatus() { return weightEstimationStatus; }
    public void setWeightEstimationStatus(Integer weightEstimationStatus) { this.weightEstimationStatus = weightEstimationStatus; }
    public BrandInfo getBrandInfo() { return brandInfo; }
    public void setBrandInfo(BrandInfo brandInfo) { this.brandInfo = brandInfo; }

    /** The body-composition method (algorithm) the model uses. */
    public int useMethod() { return method; }
    /**
     * Reads the same field as useMethod.
     */
    public int getMethod() { return method; }
    public void setMethod(int method) { this.method = method; }

    public boolean isDoubleScale() { return category == DeviceConst.CATEGORY_DOUBLE_SCALE; }

    public boolean isWspScale() {
        // Matches three categories. CATEGORY_WSP_EIGHT_SCALE is also counted by isEightScale, so a
        // model of that category is both a WSP and an eight scale.
        return category == DeviceConst.CATEGORY_WSP_SCALE || category == DeviceConst.CATEGORY_WSP_EIGHT_SCALE
                || category == DeviceConst.CATEGORY_WSP_BATH_ROOM_SCALE;
    }

    public boolean isVATNButtonScale() { return category == DeviceConst.CATEGORY_VA_TN; }

    public boolean isEightScale() {
        return category == DeviceConst.CATEGORY_WSP_EIGHT_SCALE || category == DeviceConst.CATEGORY_VA_EIGHT_SCALE
                || category == DeviceConst.CATEGORY_BLE_EIGHT_SCALE_NORMAL;
    }
}
