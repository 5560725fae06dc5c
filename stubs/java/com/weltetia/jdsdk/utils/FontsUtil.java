// Stand-in for the SDK's FontsUtil: no custom number font here, so the text is made bold.
package com.weltetia.jdsdk.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontsUtil {

    public static void changeTextFont(TextView textView, int fontType) {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
