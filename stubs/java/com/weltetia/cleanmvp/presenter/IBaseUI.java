// Stand-in for the clean-MVP library's IBaseUI: the view contract a presenter talks to.
package com.weltetia.cleanmvp.presenter;

public interface IBaseUI {
    void showProgress();

    void hideProgress();

    void showToast(String msg);

    boolean isRetain();
}
