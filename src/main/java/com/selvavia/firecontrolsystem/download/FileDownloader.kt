/*
 * Downloads a URL into a local file by streaming it into a sibling ".temp" file and renaming that
 * file to the target path once enough bytes have arrived, reporting progress and outcome to a
 * DeviceActionListener. The outer class holds the target path, the URL, the listener and a cancel
 * flag, and the nested DownloadTask Runnable reads all of them when it runs, usually on another
 * thread. Setting cancelled from another thread stops the read loop between chunks. A run that
 * gets past the empty-URL check calls onDownloaded, onFailed or onCancelled and then onFinished.
 */
package com.selvavia.firecontrolsystem.download

import android.text.TextUtils
import android.util.Log
import com.selvavia.firecontrolsystem.h.DeviceActionListener
import com.selvavia.firecontrolsystem.util.CryptoUtils
import java.io.File
import java.io.InputStream
import java.net.URL

class FileDownloader(fileName: String, var url: String, private val listener: DeviceActionListener) {
    private val tag = javaClass.simpleName
    var filePath = ""
    /**
     * Volatile so that a write from the caller's thread is seen by the download thread when it
     * checks the loop condition.
     */
    @Volatile
    var cancelled = false

    /**
     * The constructor's fileName becomes filePath, the full local path the download is written to.
     */
    init {
        cancelled = false
        this@FileDownloader.filePath = fileName
        this@FileDownloader.url = url
    }

    class DownloadTask(private val downLoader: FileDownloader) : Runnable {

        override fun run() {
            // Returning here skips every listener callback, including onFinished.
            if (TextUtils.isEmpty(downLoader.url)) {
                Log.e(downLoader.tag, "url is empty")
                return
            }
            var inputStream: InputStream? = null
            // The display name is everything after the first slash, not the last:
            // "data/fw/app.bin" gives index 4, head 5 and "fw/app.bin", while a path with no slash
            // gives head 0 and is used whole.
            val fileNameHead = downLoader.filePath.indexOf("/") + 1
            val displayName = if (fileNameHead == 0) {
                downLoader.filePath
            } else {
                downLoader.filePath.substring(fileNameHead)
            }
            try {
                val url = URL(downLoader.url)
                val conn = url.openConnection()
                val contentLength = conn.contentLength
                inputStream = conn.inputStream
                val targetFile = File(downLoader.filePath)
                // The old target is removed before any byte arrives, so a failed or cancelled run
                // leaves no file at the target path.
                if (targetFile.exists()) {
                    targetFile.delete()
                }
                val folder = targetFile.parentFile
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                // Bytes are written to the temp file so that the target path only appears through
                // the rename after the loop.
                val tempFile = File(downLoader.filePath + ".temp")
                if (tempFile.exists()) {
                    tempFile.delete()
                }
                tempFile.createNewFile()
                var received = 0
                var progress = 0
                val bytes = ByteArray(1024 * 4)
                var read = 0
                while (!downLoader.cancelled) {
                    read = inputStream.read(bytes)
                    if (read == -1) {
                        break
                    }
                    if (read > 0) {
                        received += read
                        tempFile.appendBytes(CryptoUtils.copyBytes(bytes, read))
                        // For example, 2048 bytes received of 8192 gives 25, and the listener
                        // hears only when the whole percent rises, so at most once per step.
                        val percent = (received * 100.0f / contentLength).toInt()
                        if (progress < percent) {
                            progress = percent
                            downLoader.listener?.onProgress(progress, displayName)
                        }
                    }
                }
                if (!downLoader.cancelled) {
                    // Any count at or above the reported content length counts as complete.
                    if (received >= contentLength) {
                        tempFile.renameTo(targetFile)
                        downLoader.listener?.onDownloaded(displayName)
                    } else {
                        // A connection that ends early fails like an exception does.
                        downLoader.listener?.onFailed(displayName)
                        tempFile.delete()
                    }
                } else {
                    // Cancel reports onCancelled and drops the partial file; an exception or a short
                    // download reports onFailed instead.
                    downLoader.listener?.onCancelled(displayName)
                    tempFile.delete()
                }
            } catch (ex: Exception) {
                Log.e(downLoader.tag, "downloader exception:" + ex.message)
                downLoader.listener?.onFailed(displayName)
            } finally {
                try {
                    inputStream?.close()
                } catch (ex: Exception) {

                }
                downLoader.listener?.onFinished()
            }
        }
    }
}
