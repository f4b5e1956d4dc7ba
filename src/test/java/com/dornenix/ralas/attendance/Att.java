/*
 * Helpers the attendance tests share. wifi() gives the emulated WifiManager a connection whose
 * MAC, BSSID and IP address the app's punch requests later report. photo() writes a small JPEG
 * into a temp file for the camera step. login() switches users through the real logout and login
 * screens, and text() reads a TextView's current text by its id name.
 */
package com.dornenix.ralas.attendance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.dornenix.ralas.AppSession;
import com.dornenix.ralas.activitiys.HomeActivity;
import com.dornenix.ralas.activitiys.Login_Activity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;

import javax.imageio.ImageIO;

import standin.console.Device;

/** What the attendance tests share: the Wi-Fi the device reports, a photo file, logging in as another user. */
final class Att {
    /**
     * Builds a WifiInfo through Robolectric's shadow and installs it as the WifiManager's
     * connection info, so later getConnectionInfo calls in the app see these values; the tests
     * call it before logging in.
     */
    static WifiInfo wifi() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("02:00:00:00:00:07");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        return info;
    }

    /**
     * A 64 by 48 RGB image, all black as a new BufferedImage is, written as JPEG; nothing here
     * deletes the temp file.
     */
    static File photo() throws Exception {
        File f = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Logs in on the login screen, first logging out of home when someone is logged in. */
    static HomeActivity login(AppSession s, String user, String password) {
        Device d = s.device;
        // With no activity shown yet, the session's own login path is used and its result is cast
        // to HomeActivity.
        if (d.activity() == null) return (HomeActivity) s.login(user, password);
        while (!(d.activity() instanceof HomeActivity)) d.back();
        // The logout control is clicked on home, so the loop above first backs out until home is
        // in front.
        d.click("logout");
        // Waits up to 5000 ms for the login screen, then pauses 500 ms before filling the form.
        d.waitUntil(() -> d.activity() instanceof Login_Activity, 5000);
        d.waitFor(500);
        // Position 1 of the company spinner, the second entry.
        d.pick("company_name", 1);
        d.type("username", user);
        d.type("password", password);
        d.click("btn_login");
        // Allows up to 10 seconds for home; the result is whatever activity is then in front, cast
        // to HomeActivity.
        d.waitUntil(() -> d.activity() instanceof HomeActivity, 10_000);
        return (HomeActivity) d.activity();
    }

    static String text(Device d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }
}
