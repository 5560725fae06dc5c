// Stand-in for the app framework's BaseActivity: a FragmentActivity that keeps the analytics page
// id and shows toasts.
package com.weltetia.common;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.weltetia.common.frame.IMyActivity;

public class BaseActivity extends FragmentActivity implements IMyActivity {
    private String pageId;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
