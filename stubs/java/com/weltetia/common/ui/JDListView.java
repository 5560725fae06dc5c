// Stand-in for the app framework's JDListView: a plain ListView.
package com.weltetia.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class JDListView extends ListView {

    public JDListView(Context context) {
        super(context);
    }

    public JDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
