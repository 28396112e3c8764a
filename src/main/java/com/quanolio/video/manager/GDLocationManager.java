/*
 * Obtains a one-shot coarse address (country, province, city) through the AMap location SDK and
 * reports it through OnLocationListener. startLocation first records privacy consent, then
 * destroys any previous client. It then builds a new client with the options from getDefaultOption
 * and starts it. The result arrives later in the listener lambda, and onDestory releases the
 * client. One shared instance is handed out by getInstance.
 */
package com.quanolio.video.manager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.quanolio.video.common.GlobApplication;

/**
 * 使用高德地图进行定位
 */
public class GDLocationManager {
    private AMapLocationClient locationClient = null;
    private static GDLocationManager instance;

    //单例
    public static GDLocationManager getInstance(){
        if (instance == null){
            synchronized (GDLocationManager.class){
                if (instance == null){
                    instance = new GDLocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始定位
     */
    public void startLocation(OnLocationListener onLocationListener) throws Exception {

        // Privacy consent is recorded before the client is constructed a few lines below, because
        // the SDK checks it when a client is created; the client constructor can throw, which is
        // why this method declares Exception.
        AMapLocationClient.updatePrivacyAgree(GlobApplication.getInstance(), true);
        AMapLocationClient.updatePrivacyShow(GlobApplication.getInstance(), true, true);

        //初始化定位
        onDestory();
        locationClient = new AMapLocationClient(GlobApplication.getInstance());
        //设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        //设置定位回调监听
        locationClient.setLocationListener(aMapLocation -> {
            // Error code 0 is success; any other code goes to onLocationErrorListener, which
            // carries no code or message.
            if (aMapLocation.getErrorCode() == 0) {
                // The constructor takes country, province, city in that order, which differs from
                // the field order in LocationBean.
                LocationBean bean = new LocationBean(aMapLocation.getCountry(),aMapLocation.getProvince(),aMapLocation.getCity());
                if (onLocationListener != null){
                    onLocationListener.onLocationListener(bean);
                }
            }else {
                if (onLocationListener != null){
                    onLocationListener.onLocationErrorListener();
                }
            }
        });
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Can be called repeatedly; the field is nulled, so a second call does nothing.
     */
    public void onDestory(){
        if (locationClient != null){
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //不使用gps优先
        mOption.setGpsFirst(false);
        //设置网络请求超时时间
        mOption.setHttpTimeOut(2000);
        //设置定位间隔
        mOption.setInterval(2000);
        //返回逆地理地址信息
        mOption.setNeedAddress(true);
        //单次定位
        mOption.setOnceLocation(true);
        //不等待wifi刷新
        mOption.setOnceLocationLatest(false);
        //设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //不使用传感器
        mOption.setSensorEnable(false);
        //开启wifi扫描
        mOption.setWifiScan(true);
        //使用缓存定位
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    public interface OnLocationListener {
        void onLocationListener(LocationBean bean);
        void onLocationErrorListener();
    }

    /**
     * An inner (non-static) class, so each instance needs an enclosing GDLocationManager; the
     * listener lambda creates it inside startLocation, where one exists.
     */
    public class LocationBean{
        public String country;
        public String city;
        public String province;

        public LocationBean(String country, String province, String city) {
            this.country = country;
            this.city = city;
            this.province = province;
        }
    }

}
