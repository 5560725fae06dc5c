/*
 * Stores itself in a static field when the base context is attached, then in onCreate initialises
 * the global settings and the core library gateway.
 */
package com.jd.lib.card;

import android.app.Application;
import android.content.Context;

import com.weltetia.common.auraSetting.AuraGlobalSetting;
import com.weltetia.corelib.CoreLibGateWay;

public class CardApplication extends Application {

    private static CardApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        AuraGlobalSetting.initJdMallBaseApplication(this);
        CoreLibGateWay.init(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so instance is already set when the two init
        // calls run.
        instance = this;
    }

}
