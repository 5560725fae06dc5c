// Stand-in for the app framework's AuraGlobalSetting: application start-up, which here only sets
// up universal-image-loader.
package com.weltetia.common.auraSetting;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AuraGlobalSetting {

    public static void initJdMallBaseApplication(Application app) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
    }
}
