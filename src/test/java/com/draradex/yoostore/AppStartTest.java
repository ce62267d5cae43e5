package com.draradex.yoostore;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;

    @Before
    public void setUp() {
        Jobs.server();
        app = RuntimeEnvironment.getApplication();
    }

    private AppStart launch(Intent intent) {
        return Robolectric.buildActivity(AppStart.class, intent).setup().get();
    }

    @Test
    public void launcherShowsConsentDialogOnFirstStart() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppStart.class.getName(), launch.getComponent().getClassName());
        launch(launch);
        assertNotNull(Jobs.dialog());
        assertEquals(java.util.Arrays.asList(app.getString(R.string.first_authored_content),
                app.getString(R.string.agreed), app.getString(R.string.refuse)), Jobs.dialogTexts());
    }
}
