/*
 * Sends blocking GET and POST requests and decrypts their bodies with StringEncrypt, and also
 * starts asynchronous GETs that pass the raw OkHttp result to a callback. Before sending, both
 * blocking methods rewrite ":60001" to ":60006" and pass the URL through
 * InterceptorUtil.replaceWithFirstServerDomain. When the URL then contains "60006", they add the
 * t, k, u and User-Agent headers. Each call builds a new OkHttpClient that uses InterceptorUtil's
 * retry interceptor.
 */
package com.quanolio.video.download.http;

import com.quanolio.video.DES3.StringEncrypt;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.Constant;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.MD5Util;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.http.InterceptorUtil;
import com.quanolio.video.manager.PreferenceManager;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtility {
    public final static String TAG = "RSPN";//logger name



    /**
     * Returns the decrypted body, or null if the request or decryption throws; an empty body is
     * returned without decrypting. isCn picks Constant.CN or Constant.EN as the decrypt mode.
     * execute() blocks the calling thread, so this method cannot run on Android's main thread.
     */
    public static String executeGetResponse(String urls_,boolean isCn) {
        String response = null;
        String urls = urls_;

      if(urls.contains(":60001"))urls=urls.replace(":60001",":60006");
        urls= InterceptorUtil.replaceWithFirstServerDomain(urls);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(8000, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(8000,TimeUnit.MILLISECONDS);
        // Read and write timeouts are 8 seconds each, and this client also logs through
        // LoggerInterceptor; the POST client sets neither.
        clientBuilder.addInterceptor(new LoggerInterceptor("AllVideo")).addInterceptor(InterceptorUtil.RetryInterceptor()).retryOnConnectionFailure(true);

        Request.Builder builder=new Request.Builder();

        // 签名头: k = md5(t + 盐 + 唯一标记u)
        if(urls.contains("60006")) {
            // u is a random UUID with its dashes removed, giving 32 hex characters, so two
            // signatures made in the same second still differ.
            String u = UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
            long server_tt = PreferenceManager.getInstance(GlobApplication.getInstance()).getLong("server_time", 0);
            // t is device time in seconds plus the stored "server_time" offset, which defaults to
            // 0; for example, device 1000 with offset 5 gives t=1005. k is the MD5 of t, a fixed
            // salt and u joined together.
            long t = System.currentTimeMillis() / 1000 + server_tt;

            builder.header("t", t + "");
            builder.header("k", MD5Util.MD5(t + "SIGN_SALT_PLACEHOLDER" + u));
            builder.header("User-Agent", ProtocolAddress.LIVE_VERSION);
            builder.header("u", u);
        }

        Request request = builder.get().url(urls).build();



        OkHttpClient client = clientBuilder.build();

        try {

            Response reponse = client.newCall(request).execute();
            // string() reads the whole body into memory; any exception on this path, including a
            // missing body, is caught below and gives null.
            response = reponse.body().string();


            if(response!=null&&response.length()>0){
                response=new StringEncrypt("DES3_KEY_PLACEHOLDER_24B").decrypt(response,isCn?Constant.CN:Constant.EN);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }


    /**
     * 发送 post
     */
    public static String executePostResponse(String url_, Map<String, String> paramsMaps) {
        // Rewrites and signs the URL the same way as executeGetResponse, but always decrypts with
        // Constant.CN and sets no timeouts or logging.
        String response = null;
        String urls = url_;

        //切换服务器域名
        if (urls.contains(":60001")) urls = urls.replace(":60001", ":60006");
        urls = InterceptorUtil.replaceWithFirstServerDomain(urls);



        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().addInterceptor(InterceptorUtil.RetryInterceptor()).retryOnConnectionFailure(true);



        Request.Builder builder = new Request.Builder();

        // 签名头: k = md5(t + 盐 + 唯一标记u)
        if (urls.contains("60006")) {

            String u = UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
            long server_tt = PreferenceManager.getInstance(GlobApplication.getInstance()).getLong("server_time", 0);
            long t = System.currentTimeMillis() / 1000 + server_tt;
            builder.header("t", t + "");
            builder.header("k", MD5Util.MD5(t + "SIGN_SALT_PLACEHOLDER" + u));
            builder.header("User-Agent", ProtocolAddress.LIVE_VERSION);
            builder.header("u", u);
        }

        FormBody.Builder formBuilder = new FormBody.Builder();

        // 遍历key
        if (!CollectionUtils.isMapEmpty(paramsMaps)) {
            Set<String> set = paramsMaps.keySet();
            Iterator<String> keys = set.iterator();
            String key, value;
            while (keys.hasNext()) {
                key = keys.next();
                value = paramsMaps.get(key);
                formBuilder.add(key, value);
            }
        }



        Request request = builder.url(urls)
                .post(formBuilder.build())
                .build();


        OkHttpClient client = clientBuilder.build();

        try {
            Response reponse = client.newCall(request).execute();
            response = reponse.body().string();
            if (response != null && response.length() > 0) {
                response = new StringEncrypt("DES3_KEY_PLACEHOLDER_24B").decrypt(response, Constant.CN);
            }

        } catch (Exception e) {

            e.printStackTrace();
            response = null;
        }

        return response;
    }



    /**
     * Does not block: enqueue runs the call on OkHttp's dispatcher threads. The callback gets the
     * raw response, which is not decrypted, or the failure.
     */
    public static void executeGet(String urls, Callback callback){

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.addInterceptor(new LoggerInterceptor("AllVideo"));


        // URLs on port 8083, 60006 or ProtocolAddress.PORT keep their host and get headers from
        // InterceptorUtil.HeaderInterceptor. Any other URL has its domain replaced and gets no
        // added headers. Unlike the blocking methods, this one never rewrites ":60001".
        if(urls.contains(":8083")||urls.contains(":60006")||urls.contains(":"+ ProtocolAddress.PORT)) {
            clientBuilder.addInterceptor(InterceptorUtil.HeaderInterceptor());
        }else urls= InterceptorUtil.replaceWithFirstServerDomain(urls);


        clientBuilder.addInterceptor(InterceptorUtil.RetryInterceptor()).retryOnConnectionFailure(true);

        Request request = new Request.Builder()
                .get()
                .url(urls)
                .build();

        OkHttpClient client = clientBuilder.build();
        client.newCall(request).enqueue(callback);
    }



    /**
     * Returns null if getting or initialising the TLS context throws.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllManager()},
                    new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return true;
        }
    }

}
