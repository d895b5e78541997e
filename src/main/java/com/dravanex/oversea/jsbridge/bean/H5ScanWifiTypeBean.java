package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Wi-Fi networks for the page: a device's list ("waiting" while empty, then "done"), or one network of the phone's scan. */
public class H5ScanWifiTypeBean {
    @SerializedName("is_actionable") public String isActionable;
    @SerializedName("wifi_list") public List<Wifi> wifiList;
    @SerializedName("wifi_name") public String wifiName;
    public String rssi;

    public void setWifiList(List<Wifi> wifiList) { this.wifiList = wifiList; }

    public static class Wifi {
        public String ssid;
        public int strength;

        public Wifi(String ssid, int strength) {
            this.ssid = ssid;
            this.strength = strength;
        }
    }
}
