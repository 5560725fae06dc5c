// Stand-in for the SDK's analytics (JDMtaUtils): click events are only logged.
package com.weltetia.jdsdk.mta;

import android.content.Context;
import android.util.Log;

public class JDMtaUtils {
    private static final String TAG = "JDMtaUtils";

    public static void onClickWithPageId(Context context, String eventId, String className, String param, String pageId) {
        Log.d(TAG, "click event=" + eventId + " class=" + className + " param=" + param + " page=" + pageId);
    }
}
