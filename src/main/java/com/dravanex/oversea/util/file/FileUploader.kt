package com.dravanex.oversea.util.file

import com.qiniu.android.common.Zone
import com.qiniu.android.storage.UploadManager
import java.io.File

/** Uploads a local file to a Qiniu bucket under the key "<time>_<file name>"; the callbacks get
 * the key, or the error. */
object FileUploader {
    fun uploadFile(bucket: String, path: String, zone: Zone?, onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        val file = File(path)
        UploadManager(zone ?: Zone.zone0).put(file, "${System.currentTimeMillis()}_${file.name}", bucket) { key, info ->
            if (info.isOK) onSuccess(key) else onFail(info.error ?: "upload failed")
        }
    }
}
