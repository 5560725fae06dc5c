// Stand-in for the app framework's DeepLinkCommonHelper: instead of the in-app web page, opens the
// link with an ACTION_VIEW intent.
package com.weltetia.common.deeplinkhelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.weltetia.common.BaseActivity;

public class DeepLinkCommonHelper {

    /**
     * Opens the link under "url"; does nothing when it is empty.
     */
    public static void startWebActivity(BaseActivity activity, Bundle bundle, boolean b) {
        if (activity == null || bundle == null) {
            return;
        }
        String url = bundle.getString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("DeepLinkCommonHelper", "No activity for " + url, e);
        }
    }
}
