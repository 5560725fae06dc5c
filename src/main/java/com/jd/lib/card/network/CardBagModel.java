/*
 * Builds and queues three wallet requests: received cards, unreceived cards and paged brand
 * activities, each on the personal host with fast JSON parsing and user notification off. Each
 * request gets its own listener; results come back through those listeners and EventBus events,
 * not as return values. The two card listeners write into the CardBagState held here, while brand
 * results travel only inside the posted event.
 */
package com.jd.lib.card.network;

import com.jd.lib.card.state.CardBagState;
import com.weltetia.cleanmvp.engine.HttpGroupUtil;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

public final class CardBagModel {
    /**
     * Package-visible so the card listeners can call setEntry on it; received and unreceived
     * results both go to this one CardBagState.
     */
    CardBagState cardBagState;
    private IMyActivity activity;

    public CardBagModel(IMyActivity activity) {
        this.activity = activity;
        this.cardBagState = new CardBagState();
    }

    public final CardBagState getCardBagState() {
        return this.cardBagState;
    }

    public final void loadReceivedCards() {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("getWalletReceivedCardList");
        httpSetting.setNotifyUser(false);
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setHost(Configuration.getPersonalHost());
        httpSetting.setEffect(1);
        httpSetting.setListener(new CardBagListener(this));
        new HttpGroupUtil().getHttpGroupaAsynPool(this.activity, null).add(httpSetting);
    }

    /**
     * page and pageSize are sent as JSON parameters as given, with no range checks here.
     */
    public final void loadBrandActivities(int page, int pageSize) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("getWalletBrandActivities");
        httpSetting.putJsonParam("page", page);
        httpSetting.putJsonParam("pageSize", pageSize);
        httpSetting.setNotifyUser(false);
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setHost(Configuration.getPersonalHost());
        httpSetting.setEffect(1);
        httpSetting.setListener(new BrandActivityListener(this));
        new HttpGroupUtil().getHttpGroupaAsynPool(this.activity, null).add(httpSetting);
    }

    public final void loadUnreceivedCards() {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("getWalletUnreceivedCardList");
        httpSetting.setNotifyUser(false);
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setHost(Configuration.getPersonalHost());
        httpSetting.setEffect(1);
        httpSetting.setListener(new UnreceivedCardListener(this));
        new HttpGroupUtil().getHttpGroupaAsynPool(this.activity, null).add(httpSetting);
    }
}
