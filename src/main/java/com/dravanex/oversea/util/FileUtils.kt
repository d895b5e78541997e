/*
 * Copies single files byte by byte, stages a file into a folder under the app's dist/h5 directory,
 * walks a directory tree collecting files that pass a check, and tests names for image extensions.
 * copyFileToH5 relies on copyFile and returns the original path whenever the source, the h5 folder
 * or the copy is missing or fails.
 */
package com.dravanex.oversea.util

import android.content.Context
import com.dravanex.oversea.log.LogInterceptor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

object FileUtils {
    /**
     * Returns false when src is missing or a directory; read or write errors are logged and also
     * give false.
     */
    fun copyFile(src: File, dest: File): Boolean {
        if (!src.exists()) {
            return false
        }
        if (src.isDirectory) {
            return false
        }
        dest.deleteOnExit()
        dest.createNewFile()
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = FileInputStream(src)
            outputStream = FileOutputStream(dest)
            var buffer = ByteArray(1024)
            var length = inputStream.read(buffer)
            while (length != -1) {
                outputStream.write(buffer, 0, length)
                length = inputStream.read(buffer)
            }
            return true
        } catch (e: Exception) {
            LogInterceptor.logAndWriteBle("copyFile failed ${src.path}, ${dest.path}")
            return false
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun copyFileToH5(context: Context, filePath: String, folderName: String): String {
        val fileSrc = File(filePath)
        if (!fileSrc.exists()|| fileSrc.isDirectory){
            return filePath
        }
        val distFolder = File(context.filesDir,"dist")
        val h5 = File(distFolder.path,"h5")
        if (!h5.exists()){
            return filePath
        }
        val migration=File(h5.path,"Migration")
        if (!migration.exists()){
            migration.mkdir()
        }
        val firmwareVersionFolder=File(migration.path,folderName)
        if (!firmwareVersionFolder.exists()){
            firmwareVersionFolder.mkdir()
        }
        // For folderName v2 and source a.bin, the copy lands at
        // filesDir/dist/h5/Migration/v2/a.bin.
        val binFile = File(firmwareVersionFolder,fileSrc.name)
        if (copyFile(fileSrc,binFile)){
            return binFile.path
        }
        return filePath
    }

    /**
     * Recurses depth first and appends matches to the caller's list; a missing root adds nothing
     * and a null listing is skipped.
     */
    fun findFile(file: File, files:MutableList<File>, check: (File) -> Boolean) {
        if (!file.exists()) {
            return
        }
        if (file.isDirectory) {
            file.listFiles()?.let {
                for (child in it) {
                    findFile(child, files, check)
                }
            }
        } else if (file.isFile && check.invoke(file)) {
            files.add(file)
        }
    }

    fun isImageFile(file: File): Boolean {
        return isImageFile(file.name)
    }

    fun isImageFile(fileName: String): Boolean {
        // The text after the last dot is compared case-insensitively, so photo.JPG gives true; a
        // name with no dot is tested whole.
        return when (fileName.substring(fileName.lastIndexOf(".") + 1).lowercase(Locale.ROOT)) {
            "jpg", "png", "bmp", "gif", "tif", "svg", "jpeg", "webp" -> true
            else -> false
        }
    }
}
