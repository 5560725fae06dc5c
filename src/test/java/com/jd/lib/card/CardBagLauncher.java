/*
 * Starts the manifest's launcher activity, then polls the main looper for up to ten seconds until
 * either the card stack exists or the error layout shows. It prints the error texts, or else the
 * title, each card's title, level, points and expired mark, and each brand-activity row. Finally
 * it draws the whole decor view into a PNG. The native graphics mode lets the drawn bitmap hold
 * real pixels, and the fixed qualifiers give the screen a set size.
 */
package com.jd.lib.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.card.cardstack.CardStackView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as a user would: launches the manifest's launcher activity under Robolectric
 * against the card API server named by the system property card.api.host, prints what the
 * screen shows and writes target/card-bag.png. Not a test: run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class CardBagLauncher {

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same intent the launcher would send.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        View error = activity.findViewById(R.id.my_card_bag_error_layout);
        // Unlike CardTestSupport.waitUntil, running out of time here does not fail; the code goes
        // on and reports whatever the screen shows.
        long end = System.currentTimeMillis() + 10000;
        while (activity.findViewById(R.id.stackview_main) == null && error.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end) {
            // The sleep gives the background request time to finish, and each idle runs whatever
            // result it posted to the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The two states take their title from different views: titleText on the error screen,
        // tv_text on the card screen.
        if (error.getVisibility() == View.VISIBLE) {
            System.out.println("Title: " + text(activity, R.id.titleText));
            System.out.println("Error: " + text(error, com.weltetia.common.R.id.jd_tip_tv1) + " / "
                    + text(error, com.weltetia.common.R.id.jd_tip_tv2) + " [" + text(error, com.weltetia.common.R.id.jd_tip_button) + "]");
        } else {
            System.out.println("Title: " + text(activity, R.id.tv_text));
            CardStackView stack = activity.findViewById(R.id.stackview_main);
            for (int i = 0; i < stack.getChildCount(); i++) {
                View card = stack.getChildAt(i);
                System.out.println("Card: " + text(card, R.id.bag_list_item_title) + " | level " + text(card, R.id.tv_level)
                        + " | points " + text(card, R.id.tv_point)
                        + (card.findViewById(R.id.card_bag_outdat_icon).getVisibility() == View.VISIBLE ? " (expired)" : ""));
            }
            ListView list = activity.findViewById(R.id.card_detail_info_list);
            ListAdapter rows = list.getAdapter();
            // Rows are built straight from the adapter, so every brand activity is printed,
            // including rows the list has not laid out on screen.
            for (int i = 0; i < rows.getCount(); i++) {
                View row = rows.getView(i, null, list);
                System.out.println("Activity: " + text(row, R.id.brandName) + " | " + text(row, R.id.activityName) + " | "
                        + (row.findViewById(R.id.tv_member).getVisibility() == View.VISIBLE ? text(row, R.id.tv_member)
                        : row.findViewById(R.id.btn_member).getVisibility() == View.VISIBLE ? "[join]" : ""));
            }
        }
        View screenView = activity.getWindow().getDecorView();
        // The size comes from the decor view's layout under the fixed qualifiers; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screenView.getWidth(), screenView.getHeight(), Bitmap.Config.ARGB_8888);
        screenView.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target/
        // does not exist.
        File png = new File("target/card-bag.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        // Throws ClassCastException or NullPointerException if the id is not a TextView under this
        // view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
