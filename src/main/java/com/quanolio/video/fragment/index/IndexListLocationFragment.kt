/*
 * Abstract base for an index list fragment that works out the user's city before loading its list.
 * checkPermissionDlg may show a permission dialog leading to checkAndRequestPermission, which
 * either requests runtime permissions or goes straight to gaoDeSdkLocation. A location result is
 * matched against stored regions by dealData, which fills cityName and cityCode. Each path then
 * calls either loadIndexInnerData for a normal load or, when isHandLocation is set, clears that
 * flag and calls refresh().
 */
package com.quanolio.video.fragment.index

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.blankj.utilcode.util.ObjectUtils
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.manager.ConnectManager
import com.quanolio.video.manager.GDLocationManager
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.manager.SpManager

abstract class IndexListLocationFragment : IndexListOneFragment() {

    //是否手动定位
    var isHandLocation = false

    //是否已经弹过提示框
    var isShowedPermissionDlg = false

    /**
     * Page passed to loadIndexInnerData from the permission and location callbacks; nothing here
     * changes it from its -1 default.
     */
    var mSpeicalPage = -1
    var cityName = "未知"
    /**
     * Holds a comma-joined list of matched region ids, or "-1" when nothing matched; cityName is
     * built in step with it.
     */
    var cityCode = "-1"

    var mModeIndex = -1

    //根据定位地址匹配区域列表，得到城市编码和名称
    protected fun dealData(address: String) {
        // Reset first so a previous location's matches never carry into this one.
        cityName = "未知"
        cityCode = "-1"
        val isOffLine = !ConnectManager.isNetAvailable()
        val regions = SpManager.getRegions()

        // Empty input or one of these failure strings leaves the "-1"/"未知" defaults whether online
        // or offline.
        if (ObjectUtils.isEmpty(address) || address == "定位失败" || address == "区域列表获取失败") {
            if (isOffLine) {
                cityCode = "-1"
                cityName = "未知"
                return
            } else {
                return
            }
        } else {
            // A region matches if its name appears in the lowercased address, or failing that its
            // pinyin does; a region with empty name and empty pinyin is skipped. E.g. "中国|广东省|深圳市"
            // matches a region named "深圳".
            for (i in regions.indices) {
                if (ObjectUtils.isEmpty(regions[i].name)) {
                    if (ObjectUtils.isEmpty(regions[i].pinyin)) {
                        continue
                    }
                    if (!address.lowercase().contains(regions[i].pinyin)) {
                        continue
                    }
                } else if (!address.lowercase().contains(regions[i].name)) {
                    if (ObjectUtils.isEmpty(regions[i].pinyin)) {
                        continue
                    }
                    if (!address.lowercase().contains(regions[i].pinyin)) {
                        continue
                    }
                }
                // The first match replaces the "-1" placeholder; later matches are appended, so
                // ids 5 then 12 give "5,12".
                if (!ObjectUtils.isEmpty(cityCode) && cityCode != "-1") {
                    cityCode += "," + regions[i].id
                    cityName += "," + regions[i].name
                } else {
                    cityCode = regions[i].id.toString()
                    cityName = regions[i].name
                }

            }

            if (ObjectUtils.isEmpty(cityCode)) {
                if (isOffLine) {
                    cityCode = "-1"
                    cityName = "未知"
                    return
                }
            }
        }
    }


    /**
     * Only permissions not yet granted are requested, with code 1000; if the fragment has no
     * context the comparison is true and both are requested.
     */
    protected fun checkAndRequestPermission() {
        val permissions = ArrayList<String>()
        if (context?.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE)
        }

        if (context?.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        if (permissions.size == 0) {
            gaoDeSdkLocation()
        } else {
            requestPermissions(permissions.toTypedArray(), 1000)
        }
    }

    /**
     * The outcome is read by re-checking grant state, not from grantResults, and the request code
     * is not checked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            UmengEvent.permissionStatistic(mContext, Manifest.permission.READ_PHONE_STATE, "拒绝")
        } else {
            UmengEvent.permissionStatistic(mContext, Manifest.permission.READ_PHONE_STATE, "允许")
        }

        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            UmengEvent.permissionStatistic(mContext, Manifest.permission.ACCESS_FINE_LOCATION, "拒绝")
            // Without location the list loads with no city match; a manual location request
            // instead clears its flag and refreshes.
            PreferenceManager.getInstance().putBoolean("APP_ACCESS_LOCATION", false)
            if (!isHandLocation) {
                loadIndexInnerData(mSpeicalPage)
            } else {
                isHandLocation = false
                refresh()
            }
        } else {
            PreferenceManager.getInstance().putBoolean("APP_ACCESS_LOCATION", true)
            UmengEvent.permissionStatistic(mContext, Manifest.permission.ACCESS_FINE_LOCATION, "允许")
            gaoDeSdkLocation()
        }
    }

    protected fun gaoDeSdkLocation() {
        // Both callbacks stop the location manager before continuing, so each request yields a
        // single load or refresh.
        GDLocationManager.getInstance().startLocation(object : GDLocationManager.OnLocationListener {
            override fun onLocationListener(locationBean: GDLocationManager.LocationBean) {
                PreferenceManager.getInstance().putBoolean("APP_ACCESS_LOCATION", true)
                GDLocationManager.getInstance().onDestory()
                // Joining country, province and city lets dealData match a region at any of the
                // three levels.
                val address = locationBean.country + "|" + locationBean.province + "|" + locationBean.city
                dealData(address)
                if (!isHandLocation) {
                    loadIndexInnerData(mSpeicalPage)
                } else {
                    isHandLocation = false
                    refresh()
                }
            }

            // On failure cityName and cityCode keep whatever the last dealData call left.
            override fun onLocationErrorListener() {
                UmengEvent.onLocation("system", "fail")
                GDLocationManager.getInstance().onDestory()
                if (!isHandLocation) {
                    loadIndexInnerData(mSpeicalPage)
                } else {
                    isHandLocation = false
                    refresh()
                }
            }
        })

    }

    /**
     * The dialog appears only on Android 6.0+ and only if never shown before or the user asked for
     * manual location; the shown flag is stored after any answer. Declining during a manual
     * location does nothing further.
     */
    protected fun checkPermissionDlg(page: Int) {
        isShowedPermissionDlg = PreferenceManager.getInstance().getBoolean("permission_device_position")
        //判断是否已经弹过权限弹框,且是否是6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!isShowedPermissionDlg || isHandLocation)) {
            LogicUtil.showPermissionDlg(mContext, "device_position") {
                if (it) {
                    checkAndRequestPermission()
                } else if (!isHandLocation) {
                    loadIndexInnerData(page)
                }
                PreferenceManager.getInstance().putBoolean("permission_device_position", true)
            }
        } else if (!isHandLocation) {
            loadIndexInnerData(page)
        }
    }

    abstract fun loadIndexInnerData(page: Int)

    abstract fun refresh()

    //打开本地权限
    fun setting() {
        // Opens this app's system details screen; returning with code 1002 refreshes whatever the
        // resultCode.
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        val uri = Uri.parse("package:" + mContext.packageName)
        intent.data = uri
        startActivityForResult(intent, 1002)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002) {
            refresh()
        }
    }

}
