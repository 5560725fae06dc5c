/*
 * Builds rows from the two card adapters under Robolectric, with the entries parsed by fastjson
 * from lenient JSON. The imageRes and text helpers read back visibilities, texts and the resources
 * behind image drawables. CardBagAdapter must show one right slot per card right, at most three,
 * hide unused slots again on a recycled row, and pick its join badge by openGiftLabel.
 * BrandActivityAdapter must show member text, one of two join buttons, or neither, depending on
 * each item.
 */
package com.jd.lib.card.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.lib.card.R;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.jd.lib.card.state.entry.CardDetailInfoItem;
import com.jd.lib.card.view.activity.MyCardBagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardBagAdaptersTest {

    @Test
    public void cardBagAdapterFillsUpToThreeRightsAndPicksTheJoinBadgeByGiftLabel() {
        // Three cards with one, two and four rights; only the second carries openGiftLabel.
        CardBagEntry entry = JSON.parseObject("{cardList:[{cardRights:[{name:'a'}]},"
                + "{openGiftLabel:'gift',cardRights:[{name:'a'},{name:'b'}]},"
                + "{cardRights:[{name:'a'},{name:'b'},{name:'c'},{name:'d'}]}]}", CardBagEntry.class);
        CardBagAdapter adapter = new CardBagAdapter(RuntimeEnvironment.getApplication(), entry.cardList);
        int[] slots = {R.id.ll_right_1, R.id.ll_right_2, R.id.ll_right_3};
        int[] badges = {R.drawable.wallet_card_add_member, R.drawable.available_card_open_gift_add_member,
                R.drawable.wallet_card_add_member};
        for (int card = 0; card < 3; card++) {
            View row = adapter.getView(card, null, null);
            for (int slot = 0; slot < 3; slot++) {
                // slot <= card means card 0 shows one slot, card 1 two, and card 2 all three
                // although it has four rights.
                assertEquals("card " + card + " slot " + slot, slot <= card ? View.VISIBLE : View.GONE,
                        row.findViewById(slots[slot]).getVisibility());
            }
            assertEquals(badges[card], imageRes(row, R.id.img_add_member));
        }
        // Rights fill the slots in order, so the fourth right, d, gets no slot.
        assertEquals("c", text(adapter.getView(2, null, null), R.id.tv_right_3));
        // The row built for card 2 has all three slots visible. Reused for card 0, it must hide
        // the second and third slots again, so getView has to reset what it hides rather than only
        // show what is needed.
        View recycled = adapter.getView(0, adapter.getView(2, null, null), null);
        assertEquals(View.GONE, recycled.findViewById(R.id.ll_right_2).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.ll_right_3).getVisibility());
    }

    @Test
    public void brandActivityAdapterShowsMemberTextOrTheJoinButtonVariant() {
        MyCardBagActivity activity = Robolectric.buildActivity(MyCardBagActivity.class).create().get();
        CardBagEntry entry = JSON.parseObject("{extendInfo:['b3'],cardList:[{brandId:'b1',cardLevelName:'Gold'}]}",
                CardBagEntry.class);
        BrandActivityAdapter adapter = new BrandActivityAdapter(activity, entry);
        // The items field is replaced directly. b1 is a member whose brand has a card level in the
        // entry, and b2 a member without one. b3 and b4 are non-members with a jump URL, and b3 is
        // also listed in extendInfo. b5 is a member without a jump URL.
        adapter.items = JSON.parseArray("[{brandId:'b1',isMember:true,cardJumpUrl:'j'},"
                + "{brandId:'b2',isMember:true,cardJumpUrl:'j'},{brandId:'b3',cardJumpUrl:'j'},"
                + "{brandId:'b4',cardJumpUrl:'j'},{brandId:'b5',isMember:true}]", CardDetailInfoItem.class);
        View gold = adapter.getView(0, null, null);
        // A member whose brand is in cardList gets that card's cardLevelName in the text; b2,
        // checked next, is not in cardList and gets the fixed text.
        assertEquals("已是Gold", text(gold, R.id.tv_member));
        assertEquals(View.GONE, gold.findViewById(R.id.btn_member).getVisibility());
        assertEquals("已是会员", text(adapter.getView(1, null, null), R.id.tv_member));
        for (int i = 2; i <= 3; i++) {
            View join = adapter.getView(i, null, null);
            assertEquals(View.VISIBLE, join.findViewById(R.id.btn_member).getVisibility());
            assertEquals(View.GONE, join.findViewById(R.id.tv_member).getVisibility());
            // Only b3, listed in extendInfo, gets the open-gift button background.
            assertEquals(i == 2 ? R.drawable.bg_add_member_for_opengift : R.drawable.bg_add_member,
                    imageRes(join, R.id.btn_member));
        }
        // Without cardJumpUrl neither view is shown, even for a member.
        View noJump = adapter.getView(4, null, null);
        assertEquals(View.GONE, noJump.findViewById(R.id.tv_member).getVisibility());
        assertEquals(View.GONE, noJump.findViewById(R.id.btn_member).getVisibility());
    }

    private static int imageRes(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
