/*
 * Loads images into ImageViews through Glide. Each public loader first calls check to skip a null
 * context or an Activity that is finishing or destroyed, then builds RequestOptions and starts a
 * request into the view. The isCache flag picks both the disk strategy and memory-cache skipping.
 * The list loaders go through loadOneImage, which on failure or an empty entry posts a load of the
 * next index until the list runs out. resume and pause act on the Glide requests tied to the
 * application instance.
 */
package com.quanolio.video.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quanolio.video.R;

import java.util.List;

/**
 * 方法描述：Glide加载图片
 */

public class GlideUtil {

    private static final String TAG = "GlideUtil";
    /**
     * 加载网络图片，8dp圆角
     *
     * @param mContext
     * @param imgUrl
     * @param imageView
     * @param isCache
     */
    public static void loadImage4Corner8dp(final Context mContext, String imgUrl,
                                           final ImageView imageView, boolean isCache) {
        loadImage4Corner(mContext, imgUrl, imageView, isCache, 8);
    }
    /**
     * 加载网络图片
     *
     * @param mContext
     * @param imgUrl
     * @param imageView
     * @param isCache
     * @param dpRadius
     */
    public static void loadImage4Corner(final Context mContext, String imgUrl,
                                        final ImageView imageView, boolean isCache, int dpRadius) {
        // check rejects a null context and an Activity that is finishing or destroyed, so no Glide
        // request is started for a screen that is going away.
        if(!check(mContext)){
            return;
        }
        try {
            if (!TextUtils.isEmpty(imgUrl)) {
                // With isCache true the image is cached on disk (ALL) and in memory; with false
                // both caches are bypassed, so every call fetches again. The same drawable serves
                // as placeholder while loading and as the error image.
                Glide.with(mContext)
                        .load(imgUrl)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                                .skipMemoryCache(!isCache)
                                .error(R.drawable.iv_background)
                                .transform(new GlideRoundTransform(dpRadius))
                                .placeholder(R.drawable.iv_background)
                        )
                        .into(imageView);
            } else {
                // For a null or empty URL, any pending request on the view is cancelled and the
                // view cleared, then the default background is set on a later message loop turn.
                Glide.with(mContext).clear(imageView);
                new Handler().post(() -> imageView.setBackgroundResource(R.drawable.iv_background));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载资源图片
     *
     * @param mContext
     * @param resourceId
     * @param imageView
     * @param isCache
     * @param dpRadius
     * @param resDefault
     */
    public static void loadImage4Corner(final Context mContext, int resourceId,
                                        final ImageView imageView, boolean isCache, int dpRadius, int resDefault) {
        if(!check(mContext)){
            return;
        }
        Glide.with(mContext)
                .load(resourceId)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                        .skipMemoryCache(!isCache)
                        .error(resDefault > 0? resDefault : R.drawable.iv_background)
                        .transform(new GlideRoundTransform(dpRadius))
                        .placeholder(resDefault <= 0? R.drawable.iv_background : resDefault)
                )
                .into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param context
     * @param view
     * @param url
     */
    public static void loadImg(Context context, ImageView view, String url) {
        if(!check(context)){
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.iv_background)
                .dontAnimate();

        // Repeats the null check on context and also requires a non-null view before any Glide
        // call.
        if (context != null && view != null) {
            if (RegexUtils.isURL(url))
                Glide.with(context)
                        .load(url)
                        .apply(options)
                        .into(view);
            else
                Glide.with(context)
                        .load(R.drawable.iv_background)
                        .apply(options)
                        .into(view);
        }
    }


    /**
     * 加载网络图片
     *
     * @param context
     * @param view
     * @param url
     */
    public static void loadImg(Activity context, ImageView view, String url) {
        if(!check(context)){
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.iv_background)
                .dontAnimate();

        if (RegexUtils.isURL(url))
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(view);
        else
            Glide.with(context)
                    .load(R.drawable.iv_background)
                    .apply(options)
                    .into(view);
    }


    /**
     * 加载本地图片
     *
     * @param mContext
     * @param resId
     * @param mImageView
     */
    public static void loadLocalImg(final android.content.Context mContext, int resId,
                                    final ImageView mImageView) {
        if(!check(mContext)){
            return;
        }
        Glide.with(mContext)
                .load(resId)
                .into(mImageView);
    }

    /**
     * 加载网络图片
     *
     * @param mContext
     * @param path
     * @param mImageView
     */
    public static void loadImageView(final android.content.Context mContext, final String path,
                                     final ImageView mImageView, boolean isCache) {
        if(!check(mContext)){
            return;
        }
        RequestOptions options = new RequestOptions()
                .error(R.drawable.iv_background)
                .diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .skipMemoryCache(!isCache)
                .dontAnimate()
                .priority(Priority.HIGH);

        if (path != null) {
            Glide.with(mContext)
                    .load(path)
                    .apply(options)
                    .into(mImageView);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.iv_background)
                    .apply(options)
                    .into(mImageView);
        }
    }

    /**
     * 加载网络图片,带占位图
     *
     * @param mContext
     * @param path
     * @param mImageView
     */
    public static void loadImageViewPlaceHolder(final android.content.Context mContext, final String path,
                                                final ImageView mImageView, boolean isCache) {
        if(!check(mContext)){
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.iv_background)
                .error(R.drawable.iv_background)
                .diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .skipMemoryCache(!isCache)
                .dontAnimate()
                .priority(Priority.HIGH);

        if (path != null) {
            Glide.with(mContext)
                    .load(path)
                    .apply(options)
                    .into(mImageView);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.iv_background)
                    .apply(options)
                    .into(mImageView);
        }
    }


