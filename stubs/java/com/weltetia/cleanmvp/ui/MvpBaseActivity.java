// Stand-in for the clean-MVP library's MvpBaseActivity: creates the presenter, the navigator and
// the content view, and detaches a still-attached presenter when the activity is destroyed.
package com.weltetia.cleanmvp.ui;

import android.os.Bundle;

import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.BaseActivity;

public abstract class MvpBaseActivity<P extends BasePresenter, N extends BaseNavigator> extends BaseActivity {
    private P presenter;
    private N navigator;

    protected abstract P createPresenter();

    protected abstract N createNavigator();

    protected abstract int createLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        navigator = createNavigator();
        setContentView(createLayout());
    }

    public P getPresenter() {
        return presenter;
    }

    public N getNavigator() {
        return navigator;
    }

    public void onTitleBack() {
        finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDestroy() {
        // A presenter still holding this view would stay registered on EventBus.
        if (presenter != null && this instanceof IBaseUI && presenter.getUI() == this) {
            presenter.detachUI((IBaseUI) this);
        }
        super.onDestroy();
    }
}
