/*
 * Builds file paths for cached avatar and vehicle photos in an app folder on external storage, and
 * copies files. Every path getter goes through getHeadPhotoDir, which creates the folder on each
 * call and returns null when external storage is missing.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 存储工具类
 */
public class FileUtils
{
	/**
	 * Relative to the external storage root, which getHeadPhotoDir prepends.
	 */
	public static final String PACKAGE_DIR = "/Android/data/dorvoto.dorvoto_tinghuasuan/";

	// ----------------------头像拍照裁剪--------------------
	public static final String USER_ICON_PATH = PACKAGE_DIR
			+ "iconcache/";// 用于缓存用户头像的文件夹
	public static final String USER_ICON_FILE_NAME = "user_icon.jpg";// 用户头像文件
	public static final String USER_ICON_CAMERA_NAME = "user_icon_camera.jpg";// 用户拍照头像文件
	public static final String USER_ICON_CUT_NAME = "user_icon_cut.jpg";// 用户裁剪之后.
	public static final String CHECK_PATH_NAME = "check_img.jpg";//用户拍摄车辆图片头像文件
	public static final String CHECK_IMG_CUT_NAME = "check_img_cut.jpg";//用户拍摄裁剪车辆文件

	public static File getCheckImgCameraFile() {
		return new File(getHeadPhotoDir() + CHECK_PATH_NAME);
	}

	public static File getHeadPhotoCameraFile()
	{
		return new File(getHeadPhotoDir() + USER_ICON_CAMERA_NAME);
	}

	public static File getHeadPhotoCutFile()
	{
		return new File(getHeadPhotoDir() + USER_ICON_CUT_NAME);
	}

	public static File getCheckImgCutFile() {
		return new File(getHeadPhotoDir() + CHECK_IMG_CUT_NAME);
	}

	public static File getHeadPhotoFile()
	{
		return new File(getHeadPhotoDir() + USER_ICON_FILE_NAME);
	}

	/**
	 * 获取用户Icon存放的文件夹路径 用于裁剪拍照后缓存上传文件使用
	 */
	public static String getHeadPhotoDir()
	{
		// When storage is absent the result is null, and getters that concatenate it yield strings
		// such as nulluser_icon.jpg rather than failing.
		if (!SDCardUtils.isExsit())
			return null;
		String fileDir = SDCardUtils.getExternalStoragePath() + USER_ICON_PATH;
		SDCardUtils.mkdirs(fileDir);
		return fileDir;
	}

	public static String getHeadPhotoCutPath(){
		return getHeadPhotoDir()+USER_ICON_CUT_NAME;
	}

	public static String getCheckImgCutPath() {
		return getHeadPhotoDir()+CHECK_IMG_CUT_NAME;
	}

	public static String getCheckImgPath() {
		return getHeadPhotoDir()+CHECK_PATH_NAME;

	}

	public static String getHeadPhotoCameraPath() {
		return getHeadPhotoDir()+USER_ICON_CAMERA_NAME;
	}

	public static String getHeadPhotoPath() {
		return getHeadPhotoDir()+USER_ICON_FILE_NAME;
	}

	/**
	 * 复制文件
	 *
	 * @param src
	 *            源文件
	 * @param dst
	 *            目标文件
	 */
	public static void copyFile(File src, File dst) {
		FileInputStream in = null;
		FileOutputStream out = null;
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			inChannel = in.getChannel();
			outChannel = out.getChannel();
			// Copies the whole source in one channel transfer; an existing dst is overwritten,
			// since FileOutputStream truncates it on open.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} catch (IOException e) {
			// Errors are only printed, so callers cannot tell a failed copy from a successful one.
			e.printStackTrace();
		} finally {
			try {
				if (inChannel != null) inChannel.close();
				if (outChannel != null) outChannel.close();
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String cutImageName(String icontUrl) {
		// 取最后一个=号之后的部分
		int position=icontUrl.lastIndexOf("=");
		// Without any =, lastIndexOf gives -1 and the whole string is returned; for a?id=7.jpg the
		// result is 7.jpg.
		return icontUrl.substring(position+1);
	}
}
