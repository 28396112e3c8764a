/*
 * Listens to a FileDownloader task and acts only on completion and error; the pending, progress,
 * paused and warn callbacks do nothing.
 */
package com.quanolio.video.fragment.index

import com.quanolio.video.http.DownloadUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import java.io.File

internal class DownloadApkListener
/**
 * @param savePath 保存路径
 */
(
    private val savePath: String, private val fragment: IndexListSimpleFragment) : FileDownloadListener() {

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun completed(task: BaseDownloadTask?) {
        // The task's own path is not consulted, so savePath must be where the task writes the
        // file; requireActivity() throws if the fragment is detached by then.
        DownloadUtil.getInstance().install(File(savePath), fragment.requireActivity())
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        // The throwable is neither logged nor passed on; the user only sees a long toast.
        fragment.showToastLong("下载出错")
    }

    override fun warn(task: BaseDownloadTask?) {

    }
}
