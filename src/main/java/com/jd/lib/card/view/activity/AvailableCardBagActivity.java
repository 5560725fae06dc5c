/*
 * Shows the list of cards not yet received. onCreate attaches the activity to a CardBagPresenter
 * and asks it for unreceived cards. The presenter's view callbacks then fill the JDListView with a
 * CardBagAdapter, show the no-data layout, or show the error layout, whose retry button loads
 * again. bFromRN, countCard and isRefresh track whether a reload made on resume changed the card
 * count. That flag goes back to the caller in a result intent built when the back arrow or back
 * key is pressed.
 */
package com.jd.lib.card.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.card.R;
import com.jd.lib.card.adapter.CardBagAdapter;
import com.jd.lib.card.deeplink.DeepLinkNavigator;
import com.jd.lib.card.cardbag.CardBagPresenter;
import com.jd.lib.card.state.entry.BrandActivity;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.jd.lib.card.view.baseui.CardBagView;
import com.weltetia.cleanmvp.ui.MvpBaseActivity;
import com.weltetia.common.ui.JDListView;

public class AvailableCardBagActivity extends MvpBaseActivity<CardBagPresenter, DeepLinkNavigator> implements CardBagView
{
    /**
     * Set through setbFromRN. While true, every onResume reloads, and it is cleared by the first
     * successful load whose card count differs from countCard.
     */
    private boolean bFromRN = false;
    private JDListView jdListView;
    private LinearLayout noDataLayout;
    /**
     * Size of the last non-empty successful list, or 0 after any other result. A reload is
     * compared against it to decide whether the adapter must be rebuilt.
     */
    private int countCard = 0;
    private boolean isRefresh = false;

    public void showProgress(){

    }

    public void hideProgress() {

    }

    public boolean isRetain() {
        return false;
    }

    @Override
    public void refreshListData(CardBagEntry entry,
                                BrandActivity brandActivity, String actionName) {
        // Only a non-empty list that arrives with the action name
        // "net_success_manage_user_unreceived_card" fills the list. A null entry, a null or empty
        // list, or any other action shows the no-data layout and resets countCard to 0.
        if(entry != null && entry.cardList != null  &&  entry.cardList.size() > 0 &&
                "net_success_manage_user_unreceived_card".equals(actionName)){

            // Without bFromRN the adapter is always rebuilt. With it, the adapter is rebuilt only
            // when the size changes. For example, countCard 3 and a new list of 3 keeps the old
            // adapter and leaves isRefresh false, while a list of 4 rebuilds it and sets isRefresh
            // to true.
            if(!bFromRN || (bFromRN &&countCard != entry.cardList.size())){
                if(bFromRN){
                    isRefresh = true;
                    bFromRN = false;
                }
                CardBagAdapter cardBagAdapter = new CardBagAdapter(this, entry.cardList);
                jdListView.setAdapter(cardBagAdapter);
            }
            countCard =  entry.cardList.size();
            jdListView.setVisibility(View.VISIBLE);
        }else{
            countCard = 0;
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
     @Override
     public void showErrorLayout(String actionName) {
         errorLayout.setVisibility(View.VISIBLE);
     }
    /**
     * Assigned in initErrorView, which runs from onCreate through initView, so showErrorLayout and
     * hideErrorLayout need onCreate to have run first.
     */
    RelativeLayout errorLayout;
    public void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected DeepLinkNavigator createNavigator() {
        return new DeepLinkNavigator();
    }

    protected int createLayout() {
        return R.layout.available_card_bag_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before initData, so it is attached by the time
        // loadUnreceivedCards is requested.
        getPresenter().attachUI(this);
        initView();
        initData();
        setPageId("Card_ToReceive");
    }
    public void setbFromRN(boolean isFromRN) {
        bFromRN = isFromRN;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while bFromRN is set; otherwise the list from the previous load stays.
        if(bFromRN){
            initData();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    private void initView() {
        SimpleDraweeView titlebtn = (SimpleDraweeView) findViewById(R.id.title_back);
        titlebtn.setVisibility(View.VISIBLE);
        titlebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult();
                onTitleBack();
            }
        });
        TextView titleTxt = (TextView) findViewById(R.id.titleText);
        titleTxt.setText("待领卡");

        jdListView = ((JDListView)findViewById(R.id.list_card));
        noDataLayout = (LinearLayout) findViewById(R.id.no_data);
        initErrorView();
    }
    final void initData(){
        getPresenter().loadUnreceivedCards();

    }

    /**
     * Packs isRefresh into an intent under the key "isRefresh" with result code 0.
     * MyCardBagActivity, which starts this screen with request code 0, reads that extra.
     */
    final void setResult(){
        Intent intent = new Intent();
        intent.putExtra("isRefresh",isRefresh);
        this.setResult(0,intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is stored before super handles the back key, so it is in place by the time
        // the activity finishes and returns to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initErrorView(){

        errorLayout = (RelativeLayout) findViewById(R.id.available_card_bag_error_layout);

        ImageView jdTipImage = (ImageView) errorLayout.findViewById(com.weltetia.common.R.id.jd_tip_image);
        TextView jdTipTv1 = (TextView) errorLayout.findViewById(com.weltetia.common.R.id.jd_tip_tv1);
        TextView jdTipTv2 = (TextView) errorLayout.findViewById(com.weltetia.common.R.id.jd_tip_tv2);
        Button jdTipBt = (Button) errorLayout.findViewById(com.weltetia.common.R.id.jd_tip_button);
        jdTipImage.setImageResource(com.weltetia.common.R.drawable.y_03);
        jdTipTv1.setText(getString(R.string.my_card_bag_net_error));
        jdTipTv2.setText(getString(R.string.my_card_bag_net_error_check_net));
        jdTipBt.setText(getString(R.string.my_card_bag_net_error_retry));
        jdTipBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Retry hides the error layout and repeats the same unreceived-cards load.
                errorLayout.setVisibility(View.GONE);
                initData();
            }
        });
        // Starts hidden and appears only through showErrorLayout.
        errorLayout.setVisibility(View.GONE);
    }

    public void onClickListener(String url) {
        getNavigator().openDeepLink(this, url);
    }

    @Override
    protected CardBagPresenter createPresenter() {
        return new CardBagPresenter(this);
    }
}
