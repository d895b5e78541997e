/*
 * Routes a measure-data query result. A null or empty list leads to pullOriginMeasureData;
 * anything else is pushed by pushLocalMeasureData. Both get the same completion callback.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.user.bean.MeasureDataBean

internal class SyncMeasureDataListCallback(private val callback: (Boolean) -> Unit) : (ArrayList<MeasureDataBean>?) -> Unit {
    override fun invoke(pullDataBeanList: ArrayList<MeasureDataBean>?) {
        if (pullDataBeanList.isNullOrEmpty()) {
            SyncUtils.pullOriginMeasureData(callback)
        } else {
            SyncUtils.pushLocalMeasureData(pullDataBeanList, callback)
        }
    }
}
