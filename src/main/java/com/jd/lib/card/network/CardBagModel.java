package com.jd.lib.card.network;

import com.jd.lib.card.state.CardBagState;
import com.weltetia.cleanmvp.engine.HttpGroupUtil;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

/**
 * Starts the three card-bag requests; listeners write results into cardBagState and post
 * CardEvents on the default EventBus.
 */
public final class CardBagModel {
    CardBagState cardBagState;
    private IMyActivity activity;

    public CardBagModel(IMyActivity paramIMyActivity) {
        this.activity = paramIMyActivity;
        // One state per model; the received and unreceived listeners both overwrite its entry, so
        // whichever response arrives last is kept.
        this.cardBagState = new CardBagState();
    }

    public final CardBagState getCardBagState() {
        return this.cardBagState;
    }

    public final void loadReceivedCards() {
        // All requests run in the async pool, do not notify the user, parse with fast JSON and go
        // to the personal host.
        HttpSetting localHttpSetting = new HttpSetting();
        localHttpSetting.setFunctionId("getWalletReceivedCardList");
        localHttpSetting.setNotifyUser(false);
        localHttpSetting.setUseFastJsonParser(true);
        localHttpSetting.setHost(Configuration.getPersonalHost());
        localHttpSetting.setEffect(1);
        localHttpSetting.setListener(new CardBagListener(this));
        new HttpGroupUtil().getHttpGroupaAsynPool(this.activity, null).add(localHttpSetting);
    }

    public final void loadBrandActivities(int paramInt1, int paramInt2) {
        HttpSetting localHttpSetting = new HttpSetting();
        localHttpSetting.setFunctionId("getWalletBrandActivities");
        // page and pageSize are sent as given, with no range check.
        localHttpSetting.putJsonParam("page", Integer.valueOf(paramInt1));
        localHttpSetting.putJsonParam("pageSize", Integer.valueOf(paramInt2));
        localHttpSetting.setNotifyUser(false);
        localHttpSetting.setUseFastJsonParser(true);
        localHttpSetting.setHost(Configuration.getPersonalHost());
        localHttpSetting.setEffect(1);
        localHttpSetting.setListener(new BrandActivityListener(this));
        new HttpGroupUtil().getHttpGroupaAsynPool(this.activity, null).add(localHttpSetting);
    }

    public final void loadUnreceivedCards() {
        HttpSetting localHttpSetting = new HttpSetting();
        localHttpSetting.setFunctionId("getWalletUnreceivedCardList");
        localHttpSetting.setNotifyUser(false);
        localHttpSetting.setUseFastJsonParser(true);
        localHttpSetting.setHost(Configuration.getPersonalHost());
        localHttpSetting.setEffect(1);
        localHttpSetting.setListener(new UnreceivedCardListener(this));
        new HttpGroupUtil().getHttpGroupaAsynPool(this.activity, null).add(localHttpSetting);
    }
}
