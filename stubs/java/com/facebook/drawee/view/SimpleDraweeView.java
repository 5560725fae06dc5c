// Stand-in for Fresco's SimpleDraweeView (Fresco ships only as AARs with a native pipeline):
// a plain ImageView.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    /**
     * Fresco's own view attributes, such as the placeholder image, are not read here, unlike
     * Fresco's SimpleDraweeView, which applies them from these attrs.
     */
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
