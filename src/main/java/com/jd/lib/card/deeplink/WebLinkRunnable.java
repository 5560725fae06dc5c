/*
 * When run, it opens the web activity with the raw link stored in the bundle under the key "url".
 */
package com.jd.lib.card.deeplink;

import android.os.Bundle;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;

final class WebLinkRunnable implements Runnable {

    final DeepLinkNavigator navigator;
    final String url;
    final BaseActivity activity;

    WebLinkRunnable(DeepLinkNavigator navigator, String url, BaseActivity activity) {
        this.navigator = navigator;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        // The link goes in unchanged as a plain string, with no parameter map.
        bundle.putString("url", url);
        DeepLinkCommonHelper.startWebActivity(activity, bundle, true);
    }


}
