/*
 * Robolectric tests that the application starts as the manifest declares it, and that every R
 * field named in the Java sources or the layout XML resolves to a resource entry with that same
 * name. The second test scans each source file and layout with a regex and picks the app's R or
 * com.weltetia.common.R for each hit. It then passes the hit to check(), which reads the field's
 * id by reflection, asks the application's Resources for the entry name and records any mismatch.
 * An empty list of mismatches passes.
 */
package com.jd.lib.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.res.Resources;

import com.jd.lib.card.view.activity.AvailableCardBagActivity;
import com.jd.lib.card.view.activity.MyCardBagActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltetia.corelib.utils.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheApplicationAndActivitiesTheManifestNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These three asserts only hold if the application's startup code has run: the application
        // class, ImageLoader initialisation and the debug log flag.
        assertTrue(app instanceof CardApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Log.D);
        // getActivityInfo throws NameNotFoundException for an activity the manifest does not
        // declare, so these two calls are assertions in their own right.
        app.getPackageManager().getActivityInfo(new ComponentName(app, MyCardBagActivity.class), 0);
        app.getPackageManager().getActivityInfo(new ComponentName(app, AvailableCardBagActivity.class), 0);
    }

    @Test
    public void eachRFieldTheCodeAndLayoutsUseResolvesToTheResourceOfThatName() throws Exception {
        List<String> wrong = new ArrayList<>();
        // Group 1 is the optional qualified prefix, group 2 the resource type and group 3 the
        // name; for example "R.id.list_card" gives type id and name list_card.
        Pattern javaRef = Pattern.compile("(com\\.weltetia\\.common\\.)?\\bR\\.(\\w+)\\.(\\w+)");
        List<Path> sources = Files.walk(Path.of("src/main/java"))
                .filter(p -> p.toString().endsWith(".java") && !p.endsWith("R.java")).toList();
        for (Path source : sources) {
            String text = Files.readString(source);
            boolean commonR = text.contains("import com.weltetia.common.R;");
            for (Matcher m = javaRef.matcher(text); m.find(); ) {
                // A file that imports the common R has every bare R.x checked against the common
                // class, not the app's.
                String r = m.group(1) != null || commonR ? "com.weltetia.common.R" : "com.jd.lib.card.R";
                check(r, m.group(2), m.group(3), source.getFileName() + ": " + m.group(), wrong);
            }
        }
        Pattern layoutRef = Pattern.compile("@\\+?(id|drawable|string|layout)/(\\w+)|app:(\\w+)=");
        File[] layouts = new File("src/main/res/layout").listFiles();
        for (File layout : layouts) {
            for (Matcher m = layoutRef.matcher(Files.readString(layout.toPath())); m.find(); ) {
                // An "app:foo=" hit fills only group 3 and becomes an attr named foo, while
                // "@+id/list_card" gives type id and name list_card.
                String type = m.group(3) != null ? "attr" : m.group(1);
                String name = m.group(3) != null ? m.group(3) : m.group(2);
                String r = "com.jd.lib.card.R";
                try {
                    Class.forName(r + "$" + type).getField(name);
                } catch (NoSuchFieldException e) {
                    // If the common R lacks the field as well, check() throws NoSuchFieldException
                    // and the test errors instead of listing the reference.
                    r = "com.weltetia.common.R"; // the SDK's own, such as jd_tip_layout
                }
                check(r, type, name, layout.getName() + ": " + m.group(), wrong);
            }
        }
        // Keeps the test from passing when neither directory yielded anything to check.
        assertTrue(layouts.length > 0 && !sources.isEmpty());
        // Comparing with an empty list makes a failure print every mismatch at once.
        assertEquals(new ArrayList<String>(), wrong);
    }

    private static void check(String r, String type, String name, String where, List<String> wrong)
            throws Exception {
        Field field = Class.forName(r + "$" + type).getField(name);
        // Fields that are not int, such as styleable int[] arrays, have no single id to check.
        if (field.getType() != int.class) {
            return;
        }
        int id = field.getInt(null);
        if (type.equals("styleable")) {
            // An index into a styleable array: the attr found there must be the one named.
            for (Field array : field.getDeclaringClass().getFields()) {
                if (array.getType() == int[].class && name.startsWith(array.getName() + "_")) {
                    // For example, a field Foo_bar holding 2 becomes the attr id at index 2 of the
                    // array Foo, and the expected name becomes "bar".
                    id = ((int[]) array.get(null))[id];
                    name = name.substring(array.getName().length() + 1);
                }
            }
        }
        String found;
        try {
            found = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            // An unknown id is reported through the exception message instead of stopping the
            // scan.
            found = e.getMessage();
        }
        if (!name.equals(found)) {
            wrong.add(where + " -> " + found);
        }
    }
}
