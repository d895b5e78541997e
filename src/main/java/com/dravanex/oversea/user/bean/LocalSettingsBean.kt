package com.dravanex.oversea.user.bean

/** The page's own common settings ("globalSyncSetting"), kept and sent as one JSON object. */
class LocalSettingsBean : HashMap<String, Any?>()
