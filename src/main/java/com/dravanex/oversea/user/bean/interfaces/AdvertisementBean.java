package com.dravanex.oversea.user.bean.interfaces;

/** An ad as the screens read it; the stored Advertisement row is one. */
public interface AdvertisementBean {
    String getAdId();
    String getTitle();
    String getMaterialType();
    String getMaterialUrl();
    String getContent();
    String getButtonName();
    String getJumpType();
    String getJumpLink();
    String getPlacementId();
    Integer getProductSource();
    Float getCouponAmount();
    Float getFinalPrice();
    Float getPrice();
    Float getRank();
    Integer getDuration();
    Integer getFrequency();
    Long getUpdatedAt();
    int getShowToVipFlag();
    long getEndAt();
}
