/*
 * Base for fragments that inflate a layout chosen by the subclass and then hand setup to it. The
 * lifecycle fixes the order: onAttach fills the preference manager, application and activity
 * fields, then onCreateView inflates getLayoutId, then onViewCreated calls initData. Subclasses
 * can therefore rely on those fields inside initData. The toast, loading-dialog and child-fragment
 * helpers all build on the activity stored at attach time.
 */
package com.quanolio.video.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.quanolio.video.R
import com.quanolio.video.activity.search.LoadingDialog
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.manager.PreferenceManager

abstract class BaseFragment : Fragment() {
    /**
     * LoadingDialog
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * 缓存配置
     */
    protected lateinit var preferenceManager:PreferenceManager

    /**
     * global application
     */
    protected var mApp: GlobApplication? = null

    /**
     * activity reference
     */
    protected lateinit var mContext: Activity

    /**
     * layout resource id
     * @return
     */
    abstract fun getLayoutId(): Int

    /**
     * init data
     * @param savedInstanceState bundle for restoring
     */
    abstract fun initData(savedInstanceState: Bundle?)


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null parent, layout params on the layout's root are not applied. A zero id falls
        // back to the default Fragment view, which is null for this no-argument constructor, so
        // onViewCreated and initData never run.
        return if (getLayoutId() != 0) inflater.inflate(getLayoutId(), null, false) else super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //保存preference把
        preferenceManager = PreferenceManager.getInstance(context)
        mApp = GlobApplication.getInstance()
        // For a non-Activity context, mContext stays uninitialized and showLoading would throw on
        // the lateinit access.
        if (context is Activity) {
            mContext = context
        }

    }

    /**
     * 显示toast
     */
    protected fun showToast(msg: String) {
        val toastRoot = LayoutInflater.from(activity).inflate(R.layout.toast, null)
            toastRoot.findViewById<TextView>(R.id.tv_toast_msg).text = msg
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
        ToastUtils.getDefaultMaker().setDurationIsLong(false).show(toastRoot)
    }


    /**
     * 加载中
     */
    fun showLoading() {
        showLoading(false)
    }

    /**
     * 加载中
     */
    fun showLoading(isTouchTypeCancel: Boolean) {
        // The dialog is built once and reused, so the cancel flag from the first call sticks and
        // later flags are ignored.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext, isTouchTypeCancel)
        }
        loadingDialog?.show()
    }

    /**
     * 隐藏加载中
     */
    fun hideLoading() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }


    protected fun replaceFragment(@IdRes contentLayoutId: Int, fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(contentLayoutId, fragment, fragment.javaClass.name)
        // This lets the swap commit after state is saved, though it may be lost on restore. The
        // class-name tag gives one tag per fragment type.
        transaction.commitAllowingStateLoss()
    }


}
