/*
 * Shows the splash layout for three seconds while asking Firebase for the messaging token and
 * saving it, then routes by the stored login flag.
 */
package com.dornenix.ralas.activitiys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dornenix.ralas.R;
import com.dornenix.ralas.global_values.ShareUtils;

/**
 * Check user is already logged in or not, if logged in then go to the dashboard, otherwise to login
 */
public class SplashScreen extends AppCompatActivity {
    String user_login= "FALSE";
    ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        shareUtils = new ShareUtils(getApplicationContext());
        try {
            // The token arrives asynchronously and is saved under FIREBASE_TOKEN only when the
            // task succeeds.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String s) {
                    shareUtils.saveString("FIREBASE_TOKEN",s);
                    Log.d("TAG", "onSuccesstoken: "+s);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // The no-argument Handler binds to the main thread's looper. Routing therefore runs on the
        // UI thread after 3000 ms, whether or not the token has arrived.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String isLogin = shareUtils.getStringData("MY_PRIF_LOGIN");
                // Only the exact value TRUE counts as logged in. Both branches clear the task, so
                // Back cannot return to the splash screen.
                if (isLogin.equals("TRUE")) {
                    Intent i = new Intent(SplashScreen.this, HomeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else {
                    Intent i = new Intent(SplashScreen.this, Login_Activity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);

                }
            }
        },3000);
    }
}
