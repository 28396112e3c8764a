/*
 * Resolves the device's city at boot by racing several location sources and reporting the first
 * usable answer. startLocationParallel picks a sequence of rounds from stored config, and
 * locationParallelImpl starts every provider named in the current round. Each provider raises the
 * shared counter in mParamMap when it starts and lowers it through checkLocationResult when it
 * ends. The first success goes through handleLocation, which sets the isLocationComplete flag,
 * writes the result to preferences and invokes the stored callback; later replies only lower the
 * counter. When a round drains with no success, checkLocationResult starts the next round or, with
 * none left or a VPN on, ends the lookup as failed and invokes the callback.
 */
package com.quanolio.video.common.boot

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Build

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.PermissionUtils
import com.quanolio.video.common.Constant
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.JU
import com.quanolio.video.common.Kits
import com.quanolio.video.common.LogicUtil
import com.quanolio.video.common.MD5Util
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.Util
import com.quanolio.video.happy.Logger
import com.quanolio.video.http.RecycleObserver
import com.quanolio.video.manager.GDLocationManager
import com.quanolio.video.manager.PreferenceManager
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.UUID

/**
 * All lookup state lives in this object's fields, so a second startLocationParallel call resets
 * the same counter, flag and round list that a running lookup is using.
 */
object  Location {
  /**
   * Set by startLocationParallel and invoked by handleLocation or checkLocationResult when the
   * lookup ends, so it must be assigned before any provider reports; being lateinit, reading it
   * earlier throws.
   */
  private lateinit var mLocationCallback: () -> Unit
  /**
   * Shared state for one lookup: locationTime counts providers still in flight and
   * isLocationComplete marks that a result was delivered. The map is also the lock that
   * locationParallelImpl, checkLocationResult and handleLocation synchronize on.
   */
  private  val mParamMap = mutableMapOf<String,Any>()
  /**
   * Fallback rounds not yet used, in order; each entry is a string whose provider names
   * locationParallelImpl matches by substring.
   */
  private  val mLocationNameList:MutableList<String> = mutableListOf()
   /**
    * Returns the live map itself typed as read-only, so callers see later updates to the counter
    * and flag.
    */
   fun getParamMap():Map<String,Any>{
    return mParamMap
  }

   private var ADDRESS_SELF = "http://ip.location.example:18889/ip"
   /**
    * Incomplete on its own: baiduLocation appends a key chosen by getAkByRandom.
    */
   private var ADDRESS_BAIDU = "http://api.map.baidu.com/location/ip?ak="
  const val ADDRESS_BAIDU_2 = "http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK_2"
  const val ADDRESS_IP138 = "https://api.ip138.com/ip/?ip=&datatype=xml&token=YOUR_IP138_TOKEN"
  const val ADDRESS_GAODE = "http://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY"
  const val ADDRESS_IPMAP = "http://ip-api.com/json/"
  const val ADDRESS_TENCENT = "https://apis.map.qq.com/ws/location/v1/ip?key=YOUR_TENCENT_KEY"

