/*
 * Download listener that installs the finished file and reports failures. When the task completes,
 * it passes the file at savePath to DownloadUtil's install, together with the fragment's activity.
 * On error, it shows a long toast on the fragment. Pending, progress, paused and warn do nothing.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.http.DownloadUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import java.io.File

class DownloadApkListener(private val savePath: String,
                          private val fragment: IndexListFragment) : FileDownloadListener() {
    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun completed(task: BaseDownloadTask?) {
        // The fragment must still be attached when the download finishes, because requireActivity
        // throws if there is no activity.
        DownloadUtil.getInstance().install(File(savePath), fragment.requireActivity())
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
    }

    override fun error(task: BaseDownloadTask?, e: Throwable) {
        // The toast text is fixed, and the throwable is neither shown nor logged.
        fragment.showToastLong("下载出错")
    }

    override fun warn(task: BaseDownloadTask) {

    }
}
