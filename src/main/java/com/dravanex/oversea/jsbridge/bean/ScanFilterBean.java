/*
 * Receives the page's scan filter from JSON. bleName and brandName are each a Names object holding
 * one list of strings per device type under its snake-case key.
 */
package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The page's scan filter (doBleOperation's filter_object): per device type, the Bluetooth names
 * and the brand names to report.
 */
public class ScanFilterBean {
    /**
     * Both start as empty Names, so the getters still return an object when the filter JSON omits
     * the key; an explicit JSON null would still replace them.
     */
    @SerializedName("ble_name")
    private Names bleName = new Names();
    @SerializedName("brand_name")
    private Names brandName = new Names();

    public Names getBleName() {
        return bleName;
    }

    public Names getBrandName() {
        return brandName;
    }

    /**
     * A list is null when the JSON has no entry for that type, so readers must handle null as well
     * as an empty list.
     */
    public static class Names {
        public List<String> scale;
        public List<String> blood;
        public List<String> gun;
        @SerializedName("neck_massager")
        public List<String> neckMassager;
        @SerializedName("jump_rope")
        public List<String> jumpRope;
        @SerializedName("height_weight_scale")
        public List<String> heightWeightScale;
        public List<String> kitchen;
    }
}
