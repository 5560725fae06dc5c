package com.jd.lib.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cardapi.CardApiServer;
import com.jd.lib.card.cardstack.CardStackView;
import com.jd.lib.card.view.activity.MyCardBagActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyCardBagActivityTest {

    private CardApiServer server;

    @Before
    public void setUp() throws Exception {
        server = CardTestSupport.startServer(CardTestSupport.cardData());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsCardsAndBrandActivitiesOnceBothAnswered() throws Exception {
        final MyCardBagActivity activity = Robolectric.buildActivity(MyCardBagActivity.class).setup().get();
        CardTestSupport.waitUntil(() -> activity.getMyCardBagFragment() != null
                && activity.findViewById(R.id.stackview_main) != null);
        CardStackView stack = activity.findViewById(R.id.stackview_main);
        ListView list = activity.findViewById(R.id.card_detail_info_list);
        assertEquals(3, stack.getChildCount());
        assertEquals("Alpha", ((TextView) stack.getChildAt(0).findViewById(R.id.bag_list_item_title)).getText().toString());
        assertEquals(10, list.getAdapter().getCount());
    }
}
