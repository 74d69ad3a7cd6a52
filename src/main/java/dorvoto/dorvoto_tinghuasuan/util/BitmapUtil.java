package dorvoto.dorvoto_tinghuasuan.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import dorvoto.dorvoto_tinghuasuan.R;

/**
 * Starts the system crop screen on a picked or taken picture. The cropped JPEG is written to
 * the file the caller reads back when its onActivityResult gets requestCode.
 */
public class BitmapUtil {

    /** Square crop of a head portrait, written to FileUtils.getHeadPhotoCutFile(). */
    public static void cutPhoto(Activity activity, Uri uri, boolean scale, int requestCode) {
        cut(activity, uri, scale, requestCode, FileUtils.getHeadPhotoCutFile(), 1, 1, 300, 300);
    }

    /** 4:3 crop of a carport check picture, written to FileUtils.getCheckImgCutFile(). */
    public static void cutCheckImg(Activity activity, Uri uri, boolean scale, int requestCode) {
        cut(activity, uri, scale, requestCode, FileUtils.getCheckImgCutFile(), 4, 3, 800, 600);
    }

    /** 16:9 crop of a feedback picture, written to FileUtils.getHeadPhotoCutFile(). */
    public static void cutCheckRectangleImg(Activity activity, Uri uri, boolean scale, int requestCode) {
        cut(activity, uri, scale, requestCode, FileUtils.getHeadPhotoCutFile(), 16, 9, 800, 450);
    }

    private static void cut(Activity activity, Uri uri, boolean scale, int requestCode, File out,
                            int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", scale);
        intent.putExtra("scaleUpIfNeeded", scale);
        // The picture goes to the file, not into the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        if (out != null) {
            if (out.exists()) {
                out.delete();
            }
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.util_crop_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
