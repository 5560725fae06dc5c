// Stand-in for the app framework's JDImageUtils: image loading handed on to universal-image-loader.
package com.weltetia.common.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltetia.app.util.image.JDDisplayImageOptions;

public class JDImageUtils {

    public static void displayImage(String url, ImageView view) {
        displayImage(url, view, null);
    }

    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options) {
        ImageLoader loader = ImageLoader.getInstance();
        if (options == null) {
            loader.displayImage(url, view);
        } else {
            loader.displayImage(url, view, options.getDisplayImageOptions());
        }
    }
}
