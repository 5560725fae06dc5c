/*
 * Starts a local server with the shared test data, opens the card bag screen and waits for its
 * three received cards. It then clicks each card's info area in turn and checks which intent, if
 * any, was started. The three cards carry a custom-scheme detail URL, an https URL and an empty
 * one. A null check follows each click, so each click must start exactly one activity, or none for
 * the empty URL.
 */
package com.jd.lib.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import cardapi.CardApiServer;
import com.jd.lib.card.view.activity.MyCardBagActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A card's info area opens its cardDetailUrl through DeepLinkNavigator. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailLinkTest {

    private CardApiServer server;
    private ActivityController<MyCardBagActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Starting the server here points card.api.host at it before the activity's first load.
        server = CardTestSupport.startServer(CardTestSupport.tempDataFile(), CardTestSupport.cardData());
    }

    @After
    public void tearDown() {
        // Destroying detaches the presenter from the shared EventBus.
        controller.destroy();
        server.stop();
    }

    @Test
    public void cardInfoOpensAppLinkWebLinkOrNothing() throws Exception {
        controller = Robolectric.buildActivity(MyCardBagActivity.class).setup();
        MyCardBagActivity activity = controller.get();
        // The stack view may not exist until the answer arrives, so it is null-checked first; the
        // three children are Alpha, Beta and Delta.
        CardTestSupport.waitUntil(() -> activity.findViewById(R.id.stackview_main) != null
                && ((ViewGroup) activity.findViewById(R.id.stackview_main)).getChildCount() == 3);
        ViewGroup stack = activity.findViewById(R.id.stackview_main);
        ShadowActivity shadow = shadowOf(activity);
        // Drops anything started during setup, so the next started activity is the one the click
        // produced.
        shadow.clearNextStartedActivities();

        // b1: "openapp.jdmobile" -> OpenAppRunnable, inside the app.
        stack.getChildAt(0).findViewById(R.id.ll_card_info).performClick();
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("openapp.jdmobile://card/1", intent.getDataString());
        // The package is set to the app's own, so the custom-scheme intent resolves only within
        // the app.
        assertEquals(activity.getPackageName(), intent.getPackage());
        assertNull(shadow.getNextStartedActivity());

        // b2: https -> WebLinkRunnable -> DeepLinkCommonHelper.startWebActivity.
        stack.getChildAt(1).findViewById(R.id.ll_card_info).performClick();
        intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/card/2", intent.getDataString());
        assertNull(shadow.getNextStartedActivity());

        // b4: empty URL -> nothing.
        stack.getChildAt(2).findViewById(R.id.ll_card_info).performClick();
        assertNull(shadow.getNextStartedActivity());
    }
}
