/*
 * When run, it opens the web activity for a URL. The URL is passed under "to" in a URLParamMap,
 * wrapped in a SerializableContainer and stored in the bundle as "urlParamMap", along with a
 * "urlAction" string.
 */
package com.jd.lib.card.deeplink;

import android.os.Bundle;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.jdsdk.utils.SerializableContainer;
import com.weltetia.jdsdk.utils.URLParamMap;

final class UrlDeepLinkRunnable implements Runnable {

    final DeepLinkNavigator navigator;
    final String url;
    final String action;
    final BaseActivity activity;

    UrlDeepLinkRunnable(DeepLinkNavigator navigator, String url, BaseActivity activity) {
        this.navigator = navigator;
        this.url = url;
        // The action is always null, so the bundle's "urlAction" entry is null.
        action = null;
        this.activity = activity;
    }

    @Override
    public final void run() {
        URLParamMap urlParamMap = new URLParamMap();
        // The target URL is passed as the "to" parameter instead of as a plain bundle string.
        urlParamMap.put("to", url);
        Bundle bundle = new Bundle();
        SerializableContainer serializableContainer = new SerializableContainer();
        serializableContainer.setMap(urlParamMap);
        bundle.putSerializable("urlParamMap", serializableContainer);
        bundle.putString("urlAction", action);
        DeepLinkCommonHelper.startWebActivity(activity, bundle, true);

    }
}
