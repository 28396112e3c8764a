/*
 * Reacts to a file download task. When the download completes, it passes the file at the stored
 * save path and the fragment's activity to the installer. When the download fails, it shows a long
 * toast, and it ignores warning, pending, progress and pause events.
 */
package com.quanolio.video.fragment.index

import android.app.Activity

import com.quanolio.video.http.DownloadUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

import java.io.File

class DownloadApkListener(
    private val savePath: String?,
    private val fragment: IndexChildrenFragment
) : FileDownloadListener() {

    override fun warn(task: BaseDownloadTask?) {}

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

    override fun completed(task: BaseDownloadTask) {
        // requireActivity throws if the fragment is no longer attached when the download
        // completes.
        DownloadUtil.getInstance().install(File(savePath), fragment.requireActivity() as Activity)
    }

    override fun error(task: BaseDownloadTask, e: Throwable) {
        fragment.showToastLong("下载出错")
    }
}
