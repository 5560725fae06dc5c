/*
 * Listens for the close-system-dialogs broadcast and calls setHomeKeyPress(true) on the activity
 * given to the constructor, but only when the broadcast's "reason" extra equals "homekey"; any
 * other action or reason is ignored, and nothing here ever sets the flag back to false.
 */
package com.jd.lib.card.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jd.lib.card.view.activity.MyCardBagActivity;

/**
 * Tells the card bag screen that the Home key was pressed, so that its next resume keeps the
 * scroll position instead of reloading.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private final MyCardBagActivity activity;

    public HomeWatcherReceiver(MyCardBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks are needed, since the same action is sent for other reasons; a missing extra
        // gives null, which equals() rejects.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
            activity.setHomeKeyPress(true);
        }
    }
}
