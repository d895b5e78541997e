package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.base.net.entry.VersionData
import com.dravanex.oversea.util.H5ImageBean
import com.qiniu.android.common.Zone
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback

/** What ServiceModule asks of the page's host: images, uploads and the H5 package download. */
interface ServiceModuleListener {
    fun pickImage(imageType: String, maxNum: Int, method: (List<H5ImageBean>) -> Unit)
    fun uploadQiniuSource(bucket: String, images: ArrayList<String>, zone: Zone?, method: (List<String>) -> Unit)
    fun uploadLog(bucket: String, zone: Zone?, method: (List<String>) -> Unit)

    /** Answers the callback 1 when the package was downloaded, 0 when not. */
    fun downloadNewVersion(downloadType: Int, versionData: VersionData, callback: JBCallback?)
}