   /**
    * startTime is only used to log and record elapsed milliseconds. The configured sequence is a
    * JSON array of rounds; for example ["gaodeip","ip138"] runs the Gaode URL lookup first and
    * ip138 only if that round fails.
    */
   fun startLocationParallel(startTime:Long,callBack:() -> Unit){
    Logger.homeBootLogger("startLocationParallel并行定位开始")
    mLocationCallback = callBack
    mParamMap["locationTime"] = 0
    mParamMap["isLocationComplete"] = false
    // The channel meta-data only changes the default round, ip138 for the huawei channel and the
    // Gaode URL lookup otherwise, which is used when the stored config has no locationseq.
    var locationSeq: String =  if (MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL").equals("huawei")){
      getConfigByKey("locationseq","[\"ip138\"]")
    }else{
      getConfigByKey("locationseq","[\"gaodeip\"]")
    }
    val isPermissionOpen = (Build.VERSION.SDK_INT < 23 || PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION))
    // Checked against the raw JSON text, so gaodesdk in any round, not just the first, allows the
    // SDK here.
    val isSdkSeq = (ObjectUtils.isEmpty(locationSeq) || locationSeq.contains("gaodesdk"))
    // In VPN mode no IP provider and no later round runs; checkLocationResult also skips fallback
    // rounds while the VPN is on.
    if (Kits.NetWork.isVpnUsed()) {
      //打开VPN，需要使用高德sdk定位
      if (isPermissionOpen && isSdkSeq){
        Logger.homeBootLogger("VPN开启，有权限使用高德定位")
        gaoDeSdkLocation(true,startTime, mParamMap )
      }else{
        Logger.homeBootLogger("VPN开启，无权限使用高德定位")
        // Setting the counter to 1 lets the single Fail call below bring it to 0, which ends the
        // lookup as failed after -1 is written as city_code.
        mParamMap["locationTime"] = 1
        PreferenceManager.getInstance().putString("city_code", "-1")
        PreferenceManager.getInstance().putString("city_address", "")
        PreferenceManager.getInstance().putString("city_method","VPN定位失败")
        PreferenceManager.getInstance().putString("location_server","")
        checkLocationResult("Fail","没启动任何定位方式",startTime, mParamMap)
      }
      return
    }
    // Cleared only on this path, so the VPN branch above leaves any earlier rounds in the list;
    // checkLocationResult does not use them while the VPN is on.
    mLocationNameList.clear()
    if (ObjectUtils.isNotEmpty(locationSeq)){
      // Gson maps a JSON array to an ArrayList whose elements are the round strings.
      mLocationNameList.addAll(GsonUtils.fromJson(locationSeq, Any::class.java) as ArrayList<String>)
      // The first round runs now and the rest stay queued for checkLocationResult; an empty array
      // leaves an empty round, which starts every provider.
      locationSeq =  if (!ObjectUtils.isEmpty(mLocationNameList)){
        mLocationNameList.removeAt(0)
      } else{
        ""
      }
      locationParallelImpl(locationSeq,startTime)
    }else{
      locationParallelImpl(locationSeq,startTime)
    }
  }

  private fun locationParallelImpl(locationInfo:String,startTime: Long){
   // Holding the lock while starting providers keeps an early reply from lowering the counter to 0
   // before all of this round's providers have raised it. checkLocationResult takes the same lock
   // and reenters here for the next round, which Java monitors allow.
   synchronized(mParamMap) {
    // Matching is by substring, so one round such as "ip138,baidu" starts both providers, and an
    // empty round starts all of them, the SDK still needing the location permission.
    if (ObjectUtils.isEmpty(locationInfo) || locationInfo.contains("ip138")){
      ip138(startTime, mParamMap)
    }
    if (ObjectUtils.isEmpty(locationInfo) || locationInfo.contains("self")){
      selfLocation(startTime, mParamMap)
    }
    if (ObjectUtils.isEmpty(locationInfo) || locationInfo.contains("gaodeip")){
      locationGaode(startTime, mParamMap)
    }
    if (ObjectUtils.isEmpty(locationInfo) || locationInfo.contains("baidu")){
      baiduLocation(startTime, mParamMap)
    }
    val isPermissionOpen = (Build.VERSION.SDK_INT < 23 || PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION))
    val isSdkSeq = (ObjectUtils.isEmpty(locationInfo) || locationInfo.contains("gaodesdk"))
    if (isPermissionOpen && isSdkSeq){
      gaoDeSdkLocation(false,startTime, mParamMap)
    }
    if (ObjectUtils.isEmpty(locationInfo) || locationInfo.contains("ipapi")) {
      locationIpmap(startTime, mParamMap)
    }
    if (ObjectUtils.isEmpty(locationInfo) || locationInfo.contains("qq")) {
      locationTecent(startTime, mParamMap)
    }
    // Still 0 means the round named no known provider, e.g. "foo"; setting 1 lets the Fail call
    // below drop it to 0 and move to the next round or finish.
    if (mParamMap["locationTime"] == 0) {
      Logger.homeBootLogger("Error，无任何定位方式")
      mParamMap["locationTime"] = 1
      checkLocationResult("Fail","没启动任何定位方式",startTime, mParamMap)
    }
   }
  }
  //高德定位服务
  private fun gaoDeSdkLocation(isOpenVpn:Boolean,startTime:Long,params:MutableMap<String,Any>) {
    // Raises the counter before starting the SDK; both listener methods end in checkLocationResult
    // to lower it again. In VPN mode a failed fix is still passed to handleLocation with a failure
    // text as the address, so the lookup ends and that text is stored as city_address.
    Logger.homeBootLogger("高德SDK定位开始")
    params["locationTime"] = JU.i(params,"locationTime") + 1
    GDLocationManager.getInstance().startLocation(object : GDLocationManager.OnLocationListener {
      override fun onLocationListener(locationBean: GDLocationManager.LocationBean) {
        // Only the first finisher writes results; a fix needs country, province and city all
        // non-empty and is joined as country|province|city, the form handleLocation splits.
        if (!JU.b(params,"isLocationComplete")){
          if (!locationBean.country.isNullOrEmpty() && !locationBean.province.isNullOrEmpty() && !locationBean.city.isNullOrEmpty()) {
            PreferenceManager.getInstance().putString("location_server", "TAOBAO")
            val country =  "${locationBean.country}|${locationBean.province}|${locationBean.city}"
            handleLocation(country, "系统定位成功", startTime, params)
            UmengEvent.onLocation("system", "success")
          } else {
            //定位失败
            val locationManager = GlobApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Used only for failure reporting, telling apart whether the GPS provider is switched
            // on.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
              MobclickAgent.onEvent(GlobApplication.getInstance(),"Location_Monitor","GPS开，定位失败")
            } else {
              MobclickAgent.onEvent(GlobApplication.getInstance(),"Location_Monitor","GPS关，定位失败")
            }
            if (isOpenVpn ){
              UmengEvent.onLocation("vpn", "fail")
              PreferenceManager.getInstance().putString("location_server","TAOBAO")
              MobclickAgent.onEvent(GlobApplication.getInstance(),"Location_Monitor","高德定位失败，使用VPN")
              val locationName = "高德系统定位-VPN定位"
              handleLocation("定位失败",locationName, startTime, params)
            }
          }
        }
        // Stops the SDK after one reply whatever its content; the call below lowers the counter
        // even when the fix was empty or late.
        GDLocationManager.getInstance().onDestory()
        val addrName = "高德系统定位-${locationBean.country}|${locationBean.province}|${locationBean.city}"
        Logger.homeBootLogger("高德SDK定位成功，${locationBean.country}|${locationBean.province}|${locationBean.city} isVpn=$isOpenVpn")
        checkLocationResult("Success",addrName,startTime, params)
      }
      override fun onLocationErrorListener() {
        UmengEvent.onLocation("system", "fail")
        GDLocationManager.getInstance().onDestory()
        MobclickAgent.onEvent(GlobApplication.getInstance(),"Location_Monitor","GPS开，地址获取失败")
        if (isOpenVpn){
          PreferenceManager.getInstance().putString("location_server","TAOBAO")
          val locationName = "高德系统定位-VPN定位"
          handleLocation("定位失败",locationName, startTime, params)
        }
        Logger.homeBootLogger("高德SDK定位失败，$params isVpn=$isOpenVpn")
        checkLocationResult("Fail","高德系统定位",startTime, params)
        statisticsLocationFail("高德定位失败"," GPS开，地址获取失败")
      }
    })
  }
  //自定义定位
  private fun selfLocation(startTime:Long,params:MutableMap<String,Any>) {
    Logger.homeBootLogger("selfLocation定位开始")
    // The request, parsing and result handling run inside the Observable on an io thread, while
    // the counter is raised here on the caller's thread as locationParallelImpl holds the lock.
    params["locationTime"] = JU.i(params,"locationTime") + 1
    Observable.create<Any> {
      val signParams = HashMap<String, String>()
      val apiServerTime = PreferenceManager.getInstance().getLong("server_time", 0)
      // Timestamp in seconds shifted by the stored server_time offset, e.g. a local 1000 s plus an
      // offset of 5 gives "1005".
      signParams["t"] = (System.currentTimeMillis() / 1000 + apiServerTime).toString()
      // A random UUID without hyphens in lower case, 32 hex characters, used as a nonce in the
      // signature.
      signParams["u"] = UUID.randomUUID().toString().replace("-", "").lowercase(Locale.getDefault())
      // The signature is the MD5 of the timestamp, a fixed string and the nonce concatenated in
      // that order; the request sends t, u and k.
      signParams["k"] = MD5Util.MD5(signParams["t"] + "YOUR_SIGN_KEY" + signParams["u"])
      val data = Util.get(ADDRESS_SELF, signParams as Map<String, String>, true)
      val json = GsonUtils.fromJson(data, Any::class.java)
      val address: String? = JU.s(json,"address")
      // Success needs status 200 and a non-empty address; the address is stored whole, not split
      // into country|province|city.
      val isOk = 200 == JU.i(json,"status") && ObjectUtils.isNotEmpty(address)
      if (!isOk){
        statisticsLocationFail("Self定位失败","{${JU.i(json,"status") }}_{${JU.s(json,"message")}}")
      }
      // A reply arriving after another provider finished only lowers the counter; nothing is
      // stored.
      if (JU.b(params,"isLocationComplete")){
        val locationName = "Self定位-${address}"
        checkLocationResult(if (isOk) "Success" else "Fail", locationName,startTime, params)
        return@create
      }
      Logger.homeBootLogger("selfLocation定位结束，结果=$isOk")
      if (isOk) {
        PreferenceManager.getInstance().putString("addr_country", "中国")
        PreferenceManager.getInstance().putString("addr_city", address)
        PreferenceManager.getInstance().putString("isp", "")
        PreferenceManager.getInstance().putString("location_server", "SELF")
        // The Self name makes handleLocation treat the address as one whole-city string and
        // compare it to the last city by containment instead of splitting.
        handleLocation(address ?: "", "Self定位成功", startTime, params)
        UmengEvent.onLocation("self", "success")
      }
      val locationName = "Self定位--${address}"
      checkLocationResult(if (isOk) "Success" else "Fail", locationName,startTime, params)
    }.doOnError{
      // An exception thrown inside the create block, such as from the request or parsing, ends up
      // here, so the counter still drops.
      checkLocationResult("Fail", "Self定位-定位失败",startTime, params)
    }.subscribeOn(Schedulers.io())
      .subscribe(RecycleObserver<Any>())
  }
  //百度ip定位
  private fun baiduLocation(startTime:Long,params:MutableMap<String,Any>) {
    // Same pattern as selfLocation; success is status 0 with a non-empty address, and each call
    // may use a different key from getAkByRandom.
    params["locationTime"] = JU.i(params,"locationTime") + 1
    Logger.homeBootLogger("Baidu定位开始")
    Observable.create<Any> {
      val data = Util.get(ADDRESS_BAIDU + getAkByRandom(), null, true)
      val jsonObject = GsonUtils.fromJson(data, Any::class.java)
      val address = JU.s(jsonObject,"address")
      val isOk = 0 == JU.i(jsonObject,"status") && ObjectUtils.isNotEmpty(address)
      if (!isOk){
        statisticsLocationFail("百度定位失败","{${JU.i(jsonObject,"status") }}_{${JU.s(jsonObject,"message")}}")
      }
      if (JU.b(params,"isLocationComplete")){
        val locationName = "百度定位-${address}"
        checkLocationResult(if (isOk) "Success" else "Fail", locationName,startTime, params)
        return@create
      }
      Logger.homeBootLogger("Baidu定位结束，结果=$isOk" )
      if (isOk) {
        PreferenceManager.getInstance().putString("location_server", "BAIDU")
        handleLocation(address, "百度定位成功", startTime, params)
        UmengEvent.onLocation("baidu", "success")
      }
      val locationName = "百度定位--${address}"
      checkLocationResult(if (isOk) "Success" else "Fail", locationName,startTime, params)
    }.doOnError{
      checkLocationResult("Fail", "Self定位-定位失败",startTime, params)
    }.subscribeOn(Schedulers.io())
      .subscribe(RecycleObserver<Any>())
  }
  //ip138定位
  private fun ip138(startTime:Long,params:MutableMap<String,Any>) {
    params["locationTime"] = JU.i(params,"locationTime") + 1
    Observable.create<Any> {
      // The ip138 reply is XML; each field is read with getXmlValue, which yields an empty string
      // for a missing tag.
      val data = Util.getAddressByIp138(ADDRESS_IP138, null, true)
      val address = getXmlValue(data, "ret")
      val ip = getXmlValue(data, "ip")
      val country = getXmlValue(data, "country")
      val province = getXmlValue(data, "region")
      val city = getXmlValue(data, "city")
      val district = getXmlValue(data, "district")
      val isp = getXmlValue(data, "isp")
      val zip = getXmlValue(data, "zip")
      val zone = getXmlValue(data, "zone")
      // Built as 中国|province|city even on failure, e.g. region 广东 and city 深圳 give 中国|广东|深圳, the
      // three-part shape handleLocation expects.
      val name = "中国|$province|$city"
      // Success is judged only by the ret tag being exactly ok.
      val isOk = "ok" == address
      if (!isOk){
        statisticsLocationFail("Ip138定位失败",  "{$address}")
      }
      // Written on every reply, late or failed included; true only for the huawei channel when the
      // isp text contains the given marker.
      val isDot = LogicUtil.isChannelHuawei() && isp.contains("华为云")
      PreferenceManager.getInstance().putBoolean("is_dot", isDot)
      val map = HashMap<String, String>()
      val infos =  ip.split(".")
      map["ip_seg"] = if (infos.size > 2) "${infos[0]}.${infos[1]}.${infos[2]}.*" else ""
      map["coun_try"] = country
      map["region"] = province
      map["ci_ty"] = city
      map["district"] = district
      map["isp"] = isp
      map["zip"] = zip
      map["zone"] = zone
      map["uuid"] = LogicUtil.getUniquePseudoID()
      map["type"] = "${Build.MANUFACTURER} ${Build.MODEL} ${NetworkUtils.getNetworkType().toString().replace("NETWORK_","")}"
      if (JU.b(params,"isLocationComplete")){
        val locationName = "Ip138定位-$name"
        checkLocationResult(if (isOk) "Success" else "Fail", locationName,startTime, params)
        return@create
      }
      if(isOk){
        // These fields are stored only for a successful ip138 reply that is not late.
        PreferenceManager.getInstance().putString("addr_country", country)
        PreferenceManager.getInstance().putString("addr_city", city)
        PreferenceManager.getInstance().putString("addr_region", province)
        PreferenceManager.getInstance().putString("isp", isp)
        PreferenceManager.getInstance().putString("location_server", "Ip138")
        handleLocation(name, "Ip138定位成功", startTime, params)
        UmengEvent.onLocation("ip138", "success")
      }
      val locationName = "Ip138定位--$name"
      checkLocationResult(if (isOk) "Success" else "Fail", locationName,startTime, params)
    }.doOnError{
      checkLocationResult("Fail", "Self定位-定位失败",startTime, params)
    }.subscribeOn(Schedulers.io())
      .subscribe(RecycleObserver<Any>())
  }

  /**
   * Returns the text between the first <key> and the first </key>, e.g. key city in
   * "<city>深圳</city>" gives 深圳; a missing tag, or a close tag before the open tag, gives an empty
   * string.
   */
  private fun getXmlValue(src: String, key: String): String {
    val start = "<$key>"
    val end = "</$key>"
    val startIndex = src.indexOf(start)
    val endIndex = src.indexOf(end)
    if (startIndex != -1 && endIndex != -1 && startIndex < endIndex) {
      return src.substring(startIndex + start.length, endIndex)
    }
    return ""
  }

  //高德URL定位
  private fun locationGaode(startTime:Long,params:MutableMap<String,Any>) {
    Logger.homeBootLogger("高德URL定位开始")
    params["locationTime"] = JU.i(params,"locationTime") + 1
    Observable.create<Any> {
      val result = Util.get(ADDRESS_GAODE, null, true)
      val json = GsonUtils.fromJson(result,Any::class.java)
      // Success needs status 1 and a rectangle value longer than two characters; province and city
      // come from the same reply and are joined as 中国|province|city.
      var isOk = (1 == JU.i(json,"status") && JU.s(json,"rectangle").length > 2)
      val name = "中国|${JU.s(json,"province")}|${JU.s(json,"city")}"
      if (!isOk){
        statisticsLocationFail("高德定位失败",  "{${JU.i(json,"status") }}_{${JU.s(json,"info")}}")
      }
      if (JU.b(params,"isLocationComplete")){
        val locationName = "高德定位-${name}"
        checkLocationResult(if (isOk) "Success" else "Fail", locationName,startTime, params)
        return@create
      }
      Logger.homeBootLogger("高德URL定位结束，结果=$isOk")
     if(isOk){
       // Only this source and ip138 store addr_region; isp is set to an empty string here.
       PreferenceManager.getInstance().putString("addr_country", "中国")
       PreferenceManager.getInstance().putString("addr_city", JU.s(json,"city"))
       PreferenceManager.getInstance().putString("addr_region", JU.s(json,"province"))
       PreferenceManager.getInstance().putString("isp", "")
       PreferenceManager.getInstance().putString("location_server", "TAOBAO")
       handleLocation(name, "高德定位成功", startTime, params)
       UmengEvent.onLocation("gaodeapi", "success")
     }
      val locationName = "高德定位--${name}"
      checkLocationResult(if (isOk) "Success" else "Fail", locationName,startTime, params)
    }.doOnError{
      checkLocationResult("Fail", "Self定位-定位失败",startTime, params)
    }.subscribeOn(Schedulers.io())
      .subscribe(RecycleObserver<Any>())
  }
  //IPMap定位服务
  private fun locationIpmap(startTime:Long,params:MutableMap<String,Any>) {
    Logger.homeBootLogger("IP定位开始")
    params["locationTime"] = JU.i(params,"locationTime") + 1
    Observable.create<Any> {
      val data = Util.get(ADDRESS_IPMAP, null, true)
      val json = GsonUtils.fromJson(data,Any::class.java)
      // Success is a status equal to success; the third part of the name is regionName/city, e.g.
      // "China|GD|Guangdong/Shenzhen", so handleLocation compares the last city against that
      // combined text.
      val isOk = "success" == JU.s(json,"status")
      val name = "China|${JU.s(json,"region")}|${JU.s(json,"regionName")}/${JU.s(json,"city")}"
      if (!isOk){
        statisticsLocationFail("IP定位失败",  "{${JU.s(json,"status") }}_{${JU.s(json,"message")}}")
      }
      if (JU.b(params,"isLocationComplete")){
        val locationName = "IP定位-${name}"
        checkLocationResult(if (isOk) "Success" else "Fail", locationName,startTime, params)
        return@create
      }
      Logger.homeBootLogger("IP定位结束，结果=$isOk")
      if(isOk){
        PreferenceManager.getInstance().putString("location_server", "TAOBAO")
        handleLocation(name, "IP定位成功", startTime, params)
        UmengEvent.onLocation("IPAPI", "success")
      }
      val locationName =  "IP定位--${name}"
      checkLocationResult(if (isOk) "Success" else "Fail", locationName,startTime, params)
    }.doOnError{
      checkLocationResult("Fail", "Self定位-定位失败",startTime, params)
    }.subscribeOn(Schedulers.io())
      .subscribe(RecycleObserver<Any>())
  }
  //腾讯定位服务
  private fun locationTecent(startTime:Long,params:MutableMap<String,Any>) {
    params["locationTime"] = JU.i(params,"locationTime") + 1
    Logger.homeBootLogger("Tencent定位开始")
    Observable.create<Any> {
      var info = Util.get(ADDRESS_TENCENT, null, true)
      val json = GsonUtils.fromJson(info,Any::class.java)
      // Success is status 0 with a non-empty raw reply; the place parts come from result.ad_info
      // and are joined as nation|province|city.
      var isOk = (0 == JU.i(json,"status") && ObjectUtils.isNotEmpty(info))
      val result = JU.m<Any>(json,"result")
      val adInfo = JU.m<Any>(result,"ad_info")
      val name = "${JU.s(adInfo,"nation")}|${JU.s(adInfo,"province")}|${JU.s(adInfo,"city")}"
      if (!isOk){
        statisticsLocationFail("腾讯定位失败",  "{${JU.i(json,"status") }}_{${JU.s(json,"message")}}")
      }
      if (JU.b(params,"isLocationComplete")){
        val locationName =  "腾讯定位-${name}"
        checkLocationResult(if (isOk) "Success" else "Fail", locationName,startTime, params)
        return@create
      }
      Logger.homeBootLogger("Tencent定位结束，结果=$isOk")
      if(isOk){
        PreferenceManager.getInstance().putString("location_server", "TAOBAO")
        handleLocation(name, "腾讯定位成功", startTime, params)
        UmengEvent.onLocation("tencent", "success")
      }
      val locationName =  "腾讯定位--${name}"
      checkLocationResult(if (isOk) "Success" else "Fail", locationName,startTime, params)
    }.doOnError{
      checkLocationResult("Fail", "Self定位-定位失败",startTime, params)
    }.subscribeOn(Schedulers.io())
      .subscribe(RecycleObserver<Any>())
  }
  //所有定位方式中根据先后逻辑处理一条返回结果
 internal fun checkLocationResult(result:String, name:String, startTime: Long,params: MutableMap<String,Any>){
    // Called once per started provider as it ends, success or not, so the counter reaching 0 means
    // the whole round is done. Example: three providers raise it to 3, two failures bring it to 1
    // and the third to 0, and only then, with no result delivered, is the next queued round
    // started or the lookup ended as failed.
    synchronized(params){
      params["locationTime"] = JU.i(params,"locationTime") - 1
      Logger.vv("Boot_Time", "$result  $name   SpendTime= ${System.currentTimeMillis() - startTime} No:${params["locationTime"]}")
      if (params["locationTime"] == 0 && !JU.b(params,"isLocationComplete")) {
        BootOpt.addLog("AllLocationF", System.currentTimeMillis() - startTime)
        // Takes the next queued round; a VPN or an empty list ends the lookup instead.
        var locationSeq = if (ObjectUtils.isEmpty(mLocationNameList)) "" else mLocationNameList.removeAt(0)
        if (!Kits.NetWork.isVpnUsed() && ObjectUtils.isNotEmpty(locationSeq)){
          // Reenters locationParallelImpl while still holding the reentrant lock; the counter is 0
          // here and the new round raises it again.
          locationParallelImpl(locationSeq, startTime)
          return
        }
        // Setting the flag before the callback makes later stray replies and handleLocation calls
        // do nothing more than lower the counter.
        params["isLocationComplete"] = true
        Logger.homeBootLogger("Err，所有定位失败")
        mLocationCallback.invoke()
        UmengEvent.newLocationStatistics(false)
      }
    }
  }

  //定位结束后处理定位结果
  internal fun handleLocation(address:String, locationName:String, startTime: Long,params: MutableMap<String,Any>){
    // The check and the set happen together under the lock, so only the first successful provider
    // gets past this point; the rest of the method runs outside the lock.
    synchronized(params) {
      if (JU.b(params,"isLocationComplete")) return
      params["isLocationComplete"] = true
    }
    Logger.ww("Boot_Time","$address  Method= $locationName   SpendTime= ${System.currentTimeMillis() - startTime}")
    BootOpt.addLog("locationS",address + " "+locationName + " " + (System.currentTimeMillis() - startTime));
    // These previous values are read before the first-boot block below overwrites them, so on
    // first boot the comparison still uses what was stored earlier.
    val lastNetType = PreferenceManager.getInstance().getString("last_nettype")
    val nowNetType = Kits.NetWork.getNetworkTypeName(GlobApplication.getInstance())
    val lastCity = PreferenceManager.getInstance().getString("app_address_last", "")
    val lastProvince = PreferenceManager.getInstance().getString("app_address_last_province", "")
    //首次启动时存储地址
    if (PreferenceManager.getInstance().getInt(Constant.BOOT_TIMES) == 1) {
      // On the first boot this writes the network type and the baseline city; last_nettype is
      // written nowhere else in this file.
      PreferenceManager.getInstance().putString("last_nettype", nowNetType)
      // A Self result is one unsplit string, so it becomes both the stored province and the stored
      // city.
      if (locationName.contains("Self")) {
        PreferenceManager.getInstance().putString("app_address_last_province", address)
        PreferenceManager.getInstance().putString("app_address_last", address)
      } else if (address.split("|").size > 2) {
        // Non-Self addresses must be "country|province|city". For example, "中国|广东|深圳" stores 广东
        // and 深圳. Fewer than three parts stores nothing.
        PreferenceManager.getInstance().putString("app_address_last_province", address.split("|")[1])
        PreferenceManager.getInstance().putString("app_address_last", address.split("|")[2])
      }
    }
    //与上次记录的城市比较，判断是否切换城市；网络类型变化时再比较省
    if (locationName.contains("Self")) {
      //比较市
      if (!lastCity.isNullOrEmpty() && !lastCity.contains(address) && !address.contains(lastCity)) {
        // A Self result flags a city switch when a last city exists and neither string contains
        // the other, so 深圳 against 广东深圳 counts as the same city.
        PreferenceManager.getInstance().putBoolean("WARM_REASON_SWITCH_CITY", true)
      }
    } else {
      // Non-Self results compare the third part with the last city by containment both ways.
      // Example: last city 深圳 and new 中国|广东|广州 differ; with the same network type the flag is set,
      // but after a change from WIFI to 4G it is set only if the province also differs, so a last
      // province of 广东 leaves it unset.
      if (!lastCity.isNullOrEmpty() && address.split("|").size > 2 && !lastCity.contains(address.split("|")[2]) && !address.split("|")[2].contains(lastCity)) {
        if (!nowNetType.equals(lastNetType)) {
          //比较省
          if (!lastProvince.contains(address.split("|")[1]) && !address.split("|")[1].contains(lastProvince)){
            PreferenceManager.getInstance().putBoolean("WARM_REASON_SWITCH_CITY", true)
          }
        } else {
          PreferenceManager.getInstance().putBoolean("WARM_REASON_SWITCH_CITY", true)
        }
      }
    }
    // city_address and city_name both get the full address text, and city_method records which
    // source and outcome produced it.
    PreferenceManager.getInstance().putString("city_address", address)
    PreferenceManager.getInstance().putString("city_method", locationName)
    PreferenceManager.getInstance().putString("city_name", address)
    Logger.homeBootLogger("定位成功，address=${address} locationName=${locationName}")
    // Runs on whichever thread the winning provider reported from, an io thread for the HTTP
    // sources.
    mLocationCallback.invoke()
    UmengEvent.newLocationStatistics(true)
  }

  /**
   * Reports a failure to analytics and records it as city_method unless the stored method already
   * contains 成功, the marker in success names such as Ip138定位成功, so a failure does not overwrite a
   * recorded success.
   */
  internal fun statisticsLocationFail(name:String,message:String){
    UmengEvent.onLocation(name, message)
    MobclickAgent.onEvent(GlobApplication.getInstance(),"Location_Monitor","$name: $message")
    val method = PreferenceManager.getInstance().getString("city_method", "")
    if (!method.contains("成功")){
      PreferenceManager.getInstance().putString("city_method","$name$message")
    }
  }

  /**
   * Resets the counter and flag only; the callback and the queued rounds are left as they are.
   */
  fun resetParamMap(){
    mParamMap["locationTime"] = 0
    mParamMap["isLocationComplete"] = false
  }
  /**
   * Reads a JSON object from preferences, location_huawei_seq on the huawei channel and
   * location_seq otherwise, and returns the string under key, or defaultValue when that is missing
   * or empty. The returned value is itself JSON text, such as an array of rounds or of keys.
   */
  private fun getConfigByKey(key:String,defaultValue:String):String{
    val res = if (MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL").equals("huawei")){
      PreferenceManager.getInstance().getString("location_huawei_seq", "")
    }else{
      PreferenceManager.getInstance().getString("location_seq", "")
    }
    Logger.e("report","locationInfo:$res")
    val seq: String = JU.s(GsonUtils.fromJson(res,Any::class.java),key)
    return if ( ObjectUtils.isNotEmpty(seq) ) seq else defaultValue
  }
  /**
   * Picks a key by current time modulo the list size, e.g. a millisecond time of 1234 with four
   * keys gives 1234 % 4 = 2, the third key.
   */
  private fun getAkByRandom(): String = run {
    val data =    getConfigByKey("baidu","[\"YOUR_BAIDU_AK_1\",\"YOUR_BAIDU_AK_2\",\"YOUR_BAIDU_AK_3\",\"YOUR_BAIDU_AK_4\"]")
    val akList = GsonUtils.fromJson(data,Any::class.java) as ArrayList<*>
    akList[(System.currentTimeMillis() % akList.size).toInt()].toString()
  }

}
