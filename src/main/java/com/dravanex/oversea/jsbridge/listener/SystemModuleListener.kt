package com.dravanex.oversea.jsbridge.listener

/** What SystemModule asks of the page's host: speech, screen, sharing and system permissions. */
interface SystemModuleListener {
    fun initTextToSpeech(callback: (Boolean) -> Unit)
    fun startTextToSpeech(content: String)
    fun stopTextToSpeech()
    fun nativeScreenBrightHolder(clear: Boolean)
    fun share(type: String, content: String, contentType: String?)

    /** The callback gets 1 when granted, 0 when not. */
    fun getSystemAuthStatus(type: String, callback: (Int) -> Unit)
    fun requestSystemAuth(type: String, toSetting: Int, callback: (Int) -> Unit)
}
