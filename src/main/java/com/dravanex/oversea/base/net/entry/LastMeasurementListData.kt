package com.dravanex.oversea.base.net.entry

import com.dravanex.oversea.user.bean.MeasureDataBean
import com.google.gson.annotations.SerializedName

/** One page of measurements after the cursor; finishFlag 1 on the last page. */
class LastMeasurementListData {
    var finishFlag: Int = 1
    @SerializedName("list")
    var measurements: List<MeasureDataBean>? = null
    @SerializedName("deleted_list")
    var deleteMeasurementIds: List<String>? = null
    var lastUpdatedAt: Long = 0
    @SerializedName("last_id")
    var lastMeasurementId: String = "0"
}
