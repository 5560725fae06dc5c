/*
 * Opens a deep link inside the activity. A link with the "openapp.jdmobile" prefix goes to an
 * OpenAppRunnable, and any other non-empty link goes to a web runnable. Each runnable is handed to
 * LoginUserHelper instead of being run directly.
 */
package com.jd.lib.card.deeplink;

import android.text.TextUtils;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.login.LoginUserHelper;

public final class DeepLinkNavigator extends DeepLinkNavigatorBase {
    public final int mode;

    public DeepLinkNavigator() {
        // Every instance gets the fixed mode 6.
        this.mode = 6;
    }

    public final void openDeepLink(BaseActivity base, String deepLink) {
        // A null or empty link does nothing.
        if (!TextUtils.isEmpty(deepLink)) {
            // 1、openApp
            if (deepLink.startsWith("openapp.jdmobile")) {
                OpenAppRunnable openAppRunnable = new OpenAppRunnable(this, deepLink, base);
                LoginUserHelper.getInstance().executeLoginRunnable(base, openAppRunnable);
            } else {
                if (!TextUtils.isEmpty(null)) {
                    UrlDeepLinkRunnable urlDeepLinkRunnable = new UrlDeepLinkRunnable(this, deepLink, base);
                    LoginUserHelper.getInstance().executeLoginRunnable(base, urlDeepLinkRunnable);
                } else {
                    if (!TextUtils.isEmpty(deepLink)) {
                        // Other links open as plain web URLs.
                        WebLinkRunnable webLinkRunnable = new WebLinkRunnable(this, deepLink, base);
                        LoginUserHelper.getInstance().executeLoginRunnable(base, webLinkRunnable);
                    }
                }
            }
        }
    }
}