    /**
     * 加载网络图片
     *
     * @param mContext
     * @param path
     * @param mImageView
     */
    public static void loadImageViewNoCache(final android.content.Context mContext, final String path,
                                            final ImageView mImageView) {
        if(!check(mContext)){
            return;
        }
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(mImageView);
    }





    /**
     * 加载网络缩略图
     *
     * @param mContext
     * @param path
     * @param mImageView
     */
    public static void loadWebThumb(final android.content.Context mContext, String path, final ImageView mImageView) {
        if(!check(mContext)){
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .dontAnimate();
        Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(mImageView);
    }

    /**
     * 清除内存缓存
     *
     * @param mContext
     */
    public static void clearMemory(Context mContext) {
        Glide.get(mContext).clearMemory();
    }

    /**
     * 加载网络图片
     *
     * @param mContext
     * @param imgUrl   图片Url数组
     * @param imageView 图片显示容器
     */
    public static void loadCircleImg(final android.content.Context mContext,
                                     final List<String> imgUrl,
                                     final ImageView imageView, boolean isCache) {
        if(!check(mContext)){
            return;
        }
        if (!CollectionUtils.isListEmpty(imgUrl)) {
            loadOneCircleImg(mContext, imgUrl, imageView, 0, isCache);
        }
    }


    /**
     * 加载网络图片
     *
     * @param mContext
     * @param imgUrl   图片Url
     * @param imageView 图片显示容器
     */
    public static void loadCornerImg(final android.content.Context mContext,
                                     final String imgUrl,
                                     final ImageView imageView,
                                     boolean isCache,
                                     int dpRadius,
                                     int marginDp,
                                     int cornerType,
                                     int scaleType) {

        if(!check(mContext)){
            return;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(mContext)
                    .load(imgUrl)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .diskCacheStrategy(isCache ?
                                    DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                            .skipMemoryCache(!isCache)
                            .transform(new CornerTransformation(dpRadius,
                                    marginDp, cornerType, scaleType))
                            .placeholder(R.mipmap.icon_login_placehold))
                    .into(imageView);
        }
    }

    /**
     * 加载网络图片  图片一般，裁剪为圆形
     *
     * @param mContext
     * @param imgUrl   图片Url
     * @param imageView 图片显示容器
     */
    public static void loadCircleImg(final android.content.Context mContext,
                                     final String imgUrl,
                                     final ImageView imageView, boolean isCache) {

        if(!check(mContext)){
            return;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(mContext)
                    .load(imgUrl)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .diskCacheStrategy(isCache ?
                                    DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                            .skipMemoryCache(!isCache)
                            .circleCrop()
                            .placeholder(R.mipmap.icon_login_placehold))
                    .into(imageView);
        }
    }

    /**
     * 加载网络图片  图片一般，裁剪为圆形
     *
     * @param mContext
     * @param imgUrl   图片Url
     * @param imageView 图片显示容器
     */
    public static void loadCircleImg(final android.content.Context mContext,
                                     final String imgUrl,
                                     final ImageView imageView) {

        if(!check(mContext)){
            return;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(mContext)
                    .load(imgUrl)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .circleCrop()
                            .placeholder(R.mipmap.icon_login_placehold))
                    .into(imageView);
        }
    }


