package com.dornenix.ralas;

import android.app.Activity;

import com.dornenix.ralas.activitiys.HomeActivity;

import standin.console.Device;
import standin.server.StandInServer;

/**
 * One run of the app against the back-end stand-in: the server on this machine, the app pointed
 * at it through ralas.base_url, and a Device that plays the host. The port stays the same for the
 * whole JVM, because Global_Class reads the address once.
 */
public final class AppSession implements AutoCloseable {
    public final StandInServer server;
    public final Device device = new Device();

    public AppSession() {
        String url = System.getProperty("ralas.base_url");
        int port = url == null ? 0 : Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1"));
        server = StandInServer.start(port);
        System.setProperty("ralas.base_url", server.baseUrl());
    }

    /** Starts the launcher and logs in on the login screen with a seed user of company 1. */
    public Activity login(String user, String password) {
        device.launch();
        device.waitFor(3500);
        device.pick("company_name", 1);
        device.type("username", user);
        device.type("password", password);
        device.click("btn_login");
        device.waitUntil(() -> device.activity() instanceof HomeActivity, 10_000);
        return device.activity();
    }

    /** The server answers each later request on the path with HTTP 500, so the app gets no body. */
    public void failing(String path) {
        server.router().first(path, q -> { throw new IllegalStateException("down"); });
    }

    @Override
    public void close() {
        device.close();
        server.stop();
    }
}
