/*
 * Robolectric tests for the main card bag screen. Each test runs against a fresh local server with
 * the shared card data, with a Loads counter registered on the default EventBus. The screen takes
 * received cards and brand activities as two answers. Tests wait with CardTestSupport.waitUntil
 * until the activity list fills, then click, pause and resume, or rewrite the data file, and read
 * loads.count to tell whether a resume reloaded. settle() gives a load that should not happen time
 * to appear, and layout() re-lays out the list after setSelection so the new scroll position takes
 * effect.
 */
package com.jd.lib.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cardapi.CardApiServer;
import com.alibaba.fastjson.JSONObject;
import com.jd.framework.json.JDJSON;
import com.jd.lib.card.cardstack.CardStackView;
import com.jd.lib.card.helper.CardEvent;
import com.jd.lib.card.state.entry.BrandActivity;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.jd.lib.card.state.entry.CardDetailInfoItem;
import com.jd.lib.card.view.activity.AvailableCardBagActivity;
import com.jd.lib.card.view.activity.MyCardBagActivity;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCardBagActivityTest {

    /** Counts the received-card answers, i.e. the loads of the screen. */
    public static class Loads {
        int count;

        public void onEventMainThread(CardEvent event) {
            if ("net_success_manage_user_card".equals(event.getType())) {
                count++;
            }
        }
    }

    private final Loads loads = new Loads();
    private CardApiServer server;
    private File dataFile;
    private ActivityController<MyCardBagActivity> controller;

    @Before
    public void setUp() throws Exception {
        dataFile = CardTestSupport.tempDataFile();
        server = CardTestSupport.startServer(dataFile, CardTestSupport.cardData());
        // Registered before any activity exists, so the count includes the first load.
        EventBus.getDefault().register(loads);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(loads);
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    @Test
    public void showsCardsAndBrandActivitiesOnceBothAnswered() throws Exception {
        MyCardBagActivity activity = open();
        CardStackView stack = activity.findViewById(R.id.stackview_main);
        // The three received cards in the data are Alpha, Beta and Delta.
        assertEquals(3, stack.getChildCount());
        View alpha = stack.getChildAt(0);
        assertEquals("Alpha", text(alpha, R.id.bag_list_item_title));
        assertEquals("Gold", text(alpha, R.id.tv_level));
        assertEquals("120", text(alpha, R.id.tv_point));
        // Alpha carries pointsExpireFlag '1'; Beta has no flag, so its icon stays hidden.
        assertEquals(View.VISIBLE, alpha.findViewById(R.id.card_bag_outdat_icon).getVisibility());
        assertEquals(View.GONE, stack.getChildAt(1).findViewById(R.id.card_bag_outdat_icon).getVisibility());
        // Only 10 of the 12 brand activities show after the first load; the rest arrive with page
        // 2.
        assertEquals(10, list(activity).getAdapter().getCount());
        // Row 0 is b1, a member, and b1's received card has level Gold, which gives this text.
        assertEquals("已是Gold", text(row(activity, 0), R.id.tv_member));
        // Row 2 is b3, which is not a member, so it shows the join button.
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.btn_member).getVisibility());
    }

    @Test
    public void titleFromExtraElseDefaultCutToTenCharacters() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("extra_title", "Member cards of mine");
        // The extra is cut to its first ten characters, "Member car", plus "...". Without the
        // extra the default title shows. create() alone is enough, because the title needs no
        // answer from the network.
        assertEquals("Member car...", text(Robolectric.buildActivity(MyCardBagActivity.class, intent).create().get(), R.id.tv_text));
        assertEquals("我的卡包", text(Robolectric.buildActivity(MyCardBagActivity.class).create().get(), R.id.tv_text));
    }

    @Test
    public void serverDownShowsErrorLayoutAndRetryLoadsAgain() throws Exception {
        // With the server stopped, card.api.host still names its port, so the first load fails.
        server.stop();
        controller = Robolectric.buildActivity(MyCardBagActivity.class).setup();
        MyCardBagActivity activity = controller.get();
        View error = activity.findViewById(R.id.my_card_bag_error_layout);
        CardTestSupport.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_card_bag_title_black).getVisibility());
        assertEquals("我的卡包", text(activity, R.id.titleText));

        // The restarted server takes a new port and updates card.api.host before the retry is
        // clicked.
        server = CardTestSupport.startServer(dataFile, CardTestSupport.cardData());
        error.findViewById(com.weltetia.common.R.id.jd_tip_button).performClick();
        assertEquals(View.GONE, error.getVisibility());
        CardTestSupport.waitUntil(() -> list(activity) != null && list(activity).getChildCount() > 0);
        // Checked again after the answers arrive, so the load does not bring the error layout
        // back.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(3, ((CardStackView) activity.findViewById(R.id.stackview_main)).getChildCount());
    }

    @Test
    public void answerWhoseResultIsNotAnObjectShowsErrorLayout() throws Exception {
        JSONObject data = CardTestSupport.cardData();
        // Making "received" a string gives an answer whose result is not an object; the server
        // from setUp serves the rewritten file.
        data.put("received", "not an object");
        CardTestSupport.writeData(dataFile, data);
        controller = Robolectric.buildActivity(MyCardBagActivity.class).setup();
        View error = controller.get().findViewById(R.id.my_card_bag_error_layout);
        CardTestSupport.waitUntil(() -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void rowOpensActivityUrlWithoutReloadJoinOpensJumpUrlAndReloads() throws Exception {
        MyCardBagActivity activity = open();
        // Row 0 is b1, whose activityUrl ends in /a/1.
        list(activity).getChildAt(0).performClick();
        assertViewIntent(activity, "https://example.com/a/1");
        int before = pauseResume();
        settle();
        // A plain row click must not make the next resume reload.
        assertEquals(before, loads.count);

        // Unlike a row click, the join button on b3 makes the next resume reload.
        row(activity, 2).findViewById(R.id.btn_member).performClick();
        assertViewIntent(activity, "https://example.com/join/3");
        int beforeJoin = pauseResume();
        CardTestSupport.waitUntil(() -> loads.count > beforeJoin);
    }

    @Test
    public void endOfListAsksForPage2AndPauseResetsPage() throws Exception {
        MyCardBagActivity activity = open();
        ListView list = list(activity);
        // Position 9 is the last of the ten rows; after layout the screen asks for page 2, which
        // appends rows 11 and 12, so item 10 is "Activity 11".
        list.setSelection(9);
        layout(list);
        CardTestSupport.waitUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals(2, activity.getPage());
        assertEquals("Activity 11", ((CardDetailInfoItem) list.getAdapter().getItem(10)).activityName);
        controller.pause();
        // Pausing sets the page back to 1.
        assertEquals(1, activity.getPage());
    }

    @Test
    public void homePressKeepsPositionInsteadOfPendingReload() throws Exception {
        MyCardBagActivity activity = open();
        ListView list = list(activity);
        // The join click arms a reload for the next resume; the Home broadcast below is meant to
        // hold it off once.
        row(activity, 2).findViewById(R.id.btn_member).performClick();
        list.setSelection(3);
        layout(list);
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The broadcast reaches its receiver only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        int before = pauseResume();
        settle();
        // Lays out again after the resume so getFirstVisiblePosition reflects the restored
        // position.
        layout(list);
        assertEquals(before, loads.count);
        assertEquals(3, list.getFirstVisiblePosition());

        // The pending refresh is only put off: the resume after that reloads.
        int later = pauseResume();
        CardTestSupport.waitUntil(() -> loads.count > later);
    }

    @Test
    public void toReceiveIconStartsForResultAndRefreshResultReloads() throws Exception {
        MyCardBagActivity activity = open();
        activity.findViewById(R.id.img_available_card).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AvailableCardBagActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 0 is the one the result below answers.
        assertEquals(0, started.requestCode);

        controller.pause();
        int before = loads.count;
        // The result code is 0 (RESULT_CANCELED), yet the isRefresh extra alone is enough to cause
        // the reload after resume.
        shadowOf(activity).receiveResult(started.intent, 0, new Intent().putExtra("isRefresh", true));
        controller.resume();
        CardTestSupport.waitUntil(() -> loads.count > before);
    }

    @Test
    public void fragmentWaitsForBothAnswersAndAnErrorWaitsForThatAnswerAgain() {
        // Stops before resume, so the test feeds both answers by hand through refreshListData.
        controller = Robolectric.buildActivity(MyCardBagActivity.class).create().start();
        MyCardBagActivity activity = controller.get();
        CardBagEntry entry = JDJSON.parseObject(
                CardTestSupport.cardData().getJSONObject("received").toJSONString(), CardBagEntry.class);
        BrandActivity brand = JDJSON.parseObject("{hasNext:false,list:[{brandId:'b9'}]}", BrandActivity.class);
        View error = activity.findViewById(R.id.my_card_bag_error_layout);

        activity.refreshListData(entry, null, "net_success_manage_user_card");
        // The cards answer alone does not create the fragment; it appears only once the brand
        // answer has also arrived.
        assertNull(activity.getMyCardBagFragment());
        activity.refreshListData(null, brand, "net_success_brand_activities");
        assertNotNull(activity.getMyCardBagFragment());
        // Lets the fragment work that was just started finish before the error path is exercised.
        shadowOf(Looper.getMainLooper()).idle();

        activity.showErrorLayout("net_error_manage_user_card");
        activity.refreshListData(null, brand, "net_success_brand_activities");
        // After an error on the cards answer, a brand answer alone leaves the error showing; only
        // a new cards answer hides it.
        assertEquals(View.VISIBLE, error.getVisibility());
        activity.refreshListData(entry, null, "net_success_manage_user_card");
        assertEquals(View.GONE, error.getVisibility());
    }

    private MyCardBagActivity open() throws Exception {
        controller = Robolectric.buildActivity(MyCardBagActivity.class).setup();
        MyCardBagActivity activity = controller.get();
        // Waiting for a laid-out row means both answers have arrived and the list is ready to
        // click.
        CardTestSupport.waitUntil(() -> list(activity) != null && list(activity).getChildCount() > 0);
        return activity;
    }

    /** Pauses and resumes the screen; returns the load count before. */
    private int pauseResume() {
        int before = loads.count;
        controller.pause().resume();
        return before;
    }

    /** Gives a load that should not happen time to answer. */
    private static void settle() throws Exception {
        // 700 ms of idling is how long a load that should not happen is given to show up in
        // loads.count.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void layout(View view) {
        // Laying out again at the same bounds makes the ListView lay out its children, which
        // applies a pending setSelection and can trigger end-of-list paging.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.card_detail_info_list);
    }

    private static View row(Activity activity, int position) {
        ListView list = list(activity);
        // Builds a fresh row view from the adapter with no convert view, independent of the rows
        // on screen; its buttons still run the adapter's click handling.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void assertViewIntent(Activity activity, String url) {
        // Consumes the next started activity, so each check sees only the intent from the latest
        // click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
    }
}
