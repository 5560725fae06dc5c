/*
 * Hosts the received-cards page. Each resume attaches to a CardBagPresenter and registers a
 * home-key receiver. When isRefresh is set and the resume does not follow a home-key press, it
 * requests received cards and a page of brand activities. The two results arrive separately
 * through refreshListData, and only when both have succeeded is MyCardBagFragment created or
 * rebound. The unreceived-cards button starts AvailableCardBagActivity for a result whose
 * isRefresh extra decides whether the next resume reloads; onPause resets page to 1 and detaches
 * the presenter.
 */
package com.jd.lib.card.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.card.R;
import com.jd.lib.card.deeplink.DeepLinkNavigator;
import com.jd.lib.card.cardbag.CardBagPresenter;
import com.jd.lib.card.state.entry.BrandActivity;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.jd.lib.card.view.baseui.CardBagView;
import com.jd.lib.card.view.mycardbag.MyCardBagFragment;
import com.jd.lib.card.view.widget.HomeWatcherReceiver;
import com.weltetia.cleanmvp.ui.MvpBaseActivity;
import com.weltetia.common.utils.StringUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 我的卡包
 */
public class MyCardBagActivity extends MvpBaseActivity<CardBagPresenter, DeepLinkNavigator> implements View.OnClickListener, CardBagView{

    public static final String PAGE_ID = "MyJD_MyCard";

    public static final String EXTRA_TITLE = "extra_title";
    public static final String FUNCTION_MYCARD = "myCard";
    public static final String FUNCTION_CARDCENTER = "cardCenter";

    private CardBagEntry entry;


    private FragmentManager frManager;
    private MyCardBagFragment myCardBagFragment = null;

    //接收intent传过来的参数
    private String titleStr = "";

    View errorLayout;

    /**
     * Set through setHomeKeyPress. When true, the next onResume skips the reload, clears the flag
     * and asks the fragment to keep its scroll position.
     */
    private boolean isHomeKeyPress = false;

    private RelativeLayout rl_title_white;
    private RelativeLayout rl_title_black;
    private TextView tv_title_black;
    private ImageView img_back_black;

    /**
     * Copied from the last non-null BrandActivity in setMyCardBagFragment and read through
     * hasNext(). Nothing else resets it.
     */
    private boolean hasNext = false;

    /**
     * Both flags must be true before the fragment is built. They stay true afterwards, so a later
     * response of either kind rebinds on its own, using the stored copy of the other.
     */
    private boolean isCardDataRespond = false;
    private boolean isBrandActivityRespond = false;

    private BrandActivity brandActivity;

    /**
     * Starts true so the first resume loads. It is cleared when a load starts and set again by
     * onActivityResult or setRefreshStatus.
     */
    private boolean isRefresh = true;




