/*
 * Stand-in for the Banner 1.x image loader: the app subclasses it to load each banner image
 * (displayImage) into the image view the banner creates (createImageView).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
