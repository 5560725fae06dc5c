// Stand-in for the app's JDDisplayImageOptions: chainable placeholder settings kept in a
// universal-image-loader DisplayImageOptions.Builder.
package com.weltetia.app.util.image;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class JDDisplayImageOptions {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    public JDDisplayImageOptions showImageOnFail(int resId) {
        builder.showImageOnFail(resId);
        return this;
    }

    public JDDisplayImageOptions showImageOnFail(Drawable drawable) {
        builder.showImageOnFail(drawable);
        return this;
    }

    public JDDisplayImageOptions showImageForEmptyUri(int resId) {
        builder.showImageForEmptyUri(resId);
        return this;
    }

    public JDDisplayImageOptions showImageForEmptyUri(Drawable drawable) {
        builder.showImageForEmptyUri(drawable);
        return this;
    }

    public JDDisplayImageOptions showImageOnLoading(int resId) {
        builder.showImageOnLoading(resId);
        return this;
    }

    public JDDisplayImageOptions showImageOnLoading(Drawable drawable) {
        builder.showImageOnLoading(drawable);
        return this;
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return builder.build();
    }
}
