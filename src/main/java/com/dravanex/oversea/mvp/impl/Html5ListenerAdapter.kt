/*
 * Gives each Html5Listener method overridden here an empty default body, so an implementer
 * overrides only the bridge features it supports. The defaults never invoke the callbacks they
 * receive. A caller waiting on one, such as pickImage's image list or getThirdAuth's result, gets
 * no reply unless the implementer overrides that method.
 */
package com.dravanex.oversea.mvp.impl

import com.google.gson.JsonObject
import com.dravanex.oversea.base.net.entry.VersionData
import com.dravanex.oversea.jsbridge.listener.Html5Listener
import com.dravanex.oversea.util.H5ImageBean
import com.qiniu.android.common.Zone
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback

interface Html5ListenerAdapter : Html5Listener {

    override fun initTextToSpeech(callback: (Boolean) -> Unit) {

    }

    override fun startTextToSpeech(content: String) {

    }

    override fun stopTextToSpeech() {

    }

    override fun nativeScreenBrightHolder(clear: Boolean) {

    }

    override fun share(type: String, content: String, contentType: String?) {

    }

    override fun pickImage(imageType: String, maxNum: Int, method: (List<H5ImageBean>) -> Unit) {

    }

    override fun uploadQiniuSource(bucket: String, images: ArrayList<String>, zone: Zone?, method: (List<String>) -> Unit) {

    }

    override fun uploadLog(bucket: String, zone: Zone?, method: (List<String>) -> Unit) {

    }

    override fun getThirdAuth(type: String, callback: (Boolean, Int?, JsonObject?) -> Unit) {

    }

    override fun doThirdAppOperation(type: String, enable: Int, callback: (Boolean) -> Unit) {

    }

    override fun getSystemAuthStatus(type: String, callback: (Int) -> Unit) {

    }

    override fun requestSystemAuth(type: String, toSetting: Int, callback: (Int) -> Unit) {

    }

    /**
     * Accepts a null callback; the default ignores it along with the version data and download
     * type.
     */
    override fun downloadNewVersion(downloadType: Int, versionData: VersionData, callback: JBCallback?) {

    }
}