    /**
     * Page is counted from 1 and is sent with pageSize 10 to loadBrandActivities.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected DeepLinkNavigator createNavigator() {
        return new DeepLinkNavigator();
    }

    protected int createLayout() {
        return R.layout.my_card_bag_activity;
    }

    @Override
    protected CardBagPresenter createPresenter() {
        return new CardBagPresenter(this);
    }

    private void handlerIntent() {
        titleStr = getIntent().getStringExtra(EXTRA_TITLE);

        // A missing or empty EXTRA_TITLE falls back to the string resource my_card_bag_title.
        if (TextUtils.isEmpty(titleStr)) {
            titleStr = getResources().getString(R.string.my_card_bag_title);
        }
    }
    public String getTitleFromIntent(){
        return titleStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageId(PAGE_ID);
        handlerIntent();
        initView();
    }

    //加载数据
    final void initData() {
        // Both requests start together. Their results reach refreshListData one at a time, in
        // whatever order they arrive.
        getPresenter().loadReceivedCards();
        getPresenter().loadBrandActivities(page,pageSize);
    }

    public int getPageSize(){
        return pageSize;
    }
    public int getPage(){
        return page;
    }
    /**
     * Changes the page that the next initData sends to loadBrandActivities; onPause sets it back
     * to 1.
     */
    public void setPage(int pageToSet){
        page = pageToSet;
    }
    public boolean hasNext(){
        return hasNext;
    }
    public MyCardBagFragment getMyCardBagFragment(){
        return myCardBagFragment;
    }
    private void initView() {

        rl_title_white = (RelativeLayout) this.findViewById(R.id.my_card_bag_title);
        rl_title_black = ((RelativeLayout)this.findViewById(R.id.my_card_bag_title_black));
        tv_title_black = ((TextView)this.findViewById(R.id.titleText));
        img_back_black = ((ImageView)this.findViewById(R.id.title_back));

        TextView tv_text = (TextView) this.findViewById(R.id.tv_text);
        tv_text.setText(StringUtil.cutAppointedLengthText(10, titleStr));

        ImageView img_available_card = (ImageView) this.findViewById(R.id.img_available_card);
        img_available_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JDMtaUtils.onClickWithPageId(MyCardBagActivity.this, "MyJD_MyCard_ToRecive", MyCardBagActivity.this.getClass().getName(), "", PAGE_ID);
                startAvailableCardBagActivity();
            }
        });

        ImageView imgBack = (ImageView) this.findViewById(R.id.img_back);
        imgBack.setVisibility(View.VISIBLE);

        imgBack.setOnClickListener(this);
        ImageView imgtTitleBack = (ImageView) this.findViewById(R.id.title_back);
        imgtTitleBack.setOnClickListener(this);
        errorLayout = this.findViewById(R.id.my_card_bag_error_layout);
        initErrorView();
    }


    /**
     * The first call creates the fragment from both results and commits a replace into
     * my_card_bag_fragment. Later calls rebind the existing fragment: card data is rebound and
     * scrolled to the top only when page is 1, while brand data is always rebound. For example,
     * with page 2 only the brand list changes. Any exception is printed and swallowed.
     */
    private void setMyCardBagFragment(CardBagEntry entry , BrandActivity brandActivity) {
        try{
            frManager = getSupportFragmentManager();
            if (frManager != null) {
                FragmentTransaction transaction = frManager.beginTransaction();
                if(transaction != null){
                    if (myCardBagFragment == null) {
                        myCardBagFragment = MyCardBagFragment.newInstance(entry,brandActivity);
                        transaction.replace(R.id.my_card_bag_fragment, myCardBagFragment);
                        transaction.commit();
                    } else {

                        if(page == 1){
                            myCardBagFragment.bindCardBag(entry);
                            myCardBagFragment.scrollToTop();
                        }
                        myCardBagFragment.bindBrandData(brandActivity);
                    }
                }
            }
            // hasNext is updated on both the create and the rebind path.
            if(brandActivity!=null){
                hasNext = brandActivity.hasNext;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void startAvailableCardBagActivity(){
        Intent intent = new Intent(getApplicationContext(), AvailableCardBagActivity.class);
        startActivityForResult(intent, 0);
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with a non-null intent is handled, and resultCode is not checked. A
        // missing extra reads as false, so the next resume skips the reload; a null intent leaves
        // isRefresh unchanged.
        if ((requestCode == 0) && (data != null)) {
            isRefresh = data.getBooleanExtra("isRefresh",false);
        }
    }
    private void initErrorView(){

        errorLayout = this.findViewById(R.id.my_card_bag_error_layout);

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
                errorLayout.setVisibility(View.GONE);
                initData();
            }
        });
        errorLayout.setVisibility(View.GONE);



    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is attached on every resume and detached in onPause, so it is attached
        // only while this screen is in the foreground.
        getPresenter().attachUI(this);
        MyCardBagActivity.this.registerHomeKeyReceiver(this);
        // There are three cases. No home press with isRefresh set starts a load. A home press
        // skips the load and clears isHomeKeyPress. No home press with isRefresh false, such as a
        // return from AvailableCardBagActivity with no change, also skips it; both skipping cases
        // keep the fragment's scroll position.
        if(isHomeKeyPress == false && isRefresh){
            isRefresh = false;
            initData();
        }else{
            isHomeKeyPress = false;
            if(myCardBagFragment!=null){
                myCardBagFragment.keepScrollPosition();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting page here means the next initData asks for the first page again, so
        // setMyCardBagFragment also rebinds the card data and scrolls to the top.
        page = 1;
        MyCardBagActivity.this.unregisterHomeKeyReceiver(this);
        getPresenter().detachUI(this);
    }


    public boolean isRetain() {
        return false;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.title_back || i == R.id.img_back) {
            onTitleBack();
        }
    }

    public void onClickListener(String url) {
        getNavigator().openDeepLink(this, url);
    }

    public void setRefreshStatus(boolean refresh){
        this.isRefresh = refresh;
    }

    @Override
    public void refreshListData(CardBagEntry entry,BrandActivity brandActivity, String actionName) {
        // Each success action stores its own result and sets its own flag. Any other action name
        // changes nothing but still reaches the both-flags check below.
        if(actionName == "net_success_manage_user_card"){
            this.isCardDataRespond = true;
            this.entry = entry;
        }else if(actionName == "net_success_brand_activities"){
            this.isBrandActivityRespond = true;
            this.brandActivity = brandActivity;
        }
        // Once both flags are set, every later response calls setMyCardBagFragment again with the
        // latest stored entry and brandActivity.
        if(isCardDataRespond && isBrandActivityRespond){
            hideErrorLayout();
            setMyCardBagFragment(this.entry,this.brandActivity);
        }
    }

    public void showProgress() {

    }

    public void hideProgress() {

    }

    @Override
    public void showErrorLayout(String actionName) {

        // A failed request clears only its own flag, so the fragment waits for a new success of
        // that request. Brand failures post the card error too, so they clear the card flag.
        if(actionName == "net_error_manage_user_card"){
            isCardDataRespond = false;

        }else if(actionName == "net_success_brand_activities"){
            isBrandActivityRespond = false;

        }
        // Besides showing the error layout, this swaps the title bars: the black bar is shown with
        // the title and back arrow, and the white bar is hidden. hideErrorLayout hides only the
        // error layout and leaves the bars as set here.
        errorLayout.setVisibility(View.VISIBLE);
        rl_title_black.setVisibility(View.VISIBLE);
        tv_title_black.setText(titleStr);
        img_back_black.setVisibility(View.VISIBLE);
        rl_title_black.setBackgroundColor(Color.parseColor("#f0f2f5"));
        rl_title_white.setVisibility(View.GONE);

    }

    public void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }
    private HomeWatcherReceiver mHomeKeyReceiver = null;
    private void registerHomeKeyReceiver(Context context) {
        // A new receiver is created on each resume and registered for ACTION_CLOSE_SYSTEM_DIALOGS,
        // the broadcast the system sends among other things when the home key is pressed. onPause
        // unregisters it.
        mHomeKeyReceiver = new HomeWatcherReceiver(this);
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver,homeFilter);
    }

    private void unregisterHomeKeyReceiver(Context context) {
        // The null check covers a pause that happens before any registration.
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    public void setHomeKeyPress(boolean isHomeKeyPress){
        this.isHomeKeyPress = isHomeKeyPress;
    }

}
