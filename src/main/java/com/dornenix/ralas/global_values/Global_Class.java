/*
 * Holds app-wide static state: the API base URL and the image URLs derived from it, the token and
 * company value sent with requests, the SharedPreferences file and key names, and mutable strings,
 * models and lists that screens share. Every field except MY_PRIF_LOGIN_COMPANY_name can be
 * reassigned by any code, and each value lives as long as the class stays loaded.
 */
package com.dornenix.ralas.global_values;

import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;

import java.util.ArrayList;

public class Global_Class {

    /**
     * Read once, at class initialization, from the system property ralas.base_url, with the
     * built-in default used when the property is unset.
     */
    public static String BASE_URL= System.getProperty("ralas.base_url", "https://api.example/hrmanagement/");

    /**
     * Sent in string form as the last argument of insuranceData in RenewalFragment.
     */
    public static String Super_Company = "51";

    //Profile Image Path
    public static String USER_IMG_URL= BASE_URL + "company/payroll/emp_images/";

    /**
     * This one and circular_IMG_URL end without a trailing slash, unlike USER_IMG_URL, so an
     * appended file name needs its own leading separator.
     */
    public static String SALES_IMG_URL= BASE_URL + "company/uploads/company";

    public static String circular_IMG_URL= BASE_URL + "company/uploads/super";


    /**
     * Passed as the token argument of each insuranceData call in RenewalFragment. Because it is
     * not final, it can be replaced at runtime.
     */
    public static String ACCESS_TOKEN="123456";


    /**
     * Request tag strings. RenewalFragment uses its own literal "renewal" instead of a constant
     * from here.
     */
    public static String TAG_MAIN_DATA= "main_data";
    public static String TAG_LEAVE= "leave";
    public static String TAG_LEAVE_ADD= "leave_add";
    public static String TAG_ATTEND_ADD= "attend_add123";
    public static String TAG_TASK= "task";
    public static String TAG_EMPLOYEE_ATTENDANCE= "emp_attendance";
    public static String TAG_ADD_EMPLOYEE_ATTENDANCE= "add_attendance";


    //Shared Preferences Filename
    public static String MY_PRIF= "MY_PRIF";
    //Shared Preferences Keys
    public static String MY_PRIF_LOGIN_ID= "MY_PRIF_LOGIN_ID";
    public static String MY_PRIF_LOGIN_COMPANY_id= "MY_PRIF_LOGIN_COMPANY_id";
    public static String MY_PRIF_user_name= "MY_PRIF_user_name";
    public static String MY_PRIF_role_id= "MY_PRIF_role_id";
    public static String MY_PRIF_role_name= "MY_PRIF_role_name";
    /**
     * This is the only final field in the class, so it alone cannot be reassigned.
     */
    public static final String MY_PRIF_LOGIN_COMPANY_name= "MY_PRIF_LOGIN_COMPANY_name";
    public static String MY_PRIF_AUTO_PUNCH= "MY_PRIF_AUTO_PUNCH";
    public static String MACHINE_ID= "MACHINE_ID";
    public static String customer_purpose= "customer_purpose";



    /**
     * These start as empty strings, and nothing in this class sets them.
     */
    public static String CURRENT_YEAR= "";
    public static String CURRENT_MONTH= "";
    public static String CURRENT_MONTH_TEXT= "";
    public static String CURRENT_MONTH_WITH_YEAR= "";
    public static String Att_Status= "";


    /**
     * These booleans are false until assigned.
     */
    public static boolean RELOAD;
    public static boolean RELOAD_TASK;
    public static boolean CHANGES_MADE;

    /**
     * Reference fields without an initializer, such as this one, attendanceDetails and
     * USER_LOGIN_ID, start as null, unlike the lists below, which start empty.
     */
    public static Data_Array totalLeaveData;

    public static ArrayList<Data_Model> attendanceDetails;
    public static String USER_LOGIN_ID;
    public static String under_emp="";




    //Location
    public static String Latitude="";
    public static String Longitude="";



    public static String LOGIN_COMPANY_id;
    public static String MY_PRIF_mobile = "MY_PRIF_mobile";
    public static String MY_PRIF_email = "MY_PRIF_email";
    public static String MY_PRIF_address = "MY_PRIF_address";

    public static String mobile;
    public static String email;
    public static String address;
    public static String OTP_CODE="";
    public static String SALES_ID = "";
    public static String MOBILE_NO="";

    public static String MOBILE_NO_two="";
    public static String IS_FROM = "";

    /**
     * Like the preference keys above, these hold their own names.
     */
    public static String LAST_ATTENDANCE_DAY = "LAST_ATTENDANCE_DAY";
    public static String LAST_ATTENDANCE_DAY_COUNT = "LAST_ATTENDANCE_DAY_COUNT";

    public static Data_Model taskDetails;

    public static Data_Model taskData;




    //user details arraylist
    public static ArrayList<Data_Model> user_details_arraylist = new ArrayList<>();

    /**
     * Each list is created once, at class initialization, and shared by every reader, so items one
     * screen adds stay until something clears or replaces the list.
     */
    public static ArrayList<Data_Model> attendance_list = new ArrayList<>();
    public static ArrayList<Data_Model> in_out_list = new ArrayList<>();
    public static ArrayList<Data_Model> leave_list = new ArrayList<>();
    public static ArrayList<Data_Model> task_list = new ArrayList<>();

    public static ArrayList<Data_Model> start_data_list = new ArrayList<>();


    public static ArrayList<Data_Model> sales_arrayList = new ArrayList<>();
    public static ArrayList<Data_Model> kyc_files = new ArrayList<>();
    public static ArrayList<Data_Model> price_data = new ArrayList<>();
    public static ArrayList<Data_Model> extra_data = new ArrayList<>();
    public static ArrayList<Data_Model> paymentArrayList = new ArrayList<>();
    public static ArrayList<Data_Model> kycList = new ArrayList<>();
    public static ArrayList<Data_Model> finance_data = new ArrayList<>();
    public static ArrayList<Data_Model> insurance_data = new ArrayList<>();
    public static ArrayList<Data_Model> rto_data = new ArrayList<>();

    /**
     * A single shared Data_Model, created eagerly, so it is not null unless reassigned.
     */
    public static Data_Model sales_data = new Data_Model();

    public static ArrayList<Data_Model> modelArrayList = new ArrayList<>();
    public static ArrayList<Data_Model> variantArrayList = new ArrayList<>();
    public static ArrayList<Data_Model> chassisArrayList = new ArrayList<>();
    public static ArrayList<Data_Model> financeBanks = new ArrayList<>();

    public static ArrayList<Data_Model> exp_head = new ArrayList<>();
    public static ArrayList<Data_Model> leave_name = new ArrayList<>();
    public static ArrayList<Data_Model> gatepass_purpose = new ArrayList<>();
    public static ArrayList<Data_Model> advn_head = new ArrayList<>();



    /**
     * These start empty, and nothing in this class assigns them.
     */
    public static String IP_ADDRESS = "";
    public static String MAC_ADDRESS = "";
    public static String LAT_ADDRESS = "";
    public static String LONG_ADDRESS = "";
    public static String ROUTER_ADDRESS = "";
    public static String PATH_WEB_VIEW = "";



}
