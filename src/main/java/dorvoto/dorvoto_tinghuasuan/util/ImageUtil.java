/*
 * Loads images into an ImageView through Glide, with both source and resized images kept in the
 * disk cache. Each method picks the failure drawable for its use: banner, list car picture or
 * default avatar. The plain loads set none.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * 图片加载工具
 */
public class ImageUtil {
    /**
     * 普通图片加载(磁盘缓存)
     * @param context
     * @param url
     * @param image
     */
    public static void loadImageNormal(Context context, String url, ImageView image) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
    }

    /**
     * 大图片加载
     * @param context
     * @param url
     * @param image
     */
    public static void loadBigPictureImage(Context context, String url, ImageView image) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.icon_load_failure_banner).into(image);
    }

    /**
     * 列表图片加载
     * @param context
     */
    public static void  loadlistImage(Context context, String  url,ImageView image){
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_load_failure_car).into(image);
    }

    /**
     * 头像图片加载
     * @param context
     * @param url
     * @param image
     */
    public static void loadHeadportraitImage(Context context, String url, ImageView image) {
        Glide.with(context).load( url).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.pic_useravatar_default).into(image);
    }
    /**
     * Same as the String version, for a content or file Uri.
     */
    public static void loadImageNormal(Context context, Uri uri, ImageView image) {
        Glide.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
    }
    /**
     * points goes to Glide as a resource id and is decoded as an animated GIF, so the resource
     * must be a GIF.
     */
    public static void loadImageNormal(Context context, Integer points, ImageView image) {
        Glide.with(context).load(points).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
    }

}
