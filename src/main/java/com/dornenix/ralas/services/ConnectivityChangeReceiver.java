/*
 * On each broadcast it receives, copies the saved login id and company id into static Global_Class
 * fields, calls NetworkUtil.getConnectivityStatusString, then copies the current Wi-Fi MAC, BSSID
 * and IP into further static fields.
 */
package com.dornenix.ralas.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.dornenix.ralas.global_values.Global_Class;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        sharedPreferences = context.getSharedPreferences(Global_Class.MY_PRIF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if (sharedPreferences.getString(Global_Class.MY_PRIF_AUTO_PUNCH, "").equals("1")) {

        }
        loadshareprifdata(sharedPreferences);
        // The returned string is discarded, so only this call's side effects matter here.
        NetworkUtil.getConnectivityStatusString(context);
        try {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            // If a call in these steps throws, the catch logs it and any later fields keep their
            // previous values.
            Global_Class.MAC_ADDRESS = info.getMacAddress().toString();
            Global_Class.ROUTER_ADDRESS = info.getBSSID().toString();
            // The IP is stored as the decimal text of getIpAddress's int, not in dotted form.
            Global_Class.IP_ADDRESS = String.valueOf(info.getIpAddress());

            Log.d("GGGGGGGGGGGG", "data : " + info.toString());

        } catch (Exception e) {
            Log.d("GGGGGGGGGGGGGGG", "Error 2 " + e.toString());
        }


    }

    private void loadshareprifdata(SharedPreferences sharedPreferences) {


        // A missing key yields an empty string rather than null.
        Global_Class.USER_LOGIN_ID = sharedPreferences.getString(Global_Class.MY_PRIF_LOGIN_ID, "");
        Global_Class.LOGIN_COMPANY_id = sharedPreferences.getString(Global_Class.MY_PRIF_LOGIN_COMPANY_id, "");
    }
}
