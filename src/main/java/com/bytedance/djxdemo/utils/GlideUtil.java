/*
 * Static helpers that load images into ImageViews through Glide, choosing caching,
 * placeholder/error drawables, rounding or circle cropping per call. Almost every loader first
 * runs check(), so nothing is requested for a null context or an Activity that is finishing (or,
 * on API 17+, destroyed). The rounded-corner variant applies GlideRoundTransform with the given
 * radius. Missing or unusable sources fall back to R.drawable.iv_background. clearMemory() empties
 * Glide's memory cache and skips that check.
 */
package com.bytedance.djxdemo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.djxdemo.R;

import java.util.List;

public class GlideUtil {

    private static final String TAG = "GlideUtil";

    /**
     * Shortcut that forwards to the URL overload with 8 as dpRadius. For example, isCache=false
     * disables both the disk cache and the memory cache for that request.
     */
    public static void loadImage4Corner8dp(Context mContext, String imgUrl,
                                           ImageView imageView, boolean isCache) {
        loadImage4Corner(mContext, imgUrl, imageView, isCache, 8);
    }

    /**
     * iv_background serves as both the placeholder and the error image. An empty or null URL
     * bypasses Glide entirely. Any exception thrown while building or starting the request is
     * printed rather than rethrown.
     */
    public static void loadImage4Corner(final Context mContext, String imgUrl,
                                        final ImageView imageView, boolean isCache, int dpRadius) {
        if (!check(mContext)) {
            return;
        }
        try {
            boolean isEmpty = TextUtils.isEmpty(imgUrl);

            if (!isEmpty) {
                Glide.with(mContext)
                        .load(imgUrl)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                                .skipMemoryCache(!isCache)
                                .error(R.drawable.iv_background)
                                .transform(new GlideRoundTransform(dpRadius))
                                .placeholder(R.drawable.iv_background))
                        .into(imageView);
            } else {
                // new Handler() binds to the calling thread's Looper, so the caller must be on a
                // Looper thread such as the main thread. The background is set on a later turn of
                // that loop, and the view's current foreground image is left as it is.
                new Handler().post(() -> imageView.setBackgroundResource(R.drawable.iv_background));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as the URL variant, but it loads an Android resource id and does not
     * catch exceptions.
     */
    public static void loadImage4Corner(final Context mContext, int resourceId,
                                        final ImageView imageView, boolean isCache, int dpRadius, int resDefault) {
        if (!check(mContext)) {
            return;
        }

        Glide.with(mContext)
                .load(resourceId)
                .apply(new RequestOptions()
                        .dontAnimate()
                        .diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                        .skipMemoryCache(!isCache)
                        .error(resDefault > 0 ? resDefault : R.drawable.iv_background)
                        .transform(new GlideRoundTransform(dpRadius))
                        .placeholder(resDefault > 0 ? resDefault : R.drawable.iv_background))
                .into(imageView);
    }


    public static void loadImg(Context context, ImageView view, String url) {
        if (!check(context)) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.iv_background)
                .dontAnimate();

        if (context == null || view == null) return;

        // Only strings that RegexUtils accepts as URLs are loaded. Anything else, such as a file
        // path or null, shows iv_background instead of the given source.
        if (RegexUtils.isURL(url)) {
            //网络图片
            Glide.with(context).load(url).apply(options).into(view);
        } else {
            //本地图片
            Glide.with(context).load(R.drawable.iv_background).apply(options).into(view);
        }
    }

    /**
     * Activity overload: the lifecycle check in check() always applies here because the argument
     * is an Activity.
     */
    public static void loadImg(Activity context, ImageView view, String url) {
        if (!check(context)) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.iv_background)
                .dontAnimate();

        if (RegexUtils.isURL(url)) {
            //网络图片
            Glide.with(context).load(url).apply(options).into(view);
        } else {
            //本地图片
            Glide.with(context).load(R.drawable.iv_background).apply(options).into(view);
        }
    }

    // 加载本地资源图片
    public static void loadLocalImg(Context mContext, int resId, ImageView mImageView) {
        if (!check(mContext)) {
            return;
        }

        Glide.with(mContext)
                .load(resId)
                .into(mImageView);
    }

    /**
     * Loads at high priority with iv_background as the error image. No placeholder is set, so the
     * view keeps its old image until the load completes.
     */
    public static void loadImageView(final Context mContext, final String path, final ImageView mImageView, boolean isCache) {
        if (!check(mContext)) {
            return;
        }

        RequestOptions options = new RequestOptions()
                .error(R.drawable.iv_background)
                .diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .skipMemoryCache(!isCache)
                .dontAnimate()
                .priority(Priority.HIGH);

        // Only null falls back to iv_background. An empty string is still handed to Glide as a
        // model.
        if (path != null) {
            Glide.with(mContext).load(path).apply(options).into(mImageView);
        } else {
            Glide.with(mContext).load(R.drawable.iv_background).apply(options).into(mImageView);
        }
    }

    /**
     * Identical to loadImageView except that iv_background is also shown as the placeholder while
     * the load runs.
     */
    public static void loadImageViewPlaceHolder(final Context mContext, final String path, final ImageView mImageView, boolean isCache) {
        if (!check(mContext)) {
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
            Glide.with(mContext).load(path).apply(options).into(mImageView);
        } else {
            Glide.with(mContext).load(R.drawable.iv_background).apply(options).into(mImageView);
        }
    }

    public static void loadImageViewNoCache(Context mContext, String path, ImageView mImageView) {
        if (!check(mContext)) {
            return;
        }

        // Only the disk cache is disabled. The memory cache remains enabled because
        // skipMemoryCache is never set.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(mContext).load(path).apply(options).into(mImageView);
    }

    public static void loadWebThumb(Context mContext, String path, ImageView mImageView) {
        if (!check(mContext)) {
            return;
        }

        // Uses centerCrop with Glide's default caching and no placeholder or error drawable.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .dontAnimate();

        Glide.with(mContext).load(path).apply(options).into(mImageView);
    }

    /**
     * Glide requires clearMemory() to run on the main thread.
     */
    public static void clearMemory(Context mContext) {
        Glide.get(mContext).clearMemory();
    }

    public static void loadOneCircleImg(final Context mContext, final List<String> imgUrl,
                                        final ImageView imageView, final int index, final boolean isCache) {
        if (!check(mContext)) {
            return;
        }

        RequestOptions options = new RequestOptions().dontAnimate();
        options.diskCacheStrategy(isCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE).circleCrop().skipMemoryCache(!isCache);
        // index must lie within imgUrl, otherwise List.get throws before any request starts.
        Glide.with(mContext)
                .load(imgUrl.get(index)).apply(options).into(imageView);
    }

    /**
     * Returns false for null, or for an Activity that is finishing (and on API 17+ also one that
     * is destroyed), because isDestroyed() exists only from API 17. Any other Context, such as an
     * Application, passes.
     */
    private static boolean check(Context mContext) {
        if (mContext == null) {
            return false;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !activity.isDestroyed() && !activity.isFinishing();
            } else {
                return !activity.isFinishing();
            }
        }
        return true;
    }
}
