/*
 * Shows the signed-in user's stored profile details, read from the app's private preferences file
 * named by Global_Class.MY_PRIF. Init binds the views, sets up the toolbar with a back arrow that
 * finishes the activity, and opens the preferences. Start then copies each stored value into its
 * text view, so it must run after Init.
 */
package com.dornenix.ralas.activitiys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.ralas.R;
import com.dornenix.ralas.global_values.Global_Class;

public class Profile_Activity extends AppCompatActivity {

    //TextView
    TextView company_name, username, user_type,mobile_no,email_id,address;
    //Toolbar
    Toolbar toolbar;
    //Shared Preferances
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        //Initialize
        Init();
        //Start
        Start();
    }


    private void Init() {
        company_name = findViewById(R.id.company_name);
        username = findViewById(R.id.username);
        mobile_no = findViewById(R.id.mobile_no);
        email_id = findViewById(R.id.email_id);
        address = findViewById(R.id.address);
        user_type = findViewById(R.id.user_type);
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("My Profile");
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        // MODE_PRIVATE limits the file to this app, and the same file name must be used wherever
        // these values are written.
        sharedPreferences = getApplicationContext().getSharedPreferences(Global_Class.MY_PRIF, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void Start() {
        // Role name and role id are joined with no separator, so Admin and 3 show as Admin3. Each
        // missing key shows as 0.
        user_type.setText(sharedPreferences.getString(Global_Class.MY_PRIF_role_name,"0") + sharedPreferences.getString(Global_Class.MY_PRIF_role_id,"0"));
        // Unlike the other keys, the company name is read by a literal key string, which must
        // match the name it was written under.
        company_name.setText(sharedPreferences.getString("MY_PRIF_LOGIN_COMPANY_name","0"));
        username.setText(sharedPreferences.getString(Global_Class.MY_PRIF_user_name,"0"));
        mobile_no.setText(sharedPreferences.getString(Global_Class.MY_PRIF_mobile,"0"));
        email_id.setText(sharedPreferences.getString(Global_Class.MY_PRIF_email,"0"));
        address.setText(sharedPreferences.getString(Global_Class.MY_PRIF_address,"0"));

    }
}
