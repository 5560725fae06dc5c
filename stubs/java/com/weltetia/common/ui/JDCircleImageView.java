// Stand-in for the app framework's JDCircleImageView: a plain ImageView (no circular clipping).
package com.weltetia.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class JDCircleImageView extends ImageView {

    public JDCircleImageView(Context context) {
        super(context);
    }

    public JDCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
