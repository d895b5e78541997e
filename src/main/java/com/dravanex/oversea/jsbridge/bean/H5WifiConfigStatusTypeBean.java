package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A device's Wi-Fi provisioning status: 0 started, 1 router password wrong, 2 router token wrong,
 * 3 success, 4 the device's mac, encryption id and QR code, -1 failed.
 */
public class H5WifiConfigStatusTypeBean {
    private int status = -1;
    private String mac;
    @SerializedName("encrypt_id") private String encryptId;
    @SerializedName("wsp_qrcode") private String wspQRcode;

    public int getStatus() { return status; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getEncryptId() { return encryptId; }
    public void setEncryptId(String encryptId) { this.encryptId = encryptId; }
    public String getWspQRcode() { return wspQRcode; }
    public void setWspQRcode(String wspQRcode) { this.wspQRcode = wspQRcode; }
    public void setStartNetwork() { status = 0; }
    public void setRouterPasswordError() { status = 1; }
    public void setRouterTokenError() { status = 2; }
    public void setConfigSuccess() { status = 3; }
    public void setSuccess() { status = 3; }
    public void setFail() { status = -1; }
}
