/*
 * Hosts a single WebView that loads a URL passed in through the arguments. getInstance stores the
 * URL. initData first configures the WebView settings and then loads the page. Both steps look the
 * view up through requireView, so they need the layout from getLayoutId to be inflated already.
 */
package com.quanolio.video.fragment.index

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import com.quanolio.video.R
import com.quanolio.video.base.BaseFragment

/**
 * Description: 发现item
 *
 **/
class FindItemFragment : BaseFragment() {

    companion object { //创建实例
        fun getInstance(url: String): FindItemFragment {
            val fragment = FindItemFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    //初始化
    override fun initData(savedInstanceState: Bundle?) {
        initWebView() //初始化
        requireView().findViewById<WebView>(R.id.wvFindItem)?.run {
            // A missing url argument makes the WebView load an empty string.
            loadUrl(requireArguments().getString("url") ?: "")
        }
    }

    private fun initWebView() {
        val wvFindItem = requireView().findViewById<WebView>(R.id.wvFindItem)
        //设置支持js,否则显示空白
        val websettings = wvFindItem?.settings
        websettings?.apply {
            // A wide viewport combined with overview mode fits the page to the view's width; pinch
            // zoom is allowed, but no on-screen zoom buttons are shown.
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = false
            displayZoomControls = false
            // HTTP caching is off, but DOM storage, the database and the app cache stay enabled,
            // so page-side storage still persists.
            cacheMode = WebSettings.LOAD_NO_CACHE //不使用缓存
            allowFileAccess = true// 设置允许访问文件数据
            javaScriptEnabled = true //设置为true表示支持JavaScript脚本
            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically = true// 支持自动加载图片
            defaultTextEncodingName = "utf-8"//设置编码格式
            domStorageEnabled = true
            databaseEnabled = true
            setAppCacheEnabled(true)
            //设置缓存路径
            val appCachePath =
                requireActivity().filesDir.absolutePath + "APP_CACAHE_DIRNAME"
            setAppCachePath(appCachePath)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_find_item
    }

}
