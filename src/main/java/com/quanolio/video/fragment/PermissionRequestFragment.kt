/*
 * Shows a centred, non-cancelable dialog with a title taken from its arguments and a list backed
 * by PermissionAdapter, and offers either to close or to open this app's system settings page.
 * PermissionRequestFragmentObj.getInstance stores the title in the arguments. onActivityCreated
 * reads the title and wires the views and buttons, while onCreateView and onStart style the window
 * and set its size.
 */
package com.quanolio.video.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.quanolio.video.R
import com.quanolio.video.adapter.PermissionAdapter
import com.quanolio.video.common.AnimHelper
import kotlinx.android.synthetic.main.layout_permission.*

class PermissionRequestFragment : DialogFragment() {
    var title: String? = ""

    var permissionAdapter: PermissionAdapter = PermissionAdapter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing "title" argument leaves title null, and the title view then shows no text.
        title = arguments?.getString("title")
        tv_permission_title.text = title
        rcyPermission.layoutManager = LinearLayoutManager(context)
        rcyPermission.adapter = permissionAdapter
        tv_permission_cancel.setOnClickListener {
            dismiss()
        }
        tv_permission_setting.setOnClickListener { //点击去允许后跳转到app设置页面
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The "package:" URI opens the settings page for this app only. activity!! throws if
            // the fragment is no longer attached.
            intent.data = Uri.parse("package:" + activity!!.packageName)
            // The activity starts the settings page, so the result comes back to the activity's
            // onActivityResult with request code 1002.
            activity?.startActivityForResult(intent, 1002)
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.attributes?.gravity = Gravity.CENTER
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.attributes?.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        // Back presses and taps outside do not close the dialog; only the two buttons dismiss it.
        isCancelable = false
        return inflater.inflate(R.layout.layout_permission, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // The width is 75% of the screen width (a 1080 px screen gives 810 px), and the height
            // wraps the content.
            val width = ScreenUtils.getScreenWidth() * 0.75
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog?.window?.setLayout(width.toInt(), height)
        }
    }

    object PermissionRequestFragmentObj {
        fun getInstance(title: String): PermissionRequestFragment {
            val fragment = PermissionRequestFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls AnimHelper.reverseRotationView each time this dialog fragment is destroyed.
        AnimHelper.reverseRotationView()
    }
}
