/*
 * Robolectric tests for the screen that lists cards still to receive, run against a local
 * CardApiServer fed from a temp JSON file. Each test starts a server, builds the activity and
 * drives the main looper with CardTestSupport.waitUntil until the network answer reaches the
 * views. Rewriting the data file before a resume changes what the next load returns. LoadCounter,
 * registered on the default EventBus, counts the answers to unreceived-card loads, so a test can
 * wait for a reload that leaves the views alone.
 */
package com.jd.lib.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cardapi.CardApiServer;
import com.alibaba.fastjson.JSONObject;
import com.jd.lib.card.adapter.CardBagAdapter;
import com.jd.lib.card.helper.CardEvent;
import com.jd.lib.card.view.activity.AvailableCardBagActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AvailableCardBagActivityTest {

    /**
     * Public with a public onEvent so EventBus can find the handler; the count is atomic because
     * an onEvent handler runs on the posting thread, which may not be the thread that reads it.
     */
    public static class LoadCounter {
        final AtomicInteger loads = new AtomicInteger();

        public void onEvent(CardEvent event) {
            if ("net_success_manage_user_unreceived_card".equals(event.getType())) {
                loads.incrementAndGet();
            }
        }
    }

    private final LoadCounter counter = new LoadCounter();
    private File dataFile;
    private CardApiServer server;
    private ActivityController<AvailableCardBagActivity> controller;

    @Before
    public void setUp() throws Exception {
        dataFile = CardTestSupport.tempDataFile();
    }

    @After
    public void tearDown() {
        // The default EventBus outlives each test, so the counter and the activity are detached
        // here to keep them out of later tests.
        EventBus.getDefault().unregister(counter);
        if (controller != null) {
            controller.destroy();
        }
        // Every test assigns server before its activity starts, so it is never null here.
        server.stop();
    }

    @Test
    public void listsTheCardsToReceive() throws Exception {
        AvailableCardBagActivity activity = open(CardTestSupport.cardData());
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list_card)).getAdapter();
        assertEquals("待领卡", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        assertTrue(adapter instanceof CardBagAdapter);
        // The shared data has two unreceived cards, Gamma and Epsilon, in that order.
        assertEquals(2, adapter.getCount());
        View gamma = adapter.getView(0, null, null);
        assertEquals("Gamma", ((TextView) gamma.findViewById(R.id.bag_list_item_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void showsTheErrorLayoutWhileTheServerIsDownAndItsRetryLoadsAnEmptyListAsNoData() throws Exception {
        JSONObject data = CardTestSupport.cardData();
        // An empty card list makes the retried load end in the no-data view.
        data.getJSONObject("unreceived").getJSONArray("cardList").clear();
        server = CardTestSupport.startServer(dataFile, data);
        // Starting and then stopping leaves card.api.host pointing at a port where nothing
        // listens, so the first load fails.
        server.stop();
        AvailableCardBagActivity activity = start();
        View error = activity.findViewById(R.id.available_card_bag_error_layout);
        CardTestSupport.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // The restarted server takes a new free port and updates card.api.host before the retry is
        // clicked.
        server = CardTestSupport.startServer(dataFile, data);
        error.findViewById(com.weltetia.common.R.id.jd_tip_button).performClick();
        // The click hides the error layout at once, before the retried answer arrives.
        assertEquals(View.GONE, error.getVisibility());
        CardTestSupport.waitUntil(() -> activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tappingACardOpensItsBindUrlAndOnlyAChangedCountOnReturnRebuildsTheListAndSetsIsRefresh()
            throws Exception {
        JSONObject data = CardTestSupport.cardData();
        AvailableCardBagActivity activity = open(data);
        ListView list = activity.findViewById(R.id.list_card);
        ListAdapter before = list.getAdapter();
        // Child 0 is Gamma, whose cardBindUrl ends in /bind/3.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/bind/3", opened.getDataString());
        // Registered only after the first load, so the count covers only the load that the resume
        // starts.
        EventBus.getDefault().register(counter);
        controller.pause().resume();
        CardTestSupport.waitUntil(() -> counter.loads.get() == 1);
        // Idling once more lets any work posted after the answer run before the adapter identity
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, list.getAdapter());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // An unchanged card count leaves isRefresh false in the result.
        assertEquals(Boolean.FALSE, shadowOf(activity).getResultIntent().getExtras().get("isRefresh"));

        list.getChildAt(0).performClick();
        // Removing Epsilon makes the next answer one card shorter, and that changed count is what
        // rebuilds the adapter and turns isRefresh true.
        data.getJSONObject("unreceived").getJSONArray("cardList").remove(1);
        CardTestSupport.writeData(dataFile, data);
        controller.pause().resume();
        CardTestSupport.waitUntil(() -> list.getAdapter() != before);
        assertEquals(1, list.getAdapter().getCount());
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isRefresh", false));
        assertTrue(activity.isFinishing());
    }

    private AvailableCardBagActivity open(JSONObject data) throws Exception {
        server = CardTestSupport.startServer(dataFile, data);
        ListView list = start().findViewById(R.id.list_card);
        // Waiting for a laid-out child as well as the adapter lets callers click getChildAt(0)
        // right away.
        CardTestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return controller.get();
    }

    private AvailableCardBagActivity start() {
        // setup() runs the activity through create, start and resume; the controller is kept for
        // later pause/resume and for tear-down.
        return (controller = Robolectric.buildActivity(AvailableCardBagActivity.class).setup()).get();
    }

}
