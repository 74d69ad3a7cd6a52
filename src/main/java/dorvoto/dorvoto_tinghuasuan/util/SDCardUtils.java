/*
 * Builds app-specific cache paths under external storage and creates those directories when they
 * are asked for.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.os.Environment;

import java.io.File;

/**
 * SD卡相关的辅助类
 */
public class SDCardUtils {
    /**
     * Computed once when the class initializes; if storage is not mounted then, the base is "/",
     * which gives "//Android/data/...", and the path stays that way.
     */
    public static String IMG_CACHE_DIR = getExternalStoragePath() + "/Android/data/"
            + "dorvoto.dorvoto_tinghuasuan" + "/image/";
    public static String CACHE_DIR = getExternalStoragePath() + "/Android/data/"
            + "dorvoto.dorvoto_tinghuasuan" + "/";

    /**
     * 检测是否存在SDCard
     */
    public static boolean isExsit() {
        // Only MEDIA_MOUNTED counts; a read-only mount is treated as having no card.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取SD卡的外部存储目录
     *
     * @return /storage/emulated/0/
     */
    public static String getExternalStoragePath() {
        String sdCardPath = "/";
        if (isExsit()) {
            sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return sdCardPath;
    }

    /**
     * Each call makes sure the directory exists and then returns the path, even if the directory
     * could not be created.
     */
    public static String getCacheDir(){
        String path = CACHE_DIR;
        mkdirs(path);
        return path;
    }

    public static String getImgCacheDir() {
        String path = IMG_CACHE_DIR;
        mkdirs(path);
        return path;
    }

    /**
     * 创建目录，父级目录不存在时一并创建
     * @param path
     */
    public static synchronized void mkdirs(String path) {
        // The method is synchronized on the class, so concurrent calls run one at a time; an
        // existing directory is left as it is.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

}
