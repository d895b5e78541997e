package com.dravanex.oversea.jsbridge.bean;

import com.google.gson.annotations.SerializedName;

/** A button pressed on a TSZ (360) fascia gun. */
public class H5ResultTFTActionDataTypeBean extends H5ResultBaseBean {
    @SerializedName("just_action") public int justAction;
}
