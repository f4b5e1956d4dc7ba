/*
 * Checks that a pushed notification is saved in the app's local notification database, raises the
 * home screen's count badge and is listed in NotificationActivity. The test keeps the badge view
 * from the home screen opened at login and reads it again after coming back. The count must
 * therefore change on that same, still-open HomeActivity.
 */
package com.dornenix.ralas.office;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.AppSession;
import com.dornenix.ralas.notification.DbHandler;
import com.dornenix.ralas.notification.newcode.NotificationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final AppSession app = new AppSession();

    @After
    public void close() {
        app.close();
    }

    /** The badge, hidden at 0, shows again when the count grows while home is open. */
    @Test
    public void aPushIsStoredCountedOnHomeAndListed() {
        // login returns the activity it ends on, here home, and its noti_count view is kept for
        // the later checks.
        TextView badge = app.login("ravi", "ravi123").findViewById(app.device.id("noti_count"));
        assertEquals(View.GONE, badge.getVisibility());
        app.device.push("Holiday", "Office closed on Friday");
        // GetNoti counts the stored notifications: one after one push.
        assertEquals(1, new DbHandler(RuntimeEnvironment.getApplication()).GetNoti());

        app.device.click("btnNotification");
        assertEquals(NotificationActivity.class, app.device.activity().getClass());
        RecyclerView list = (RecyclerView) app.device.view("x_recyclerView");
        // Row 0 is the only notification, so its title and message must match the push.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Holiday", ((TextView) row.findViewById(app.device.id("x_noti_title"))).getText().toString());
        assertEquals("Office closed on Friday", ((TextView) row.findViewById(app.device.id("x_noti_message"))).getText().toString());

        app.device.back();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }
}
