/*
 * Builds the card bag screen: a CardStackView of the user's cards above a ListView of brand
 * activities. newInstance stores the entry and the first brand page as arguments, which
 * onCreateView binds after both views exist. bindCardBag refills the stack and makes a new brand
 * adapter over the shared brandItems list, and bindBrandData fills that list page by page.
 * onScroll asks MyCardBagActivity's presenter for the next page, and onPause saves the list
 * position that keepScrollPosition restores.
 */
package com.jd.lib.card.view.mycardbag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jd.lib.card.R;
import com.jd.lib.card.adapter.BrandActivityAdapter;
import com.jd.lib.card.adapter.CardBagStackAdapter;
import com.jd.lib.card.cardstack.CardStackView;
import com.jd.lib.card.state.entry.BrandActivity;
import com.jd.lib.card.state.entry.CardBagEntry;
import com.jd.lib.card.state.entry.CardDetailInfoItem;
import com.jd.lib.card.view.activity.MyCardBagActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The card bag content: the user's cards in a CardStackView and the brand activities in a list
 * below it. Reaching the end of the list asks MyCardBagActivity for the next page.
 */
public class MyCardBagFragment extends Fragment implements AbsListView.OnScrollListener {

    private static final String ARG_ENTRY = "entry";
    private static final String ARG_BRAND_ACTIVITY = "brandActivity";

    private CardStackView stackView;
    private CardBagStackAdapter stackAdapter;
    private ListView brandListView;
    private BrandActivityAdapter brandAdapter;
    /**
     * One list for the fragment's whole life. Each new BrandActivityAdapter gets this same
     * instance, so loaded pages survive bindCardBag.
     */
    private final List<CardDetailInfoItem> brandItems = new ArrayList<>();

    /**
     * Set while a next page is asked for, until its answer is bound, so one end of the list asks
     * once.
     */
    private boolean isLoadingNextPage = false;

    /**
     * The list position saved on pause, restored by keepScrollPosition.
     */
    private int scrollPosition = 0;
    private int scrollTop = 0;

    /**
     * Both values go into the arguments bundle, which the fragment keeps when it is recreated.
     */
    public static MyCardBagFragment newInstance(CardBagEntry entry, BrandActivity brandActivity) {
        MyCardBagFragment fragment = new MyCardBagFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_ENTRY, entry);
        arguments.putParcelable(ARG_BRAND_ACTIVITY, brandActivity);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_card_bag_fragment, container, false);
        stackView = (CardStackView) view.findViewById(R.id.stackview_main);
        stackAdapter = new CardBagStackAdapter(getActivity());
        stackView.setAdapter(stackAdapter);
        brandListView = (ListView) view.findViewById(R.id.card_detail_info_list);
        brandListView.setOnScrollListener(this);
        // bindCardBag needs stackAdapter and brandListView, so it runs after both are set.
        // bindBrandData then needs the brand adapter that bindCardBag creates.
        bindCardBag(getArguments().getParcelable(ARG_ENTRY));
        bindBrandData(getArguments().getParcelable(ARG_BRAND_ACTIVITY));
        return view;
    }

    /**
     * Shows the entry's cards. The brand list adapter is made anew, as it reads the level names
     * and extendInfo of this entry.
     */
    public void bindCardBag(CardBagEntry entry) {
        // A null entry gives the stack adapter null items.
        stackAdapter.setItems(entry != null ? entry.cardList : null);
        stackAdapter.notifyDataSetChanged();
        brandAdapter = new BrandActivityAdapter(getActivity(), entry);
        brandAdapter.items = brandItems;
        brandListView.setAdapter(brandAdapter);
    }

    /**
     * Page 1 replaces the brand activities and later pages are appended.
     */
    public void bindBrandData(BrandActivity brandActivity) {
        // Cleared before the null check, so an empty answer still allows the next end-of-list
        // request.
        isLoadingNextPage = false;
        if (brandActivity == null) {
            return;
        }
        // The page number is read from the activity, which onScroll increments before each
        // request.
        if (getCardBagActivity().getPage() == 1) {
            brandItems.clear();
        }
        if (brandActivity.list != null) {
            brandItems.addAll(brandActivity.list);
        }
        brandAdapter.notifyDataSetChanged();
    }

    public void scrollToTop() {
        brandListView.setSelection(0);
        stackView.getScrollDelegate().scrollTo(0, 0);
    }

    public void keepScrollPosition() {
        brandListView.setSelectionFromTop(scrollPosition, scrollTop);
    }

    @Override
    public void onPause() {
        super.onPause();
        scrollPosition = brandListView.getFirstVisiblePosition();
        // The first child's top is 0, or negative when that row is partly scrolled off, so the
        // exact offset is restored.
        View first = brandListView.getChildAt(0);
        scrollTop = first != null ? first.getTop() : 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        MyCardBagActivity activity = getCardBagActivity();
        // Fires when the last row is visible: 20 rows with row 12 first and 8 visible give 12 + 8
        // >= 20. An empty list never fires.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && !isLoadingNextPage && activity != null && activity.hasNext()) {
            isLoadingNextPage = true;
            // The page is incremented before the request, so bindBrandData sees a page above 1 and
            // appends.
            activity.setPage(activity.getPage() + 1);
            activity.getPresenter().loadBrandActivities(activity.getPage(), activity.getPageSize());
        }
    }

    private MyCardBagActivity getCardBagActivity() {
        // Null once the fragment is detached; otherwise the host must be a MyCardBagActivity.
        return (MyCardBagActivity) getActivity();
    }
}
