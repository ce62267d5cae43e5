/*
 * Builds a bare Robolectric activity in AppTheme and inflates every XML file found in the layout
 * resource folder into a throwaway FrameLayout, failing on the first layout that throws or returns
 * null.
 */
package com.draradex.yoostore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout of the app builds its views (custom views and drawables included) in the app's theme. */
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            // The field name is the file name without ".xml"; a file with no matching R.layout
            // field throws and fails the test.
            int id = R.layout.class.getField(name).getInt(null);
            assertNotNull(name, inflater.inflate(id, new FrameLayout(activity), false));
        }
    }
}
