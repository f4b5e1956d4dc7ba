package com.dornenix.ralas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.dornenix.ralas.activitiys.Login_Activity;
import com.dornenix.ralas.activitiys.SplashScreen;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final AppSession app = new AppSession();

    @After
    public void close() {
        app.close();
    }

    /** A row as the server sends it: every field present. */
    static Data_Model filledModel() throws IllegalAccessException {
        // Sets each declared field by reflection: String fields get "1" and every other field gets
        // an empty ArrayList, so Data_Model must have only String or list fields for this to work.
        Data_Model model = new Data_Model();
        for (Field field : Data_Model.class.getDeclaredFields()) {
            field.setAccessible(true);
            field.set(model, field.getType() == String.class ? "1" : new ArrayList<Data_Model>());
        }
        return model;
    }

    @Test
    public void launcherGoesToLoginWhenNobodyIsLoggedIn() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs the main looper four seconds ahead, so delayed work the splash posted runs before
        // the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void everyDeclaredActivityInflatesItsContentView() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // the sale and the task that the list screens hand to the detail screens
        Global_Class.sales_data = filledModel();
        Global_Class.taskDetails = filledModel();
        // The activities come from the package manifest, so a newly declared screen is covered
        // without editing this test.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            Activity activity;
            try {
                // Every screen gets the same intent with action "create"; screens that read no
                // extras ignore it.
                Intent intent = new Intent(app, cls).putExtra("action", "create");
                activity = Robolectric.buildActivity(cls, intent).setup().get();
            } catch (RuntimeException e) {
                // Wraps the failure with the activity's class name, so the report names the screen
                // that broke.
                throw new AssertionError(info.name + " failed to open", e);
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertNotNull(info.name, content);
        }
    }
}
