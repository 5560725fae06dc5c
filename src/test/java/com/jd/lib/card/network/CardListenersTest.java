/*
 * Feeds the two network listeners hand-made responses and checks which CardEvent types they post
 * on the default EventBus. It also checks that the card entries survive a Parcel round trip. The
 * Recorder is registered before and unregistered after each test, and collects event types in
 * posting order; both listeners share one CardBagModel. assertRoundTrip writes an entry, rewinds
 * the Parcel, reads it back through the class's CREATOR and compares the JSON of both.
 */
package com.jd.lib.card.network;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.jd.lib.card.helper.CardEvent;
import com.jd.lib.card.state.entry.BrandActivity;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardListenersTest {

    /** Records the type of each CardEvent posted on the default bus. */
    public static class Recorder {
        final List<String> types = new ArrayList<>();

        /**
         * EventBus 2 finds this public one-argument method by its name, onEvent, and calls it on
         * the posting thread.
         */
        public void onEvent(CardEvent event) {
            types.add(event.getType());
        }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test, so a recorder left registered would keep collecting
        // events.
        EventBus.getDefault().unregister(recorder);
    }

    @Test
    public void noResultPostsNothingAndBadAnswersOrErrorsPostTheNetworkError() {
        CardBagModel model = new CardBagModel(null);
        for (HttpGroup.OnAllListener listener : new HttpGroup.OnAllListener[] {
                new CardBagListener(model), new BrandActivityListener(model)}) {
            // The recorder is shared, so it is cleared before each listener.
            recorder.types.clear();
            // A reply without a result key posts nothing.
            listener.onEnd(new HttpResponse(JSON.parseObject("{\"other\":{}}")));
            assertEquals(new ArrayList<String>(), recorder.types);
            listener.onEnd(new HttpResponse(JSON.parseObject("{\"result\":\"x\"}")));
            listener.onError(new HttpError(new java.io.IOException("down")));
            // A result that is not an object and a transport error each post one network-error
            // event.
            assertEquals(List.of("net_error_manage_user_card", "net_error_manage_user_card"), recorder.types);
        }
    }

    /** The listeners hand the entries on in Bundles as Parcelables. */
    @Test
    public void entriesSurviveAParcelRoundTrip() {
        // Every field is set on the first card and only brandId on the second, so both full and
        // mostly-null items go through the Parcel.
        CardBagEntry entry = JSON.parseObject("{extendInfo:['e1','e2'],cardList:[{brandId:'1',brandName:'2',"
                + "brandLogo:'3',cardBackgroundColor:'4',cardTitle:'5',cardMessage:'6',cardLevel:'7',"
                + "cardLevelName:'8',cardPoints:'9',cardDetailUrl:'10',cardBindUrl:'11',showPoints:true,"
                + "openGiftLabel:'12',pointsExpireFlag:'13',cardRights:[{icon:'i',name:'n',url:'u'}]},"
                + "{brandId:'b'}]}", CardBagEntry.class);
        assertRoundTrip(entry, CardBagEntry.CREATOR);

        BrandActivity brand = JSON.parseObject("{hasNext:true,totalNum:12,list:[{brandId:'1',BrandLogo:'2',"
                + "activityImage:'3',brandName:'4',activityName:'5',activityMessage:'6',activityUrl:'7',"
                + "cardJumpUrl:'8',shopId:'9',shopLogo:'10',openGiftLabel:'11',isMember:true},{brandId:'b'}]}",
                BrandActivity.class);
        assertRoundTrip(brand, BrandActivity.CREATOR);
    }

    private static <T extends Parcelable> void assertRoundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Reading must start from the beginning; from the write position there would be no data
        // left.
        parcel.setDataPosition(0);
        // Comparing JSON text checks every serialized field without needing equals on the entries.
        assertEquals(JSON.toJSONString(value), JSON.toJSONString(creator.createFromParcel(parcel)));
        parcel.recycle();
    }
}