    /**
     * 加载网络图片
     *
     * @param mContext
     * @param imgUrl   图片Url数组
     * @param imageView 图片显示容器
     * @param curr  当前位置
     */
    public static void loadOneCircleImg(final android.content.Context mContext, final List<String> imgUrl,
                                        final ImageView imageView, final int curr, final boolean isCache) {


        if(!check(mContext)){
            return;
        }
        RequestOptions options = new RequestOptions().dontAnimate();
        options.diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .circleCrop()
                .skipMemoryCache(!isCache);
        Glide.with(mContext)
                .load(imgUrl.get(curr))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param mContext
     * @param imgUrl   图片Url数组
     * @param imageView 图片显示容器
     */
    public static void loadImgList(final android.content.Context mContext,
                                   final List<String> imgUrl,
                                   final ImageView imageView, boolean isCache) {

        if(!check(mContext)){
            return;
        }
        if (!CollectionUtils.isListEmpty(imgUrl)) {
            loadOneImage(mContext, imgUrl, imageView, 0, isCache);
        }
    }

    /**
     * 加载网络图片
     *
     * @param mContext
     * @param imgUrl   图片Url数组
     * @param imageView 图片显示容器
     */
    public static void loadImgList(final Activity mContext,
                                   final List<String> imgUrl,
                                   final ImageView imageView, boolean isCache) {

        if(!check(mContext)){
            return;
        }
        if (!CollectionUtils.isListEmpty(imgUrl)) {
            loadOneImage(mContext, imgUrl, imageView, 0, isCache);
        }
    }

    /**
     * Non-Activity contexts, such as an application context, always pass. From API 17 isDestroyed
     * is checked as well as isFinishing; earlier versions lack isDestroyed.
     */
    private static boolean check(Context mContext){
        if(mContext == null){
            return false;
        }

        if(mContext instanceof Activity){
            Activity activity = (Activity) mContext;
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            }else{
                if(activity.isFinishing()){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 加载网络图片，失败时依次尝试下一个Url
     *
     * @param mContext
     * @param imgUrl   图片Url数组
     * @param imageView 图片显示容器
     * @param curr  当前位置
     */
    private static void loadOneImage(final android.content.Context mContext, final List<String> imgUrl,
                                     final ImageView imageView, final int curr, final boolean isCache) {
        if(!check(mContext)){
            return;
        }

        // The bound test keeps curr + 1 within the list before the next attempt is posted.
        if (CollectionUtils.isEmpty(imgUrl.get(curr))) {
            if (curr + 1 <= imgUrl.size() - 1) {
                new Handler().post(() -> loadOneImage(mContext, imgUrl, imageView, curr + 1, isCache));
            }
            return;
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.iv_background)
                .error(R.drawable.iv_background)
                .diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .skipMemoryCache(!isCache)
                .dontAnimate();
        // The listener is attached before apply and into so it receives this request's outcome.
        Glide.with(mContext)
                .load(imgUrl.get(curr))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        final int now = curr + 1;
                        if (now <= imgUrl.size() - 1) {
                            // The retry is posted to a Handler on the current thread's Looper so
                            // the next request starts after this failure callback returns, not
                            // from inside it.
                            new Handler().post(
                                    () -> loadOneImage(mContext, imgUrl, imageView, now, isCache));
                        } else {
                            new Handler().post(
                                    () -> imageView.setBackgroundResource(R.drawable.iv_background));
                        }
                        // Returning true tells Glide the failure is handled, so the error drawable
                        // is not put on the target; the next URL or the background takes its
                        // place.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // Returning false lets Glide put the loaded drawable into the view as
                        // usual.
                        return false;
                    }
                })
                .apply(options)
                .into(imageView);
    }

    /**
     * Restarts requests paused by pause on the RequestManager that Glide returns for
     * GlobApplication.getInstance().
     */
    public static void resume(){
        Glide.with(GlobApplication.getInstance()).resumeRequests();
    }

    /**
     * Holds back requests of that same RequestManager until resume is called.
     */
    public static void pause(){
        Glide.with(GlobApplication.getInstance()).pauseRequests();
    }

}
