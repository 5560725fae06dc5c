// Stand-in for the SDK's DPIUtil: screen width and dp conversion from the system display metrics.
package com.weltetia.jdsdk.utils;

import android.content.res.Resources;

public class DPIUtil {

    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
