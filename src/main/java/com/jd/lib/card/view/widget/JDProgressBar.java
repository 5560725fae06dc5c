/*
 * Progress spinner that sets itself up in each of its three constructors by calling initView after
 * the superclass setup: a 34 dp square centred in a RelativeLayout, a logo background and an
 * animated drawable.
 */
package com.jd.lib.card.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.weltetia.common.R;
import com.weltetia.jdsdk.utils.DPIUtil;

public class JDProgressBar extends ProgressBar {

    public JDProgressBar(Context context) {
        super(context);
        initView();
    }

    public JDProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JDProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // dip2px turns 34 dp into pixels for the screen's density, so the spinner keeps the same
        // physical size on all devices.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DPIUtil.dip2px(34.0F), DPIUtil.dip2px(34.0F));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        setBackgroundResource(R.drawable.load_logo);
        setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_small));
        // With indeterminate mode on, the bar animates the drawable instead of showing a progress
        // value.
        setIndeterminate(true);
    }
}
