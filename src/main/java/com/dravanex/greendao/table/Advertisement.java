/*
 * Holds one advertisement record in two roles: Gson fills it from JSON through the @SerializedName
 * keys on its fields, and AdvertisementDao stores and reads it as a row of the ADVERTISEMENT table
 * keyed by adId. When the DAO reads a row it builds an instance with the all-arguments
 * constructor, and when it binds an insert or update it uses the getters. Gson can fill a fresh
 * instance made by the no-argument constructor. Boxed fields may be null and map to nullable
 * columns, whereas showToVipFlag and endAt are primitives that default to 0 and map to NOT NULL
 * columns.
 */
package com.dravanex.greendao.table;

import com.dravanex.oversea.user.bean.interfaces.AdvertisementBean;
import com.google.gson.annotations.SerializedName;

/**
 * Instances can be passed wherever an AdvertisementBean is expected, whether they were parsed from
 * JSON or read from the table.
 */
public class Advertisement implements AdvertisementBean {


    /**
     * ad的id
     */
    @SerializedName(value = "ad_id")
    private String adId;
    /**
     * ad的标题
     */
    @SerializedName(value = "title")
    private String title;
    /**
     * 素材类型
     */
    @SerializedName(value = "material_type")
    private String materialType;
    /**
     * 素材url
     */
    @SerializedName(value = "material_url")
    private String materialUrl;
    /**
     * ad的正文
     */
    @SerializedName(value = "content")
    private String content;
    /**
     * 按钮名称
     */
    @SerializedName(value = "button_name")
    private String buttonName;
    /**
     * 跳转类型
     */
    @SerializedName(value = "jump_type")
    private String jumpType;
    /**
     * 跳转链接
     */
    @SerializedName(value = "jump_link")
    private String jumpLink;
    /**
     * 展示位id
     */
    @SerializedName(value = "placement_id")
    private String placementId;

    /**
     * 商品来源
     */
    @SerializedName(value = "product_source")
    private Integer productSource;
    /**
     * 优惠券面额
     */
    @SerializedName(value = "coupon_amount")
    private Float couponAmount;
    /**
     * 券后价
     */
    @SerializedName(value = "final_price")
    private Float finalPrice;
    /**
     * 原价，价格
     */
    @SerializedName(value = "price")
    private Float price;
    /**
     * 排名
     */
    @SerializedName(value = "rank")
    private Float rank;
    /**
     * 展示秒数
     */
    @SerializedName(value = "duration")
    private Integer duration;
    /**
     * 展示频次
     */
    @SerializedName(value = "frequency")
    private Integer frequency;
    /**
     * 更新时间戳
     */
    @SerializedName(value = "updated_at")
    private Long updatedAt;

    /**
     * 是否展示给会员
     */
    @SerializedName(value = "show_to_vip_flag")
    private int showToVipFlag;
    /**
     * 结束时间
     */
    @SerializedName(value = "end_at")
    private long endAt;


    /**
     * The argument order must match the column order in AdvertisementDao.readEntity, which passes
     * cursor values by position from adId (column 0) to endAt (column 18). If parameters are
     * reordered here without changing that call, values silently land in the wrong fields wherever
     * the types agree, for example two neighbouring String fields.
     */
    public Advertisement(String adId, String title, String materialType, String materialUrl, String content, String buttonName, String jumpType, String jumpLink, String placementId, Integer productSource, Float couponAmount, Float finalPrice, Float price, Float rank, Integer duration, Integer frequency, Long updatedAt, int showToVipFlag, long endAt) {
        this.adId = adId;
        this.title = title;
        this.materialType = materialType;
        this.materialUrl = materialUrl;
        this.content = content;
        this.buttonName = buttonName;
        this.jumpType = jumpType;
        this.jumpLink = jumpLink;
        this.placementId = placementId;
        this.productSource = productSource;
        this.couponAmount = couponAmount;
        this.finalPrice = finalPrice;
        this.price = price;
        this.rank = rank;
        this.duration = duration;
        this.frequency = frequency;
        this.updatedAt = updatedAt;
        this.showToVipFlag = showToVipFlag;
        this.endAt = endAt;
    }

    /**
     * Leaves every field at its default: reference fields are null, and showToVipFlag and endAt
     * are 0. Gson uses a no-argument constructor like this one to create the instance before it
     * fills the fields from JSON.
     */
    public Advertisement() {
    }


    public String getAdId() {
        return adId;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getContent() {
        return content;
    }

    /**
     * The DAO writes Float values from here as REAL; a null return leaves the column NULL rather
     * than 0.
     */
    public Float getCouponAmount() {
        return couponAmount;
    }

    public Integer getDuration() {
        return duration;
    }

    /**
     * Returns a primitive, so an end time that is missing from the JSON or was never set reads as
     * 0, not null.
     */
    public long getEndAt() {
        return endAt;
    }

    public Float getFinalPrice() {
        return finalPrice;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String getPlacementId() {
        return placementId;
    }

    public Float getPrice() {
        return price;
    }

    public Integer getProductSource() {
        return productSource;
    }

    public Float getRank() {
        return rank;
    }

    /**
     * A primitive like endAt: it is 0 when the JSON has no show_to_vip_flag key, and it is always
     * written to its NOT NULL column.
     */
    public int getShowToVipFlag() {
        return showToVipFlag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Boxed, so null stays distinct from a zero timestamp; the DAO writes NULL when this is null.
     */
    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCouponAmount(Float couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setFinalPrice(Float finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public void setProductSource(Integer productSource) {
        this.productSource = productSource;
    }

    public void setRank(Float rank) {
        this.rank = rank;
    }

    public void setShowToVipFlag(int showToVipFlag) {
        this.showToVipFlag = showToVipFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
