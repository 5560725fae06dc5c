/*
 * Starts an ACTION_VIEW intent for link, limited by setPackage to the given activity's own
 * package, so only an activity of this app handles the link. The intent starts from that activity.
 */
package com.jd.lib.card.deeplink;

import android.content.Intent;
import android.net.Uri;

import com.weltetia.common.BaseActivity;

/**
 * Opens an "openapp.jdmobile" link inside the app, from the activity that was given.
 */
final class OpenAppRunnable implements Runnable {

    final DeepLinkNavigator navigator;
    final String link;
    final BaseActivity activity;

    OpenAppRunnable(DeepLinkNavigator navigator, String link, BaseActivity activity) {
        this.navigator = navigator;
        this.link = link;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }
}
