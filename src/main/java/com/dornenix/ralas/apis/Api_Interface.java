/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface: Retrofit builds the
 * implementation at runtime, and each method turns its arguments into one request against a path
 * resolved relative to the base URL of the Retrofit instance that created it. Most methods send
 * every argument as a URL-encoded query parameter and expect a body that the configured converter
 * turns into Data_Array. The multipart methods put files into a POST body while their other
 * arguments still travel in the URL. Each returned Call is single-use and does nothing until the
 * caller runs execute or enqueue. Most requests carry companyid and super_company, and many carry
 * a token, so callers thread the same session values through each call.
 */
package com.dornenix.ralas.apis;

import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Only annotations drive the requests, so changing a path string or a parameter name here changes
 * what the server receives without any compile error. Almost every parameter is a String, so
 * callers pass them by position and a swapped argument still compiles.
 */
public interface Api_Interface {


    /**
     * Unlike the other endpoints, the body is converted into a list of Data_Model rather than a
     * Data_Array, so the converter must find a JSON array at the top level.
     */
    @GET("products")
       Call<List<Data_Model>> getproduct();


    /**
     * FormUrlEncoded sends the six Field values in the POST body as name=value pairs joined by
     * ampersands, for example companyid=7&user=a&password=p&token=t&type=x&super_company=3, which
     * keeps the password out of the URL. Retrofit leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @POST("Mobile_app_API/member_login.php")
    Call<Data_Array> Login(
            @Field("companyid") String companyid,
           @Field("user") String user,
            @Field("password") String password,
            @Field("token") String token,@Field("type") String type,
            @Field("super_company") String super_company);
    /**
     * The static Cache-Control max-age=0 header asks any cache in the path to revalidate instead
     * of serving a stored reply, which matters for a GET whose answer changes per OTP attempt. The
     * same tag selects which step the server performs, and the OTP itself travels as the otp_code
     * query value.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/login_with_otp.php")
    Call<Data_Array> SendOTP(
            @Query("companyid") String companyid,
            @Query("tag") String tag,
            @Query("mobile_no") String mobile_no,
            @Query("token") String token,@Query("otp_code") String otp_code,
            @Query("super_company") String super_company);

    /**
     * Same OTP pattern as SendOTP, scoped to one sale by sales_id and to one member by member_id;
     * all seven values are query parameters, so they appear in the request URL.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/sales_verify_with_otp.php")
    Call<Data_Array> SendOTPForSales(
            @Query("companyid") String companyid,
            @Query("member_id") String member_id,
            @Query("tag") String tag,
            @Query("sales_id") String sales_id,@Query("token") String token,
            @Query("otp_code") String otp_code,
            @Query("super_company") String super_company
    );
    /**
     * Load_Start_Data and get_punchrecord share this path; the server tells them apart by the tag
     * value and by whether a date parameter is present. fb_token is sent alongside the session
     * token.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/main_api.php")
    Call<Data_Array> Load_Start_Data(
            @Query("companyid") String companyid,
            @Query("tag") String tag,
            @Query("member_id") String member_id,
            @Query("token") String token,@Query("fb_token") String fb_token,
            @Query("super_company") String super_company);
    /**
     * Differs from Load_Start_Data only by the extra date query value; if date is null Retrofit
     * drops it and the request becomes identical in shape to Load_Start_Data with the same tag.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/main_api.php")
    Call<Data_Array> get_punchrecord(
            @Query("companyid") String companyid,
            @Query("tag") String tag,
            @Query("member_id") String member_id,
            @Query("token") String token,@Query("fb_token") String fb_token,
            @Query("super_company") String super_company,
            @Query("date") String date);
    /**
     * The path is relative, so this only reaches a geocoding service when called through a
     * Retrofit instance whose base URL hosts api/geocode/json. The boolean is written with
     * toString, giving sensor=true or sensor=false, and the Call<String> return type needs a
     * converter that can produce a plain String.
     */
    @GET("api/geocode/json")
    Call<String> getData(@Query("latlng") String latlng, @Query("sensor") boolean sensor,@Query("key") String key);

    /**
     * Many methods below target index.php and differ only by tag and extra parameters, so the tag
     * string passed in is what picks the server-side action.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/index.php")
    Call<Data_Array> Task(
            @Query("companyid") String companyid,@Query("tag") String tag,
            @Query("member_id") String member_id,
            @Query("token") String token,
            @Query("super_company") String super_company);
    /**
     * Has no Headers annotation, so no Cache-Control header is added by this interface and a
     * cached reply may be reused where other index.php calls force revalidation. t_id and status
     * identify the task and its new state.
     */
    @GET("Mobile_app_API/Attendance_App/index.php")
    Call<Data_Array> TaskStatus(
            @Query("companyid") String companyid,@Query("tag") String tag,
            @Query("member_id") String member_id,@Query("t_id") String t_id,@Query("status") String status,
            @Query("token") String token,
            @Query("super_company") String super_company);
    /**
     * Same five-parameter shape as Task; only the tag the caller passes distinguishes the two
     * requests on the wire.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/index.php")
    Call<Data_Array> LEAVE_Api(
            @Query("companyid") String companyid,@Query("tag") String tag,
            @Query("member_id") String member_id,@Query("token") String token,
            @Query("super_company") String super_company);
    /**
     * Sends the punch details as fourteen query values, including network identifiers and
     * coordinates as strings; lat and longi are passed through unformatted, so the caller decides
     * their precision and decimal separator.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/index.php")
    Call<Data_Array> Add_Attendance(@Query("companyid") String companyid,@Query("tag") String tag,
            @Query("member_id") String member_id,@Query("token") String token,
            @Query("ip_add") String ip_add,@Query("mac_add") String mac_add,
            @Query("lat") String lat,@Query("longi") String longi, @Query("router_id") String router_id,
            @Query("remark_in") String remark_in, @Query("remark_out") String remark_out,
            @Query("attend_req") String attend_req, @Query("auto") String auto,
            @Query("super_company") String super_company);
    /**
     * Builds exactly the same request as Add_Attendance for the same arguments, since parameter
     * names, path and headers match; the separate method name lets callers distinguish automatic
     * punches in their own code.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/index.php")
    Call<Data_Array> Add_Auto_Attendance(
            @Query("companyid") String companyid,
            @Query("tag") String tag,
            @Query("member_id") String member_id,
            @Query("token") String token,
            @Query("ip_add") String ip_add,
            @Query("mac_add") String mac_add,
            @Query("lat") String lat,
            @Query("longi") String longi,
            @Query("router_id") String router_id,
            @Query("remark_in") String remark_in,
            @Query("remark_out") String remark_out,
            @Query("attend_req") String attend_req,
            @Query("auto") String auto, @Query("super_company") String super_company);
    /**
     * Targets attendance_admin.php; id and type pick the record and the operation, and a null
     * value for either is omitted from the URL rather than sent empty.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/attendance_admin.php")
    Call<Data_Array> Add_LIST_FOR_Attendance(
            @Query("companyid") String companyid,
            @Query("tag") String tag,
            @Query("member_id") String member_id,
            @Query("token") String token,
            @Query("id") String id, @Query("type") String type,
            @Query("super_company") String super_company );
    /**
     * Fetches the employee list for the admin attendance screen; it shares the path with
     * Add_LIST_FOR_Attendance and differs by tag and by lacking id and type.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/attendance_admin.php")
    Call<Data_Array> EMP_LIST_FOR_Attendance(
            @Query("companyid") String companyid,
            @Query("tag") String tag,
            @Query("member_id") String member_id,
            @Query("token") String token,
            @Query("super_company") String super_company);
    /**
     * The path ends with a slash and names no file, so the server resolves the directory's default
     * resource; the query string then carries the leave identifiers and the tag.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/")
    Call<Data_Array> sentLeave(
            @Query("companyid") String companyid,@Query("member_id") String member_id,
            @Query("token") String token,
            @Query("tag") String tag,@Query("leave_id") String leave_id,
            @Query("leave_name") String leave_name,
            @Query("super_company") String super_company);
    /**
     * For example Get_Current_Month("7","3") produces a GET of
     * Mobile_app_API/get_current_month.php?companyid=7&super_company=3 on the base URL, with the
     * two static headers added.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/get_current_month.php")
    Call<Data_Array> Get_Current_Month(
            @Query("companyid") String companyid,
            @Query("super_company") String super_company);

    /**
     * Multipart POST in which only the two Part arguments form the body; all other values,
     * including address, stay in the query string. The unnamed MultipartBody.Part must carry its
     * own Content-Disposition, while file becomes a part named file. If both parts are null,
     * Retrofit skips them and OkHttp rejects a multipart body with no parts.
     */
    @Multipart
    @POST("Mobile_app_API/Attendance_App/index.php")
      Call<Data_Array> Add_Attendance_image(@Query("companyid") String companyid,@Query("tag") String tag,
                                                   @Query("member_id") String member_id,
                                                   @Query("token") String token,
                                                   @Query("ip_add") String ip_add,
                                                   @Query("mac_add") String mac_add,
                                                   @Query("lat") String lat, @Query("longi") String longi,
                                                   @Query("address") String address, @Query("router_id") String router_id,
                                                   @Query("remark_in") String remark_in, @Query("remark_out") String remark_out,
                                                   @Query("attend_req") String attend_req, @Query("auto") String auto,
                                                   @Query("super_company") String super_company,
                                                   @Part MultipartBody.Part imageupload,
                                                   @Part("file") RequestBody file );
    /**
     * Same endpoint and body layout as Add_Attendance_image but sends outside instead of address;
     * the position of super_company after the parts does not matter because Retrofit places it by
     * its Query annotation, yet callers must still match this argument order.
     */
    @Multipart
    @POST("Mobile_app_API/Attendance_App/index.php")
    Call<Data_Array> Add_Attendance_image2(@Query("companyid") String companyid,@Query("tag") String tag,
                                                 @Query("member_id") String member_id,
                                                 @Query("token") String token,
                                                 @Query("ip_add") String ip_add,
                                                 @Query("mac_add") String mac_add,
                                                 @Query("lat") String lat, @Query("longi") String longi,
                                                 @Query("router_id") String router_id,
                                                 @Query("remark_in") String remark_in, @Query("remark_out") String remark_out,
                                                 @Query("attend_req") String attend_req, @Query("auto") String auto,
                                                 @Query("outside") String outside,
                                         @Part MultipartBody.Part imageupload,
                                         @Part("file") RequestBody file, @Query("super_company") String super_company);
    /**
     * Leave request with an attachment: the dates, half_day flag and leave_type go in the URL, and
     * the image plus the file name part go in the multipart body. The parameter halfday is sent
     * under the query name half_day.
     */
    @Multipart
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @POST("Mobile_app_API/Attendance_App/index.php")
    Call<Data_Array> LEAVE_ADD(
            @Query("companyid") String companyid,
            @Query("tag") String tag,
            @Query("member_id") String member_id,
            @Query("token") String token,
            @Query("reason") String reason,
            @Query("todate") String todate,
            @Query("fromdate") String fromdate,
            @Query("half_day") String halfday,
            @Query("leave_type") String leave_type,
            @Part MultipartBody.Part imageupload,
            @Part("file") RequestBody file,
            @Query("super_company") String super_company);

    /**
     * expenses.php serves several operations selected by type; this one sends no tag, and the type
     * value alone tells the server to return expense heads.
     */
    @GET("Mobile_app_API/expenses.php")
    Call<Data_Array> expenses_head(
            @Query("companyid") String companyid,

            @Query("token") String token,
            @Query("type") String type,
            @Query("super_company") String super_company);
    /**
     * advance_api.php is shared by advnce_head, advnce_list and add_advnce, which are told apart
     * by tag and by which of memberid, head, amount and reason are present.
     */
    @GET("Mobile_app_API/Attendance_App/advance_api.php")
    Call<Data_Array> advnce_head(
            @Query("companyid") String companyid,
            @Query("tag") String tag,
            @Query("super_company") String super_company);
    /**
     * Uses memberid without an underscore, unlike the member_id used by most other endpoints, so
     * the query key must stay exactly as written for the server to find it.
     */
    @GET("Mobile_app_API/Attendance_App/advance_api.php")
    Call<Data_Array> advnce_list(
            @Query("companyid") String companyid,
            @Query("tag") String tag,
            @Query("memberid") String memberid,
            @Query("super_company") String super_company);

    /**
     * The amount travels as a string, so any formatting such as decimal places is decided by the
     * caller before the request is built.
     */
    @GET("Mobile_app_API/Attendance_App/advance_api.php")
    Call<Data_Array> add_advnce(
            @Query("companyid") String companyid,
            @Query("tag") String tag,
            @Query("memberid") String memberid,
            @Query("head") String head,
            @Query("amount") String amount,
            @Query("reason") String reason,
            @Query("super_company") String super_company);

    /**
     * gate_pass_api.php hosts add_gatepass, get_purpose, gatein and get_gatepass, distinguished by
     * tag; this one sends purpose and remarks for the given member.
     */
    @GET("Mobile_app_API/Attendance_App/gate_pass_api.php")
    Call<Data_Array> add_gatepass(
            @Query("companyid") String companyid,

            @Query("token") String token,
            @Query("tag") String tag,
            @Query("member_id") String member_id,
            @Query("purpose") String purpose,
            @Query("remarks") String remarks,
            @Query("super_company") String super_company
            );
    /**
     * Fetches the list of selectable gate-pass purposes; it carries no member, so the result
     * depends only on the company values, token and tag.
     */
    @GET("Mobile_app_API/Attendance_App/gate_pass_api.php")
    Call<Data_Array> get_purpose(
            @Query("companyid") String companyid,

            @Query("token") String token,
            @Query("tag") String tag,
            @Query("super_company") String super_company

    );

    /**
     * Identifies the gate pass to act on by gate_id alone, with no member_id.
     */
    @GET("Mobile_app_API/Attendance_App/gate_pass_api.php")
    Call<Data_Array> gatein(
            @Query("companyid") String companyid,

            @Query("token") String token,
            @Query("tag") String tag,
            @Query("gate_id") String gate_id,
            @Query("super_company") String super_company

    );




    /**
     * Lists gate passes for one member_id; the same path and tag mechanism as add_gatepass,
     * without purpose or remarks.
     */
    @GET("Mobile_app_API/Attendance_App/gate_pass_api.php")
    Call<Data_Array> get_gatepass(
            @Query("companyid") String companyid,

            @Query("token") String token,
            @Query("tag") String tag,
            @Query("member_id") String member_id,
            @Query("super_company") String super_company

    );

    /**
     * Unlike most endpoints it sends no super_company, so the server receives only the eight
     * values listed here; group_detail and employee are passed through as caller-built strings.
     */
    @GET("Mobile_app_API/expenses.php")
    Call<Data_Array> add_expenses(
            @Query("companyid") String companyid,
            @Query("token") String token,
            @Query("type") String type,
            @Query("remarks") String remarks,
            @Query("employee") String employee,
            @Query("group_detail") String group_detail,
            @Query("expense_date") String expense_date,
            @Query("amount") String amount
    );

    /**
     * The named part file and the list of unnamed parts together form the multipart body; each
     * element of images must carry its own headers, and an empty list adds no parts. This variant
     * also sends no super_company.
     */
    @Multipart
    @POST("Mobile_app_API/expenses.php")

    Call<Data_Array> add_expenseswithImage(
            @Query("companyid") String companyid,
            @Query("token") String token,
            @Query("type") String type,
            @Query("remarks") String remarks,
            @Query("employee") String employee,
            @Query("group_detail") String group_detail,
            @Query("expense_date") String expense_date,
            @Query("amount") String amount,
            @Part("file") RequestBody file,
            @Part List<MultipartBody.Part> images
    );

    /**
     * Fixed three-slot version: each attachment is an unnamed part followed by its name part file,
     * file1 or file2. A null slot is skipped, so callers can send fewer than three images as long
     * as at least one part remains for the body to be valid. Adds super_company, which
     * add_expenseswithImage lacks.
     */
    @Multipart
    @POST("Mobile_app_API/expenses.php")

    Call<Data_Array> add_expenseswithImageNew(
            @Query("companyid") String companyid,
            @Query("token") String token,
            @Query("type") String type,
            @Query("remarks") String remarks,
            @Query("employee") String employee,
            @Query("group_detail") String group_detail,
            @Query("expense_date") String expense_date,
            @Query("amount") String amount,
            @Query("super_company") String super_company,
            @Part MultipartBody.Part file,
            @Part("file") RequestBody fileName,
            @Part MultipartBody.Part file1,
            @Part("file1") RequestBody file1Name,
            @Part MultipartBody.Part file2,
            @Part("file2") RequestBody file2Name
    ); 
    
    
    /**
     * Reads expenses for the employee given by empid, with type choosing the listing operation on
     * expenses.php.
     */
    @GET("Mobile_app_API/expenses.php")
    Call<Data_Array> get_expenses(
            @Query("companyid") String companyid,

            @Query("token") String token,
            @Query("type") String type,
            @Query("empid") String empid,
            @Query("super_company") String super_company

    );

    /**
     * Adds a from and to range to the get_expenses request; the date format inside those strings
     * is whatever the caller supplies.
     */
    @GET("Mobile_app_API/expenses.php")
    Call<Data_Array> get_expensesbydate(
            @Query("companyid") String companyid,

            @Query("token") String token,
            @Query("type") String type,
            @Query("empid") String empid,
            @Query("from") String from,
            @Query("to") String to,
            @Query("super_company") String super_company
            );
    /**
     * Edits an existing expense named by expenses_id, with the same body layout as
     * add_expenseswithImage: one named file part plus a list of self-describing parts.
     */
    @Multipart
    @POST("Mobile_app_API/expenses.php")

    Call<Data_Array> update_expensewithImage(
            @Query("companyid") String companyid,
            @Query("token") String token,
            @Query("type") String type,
            @Query("expenses_id") String expenses_id,
            @Query("remarks") String remarks,
            @Query("employee") String employee,
            @Query("group_detail") String group_detail,
            @Query("expense_date") String expense_date,
            @Query("amount") String amount,
            @Part("file") RequestBody file,
            @Part List<MultipartBody.Part> images
    );
    /**
     * Edits an expense with up to three attachment slots, matching add_expenseswithImageNew plus
     * expenses_id; the same null-skipping and at-least-one-part rule holds.
     */
    @Multipart
    @POST("Mobile_app_API/expenses.php")

    Call<Data_Array> update_expensewithImageNew(
            @Query("companyid") String companyid,
            @Query("token") String token,
            @Query("type") String type,
            @Query("expenses_id") String expenses_id,
            @Query("remarks") String remarks,
            @Query("employee") String employee,
            @Query("group_detail") String group_detail,
            @Query("expense_date") String expense_date,
            @Query("amount") String amount,
            @Query("super_company") String super_company,
            @Part MultipartBody.Part file,
            @Part("file") RequestBody fileName,
            @Part MultipartBody.Part file1,
            @Part("file1") RequestBody file1Name,
            @Part MultipartBody.Part file2,
            @Part("file2") RequestBody file2Name
    );


    /**
     * Edits an expense without attachments through a plain GET, so every field including remarks
     * ends up in the URL; like add_expenses it sends no super_company.
     */
    @GET("Mobile_app_API/expenses.php")
    Call<Data_Array> update_expense(
            @Query("companyid") String companyid,
            @Query("token") String token,
            @Query("type") String type,
            @Query("expenses_id") String expenses_id,
            @Query("remarks") String remarks,
            @Query("employee") String employee,
            @Query("group_detail") String group_detail,
            @Query("expense_date") String expense_date,
            @Query("amount") String amount
    );
    /**
     * get_leave_list.php serves get_leave_list, leaveRequest and leaveAction, told apart by tag
     * and the extra parameters each sends.
     */
    @GET("Mobile_app_API/Attendance_App/get_leave_list.php")
    Call<Data_Array> get_leave_list(
            @Query("companyid") String companyid,
            @Query("tag") String tag,
            @Query("token") String token,
            @Query("member_id") String member_id,
            @Query("super_company") String super_company);
    /**
     * Puts token first, unlike get_leave_list, so positional callers must follow this order; from
     * and to bound the listing.
     */
    @GET("Mobile_app_API/Attendance_App/get_leave_list.php")
    Call<Data_Array> leaveRequest(
            @Query("token") String token,
            @Query("companyid") String companyid,
            @Query("member_id") String member_id,
            @Query("tag") String tag,
            @Query("from") String from,
            @Query("to") String to,
            @Query("super_company") String super_company
    );
    /**
     * Approves or rejects a leave entry named by ap_id; reject_reason is sent as given, and
     * passing null omits it from the URL, which suits approvals.
     */
    @GET("Mobile_app_API/Attendance_App/get_leave_list.php")
    Call<Data_Array> leaveAction(
            @Query("token") String token,
            @Query("companyid") String companyid,
            @Query("status") String status,
            @Query("ap_id") String ap_id,
            @Query("tag") String tag,
            @Query("super_company") String super_company,
            @Query("reject_reason") String reject_reason,
            @Query("action_by") String action_by
    );
    /**
     * Lists outside-duty entries for one member, with year and month sent as separate strings
     * rather than one date.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/outside_duty_list.php")
    Call<Data_Array> getDutyList(
            @Query("companyid") String companyid,
            @Query("token") String token,
            @Query("member_id") String member_id,
            @Query("year") String year,
            @Query("month") String month,
            @Query("super_company") String super_company
    );

    /**
     * getDuty and getDuties produce the same query names on the same path; they differ only in the
     * order callers pass token, companyid, member_id and tag.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_outside_duty.php")
    Call<Data_Array> getDuty(
            @Query("companyid") String companyid,
            @Query("tag") String tag,
            @Query("member_id") String member_id,
            @Query("token") String token,
            @Query("super_company") String super_company
    );
    /**
     * Same request as getDuty with the arguments reordered; the order here starts with token.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_outside_duty.php")
    Call<Data_Array> getDuties(
            @Query("token") String token,
            @Query("companyid") String companyid,
            @Query("member_id") String member_id,
            @Query("tag") String tag,
            @Query("super_company") String super_company
    );
    /**
     * Changes the status of the outside-duty entry named by id; there is no Headers annotation, so
     * no forced revalidation is requested.
     */
    @GET("Mobile_app_API/Attendance_App/get_outside_duty.php")
    Call<Data_Array> dutyAction(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("status")String status,
            @Query("id")String id,
            @Query("tag")String tag,
            @Query("super_company") String super_company
    );
    /**
     * Fetches pending attendance requests; no token is sent, only company, member, tag and
     * super_company.
     */
    @GET("Mobile_app_API/Attendance_App/attendance_approval.php")
    Call<Data_Array> Get_attendance_request(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("tag")String tag,
            @Query("super_company") String super_company
            );
    /**
     * Applies a status and remark to the attendance request named by pa_id; member_type is
     * forwarded so the server can tell which kind of member acted.
     */
    @GET("Mobile_app_API/Attendance_App/attendance_approval.php")
    Call<Data_Array> change_attendance_request(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("tag")String tag,
            @Query("status")String status,
            @Query("remark")String remark,
            @Query("pa_id")String pa_id,
            @Query("member_type")String member_type,
            @Query("super_company") String super_company
    );
    /**
     * The Java parameter packagename is sent under the query name package, since package is a
     * reserved word in Java and cannot name the parameter.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/update.php")
    Call<Data_Array> Update(
            @Query("package") String packagename,
            @Query("super_company") String super_company
            );
    /**
     * getStateList and getCityList share this path; the tag picks the list and the city request
     * adds state_id.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/get_state_city_list.php")
    Call<Data_Array> getStateList(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("super_company") String super_company,
            @Query("tag") String tag);

    /**
     * Cities are requested for one state_id, which callers take from a getStateList result.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/get_state_city_list.php")
    Call<Data_Array> getCityList(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("super_company") String super_company,
            @Query("tag") String tag,
            @Query("state_id")String state_id);
    /**
     * task_master.php serves the task calls below, told apart by tag; this one filters employees
     * by desig_id.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/task_master.php")
    Call<Data_Array> getEmployees(
            @Query("companyid")String companyid,
            @Query("token")String token,
            @Query("tag")String tag,
            @Query("desig_id")String desig_id,
            @Query("super_company") String super_company

    );
    /**
     * Creates a task from the caller-built task_data string, which travels URL-encoded in the
     * query string; no Headers annotation is applied.
     */
    @GET("Mobile_app_API/Attendance_App/task_master.php")
    Call<Data_Array> createTask(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("tag")String tag,
            @Query("task_data")String task_data,
            @Query("super_company") String super_company

    );
    /**
     * Lists tasks for a member; from is a plain query value whose meaning the server decides by
     * tag.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/task_master.php")
    Call<Data_Array> getTask(
            @Query("companyid")String companyid,
            @Query("tag")String tag,
            @Query("from")String from,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("super_company") String super_company

    );
    /**
     * Sends note content as the data query value; no member_id is included, so whatever links the
     * note to a task must be inside data.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/task_master.php")
    Call<Data_Array> addNotes(
            @Query("companyid")String companyid,
            @Query("tag")String tag,
            @Query("token")String token,
            @Query("data")String data,
            @Query("super_company") String super_company

    );
    /**
     * Reads the notes of the task given by task_id.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/task_master.php")
    Call<Data_Array> getNotes(
            @Query("companyid")String companyid,
            @Query("tag")String tag,
            @Query("task_id")String task_id,
            @Query("token")String token,
            @Query("super_company") String super_company

    );

    /**
     * taskPriority and taskStatus share the same six-parameter shape and differ only in sending
     * priority versus status for the given task_id.
     */
    @GET("Mobile_app_API/Attendance_App/task_master.php")
    Call<Data_Array> taskPriority(
            @Query("companyid")String companyid,
            @Query("tag")String tag,
            @Query("token")String token,
            @Query("priority")String priority,
            @Query("task_id")String task_id,
            @Query("super_company") String super_company

    );
    /**
     * Note the lowercase name: this sends a status for a task_id on task_master.php, while
     * TaskStatus above targets index.php with t_id.
     */
    @GET("Mobile_app_API/Attendance_App/task_master.php")
    Call<Data_Array> taskStatus(
            @Query("companyid")String companyid,
            @Query("tag")String tag,
            @Query("token")String token,
            @Query("status")String status,
            @Query("task_id")String task_id,
            @Query("super_company") String super_company

    );
    /**
     * Fetches task data for a member using only the session values and the tag.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/task_master.php")
    Call<Data_Array> taskData(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("tag")String tag,
            @Query("super_company") String super_company
    );
    /**
     * The page value lets callers request the sales list one page at a time; the server decides
     * the page size.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_sales.php")
    Call<Data_Array> getSales(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("page")String page,
            @Query("super_company") String super_company
    );
    /**
     * Fetches one sale by sales_id; the tag selects which part of its details the server returns.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_sales_info.php")
    Call<Data_Array> getSalesInfo(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("sales_id")String sales_id,
            @Query("tag")String tag,
            @Query("super_company") String super_company
    );
    /**
     * getAttendance and getAttendance2 build identical requests for the same arguments, including
     * the path, query names and headers.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_month_attendance.php")
    Call<Data_Array> getAttendance(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("month")String month,
            @Query("super_company") String super_company
    );
    /**
     * Same request as getAttendance; keeping two names lets callers handle the replies in separate
     * code paths.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_month_attendance.php")
    Call<Data_Array> getAttendance2(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("month")String month,
            @Query("super_company") String super_company
    );

    /**
     * Takes no companyid, only token and super_company, so it can run before a company has been
     * chosen.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/get_company.php")
    Call<Data_Array> get_Company(
            @Query("token")String token,
            @Query("super_company") String super_company
    );
    /**
     * insurance_detail.php serves insuranceData and the four-string updateInsurance overload; this
     * one also sends page for paged listing and data for the payload.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/insurance_detail.php")
    Call<Data_Array> insuranceData(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("tag")String tag,
            @Query("page")String page,
            @Query("data")String data,
            @Query("super_company") String super_company
    );

    /**
     * Sends only token, tag and super_company; no companyid is included.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_ledger_details.php")
    Call<Data_Array> getLedger(
            @Query("token")String token,
            @Query("tag")String tag,
            @Query("super_company") String super_company
    );
    /**
     * get_chalan.php hosts getChalans and approveChalan; the listing sends no tag and the approval
     * sends tag plus sales_id.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_chalan.php")
    Call<Data_Array> getChalans(
            @Query("companyid")String companyid,
            @Query("token")String token,
            @Query("super_company") String super_company
    );

    /**
     * Paged counterpart for cleared challans, using the same page mechanism as getSales.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_clear_chalan.php")
    Call<Data_Array> getClearChalan(
            @Query("companyid")String companyid,
            @Query("token")String token,
            @Query("page")String page,
            @Query("super_company") String super_company
    );


    /**
     * Checks the status of the sale given by sales_id.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/check_status.php")
    Call<Data_Array> checkStatus(
            @Query("companyid")String companyid,
            @Query("token")String token,
            @Query("sales_id")String sales_id,
            @Query("super_company") String super_company
    );

    /**
     * Vehicle lookup where m_id and v_id are forwarded as named; a null value for either is
     * dropped from the URL.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/get_yard_vehicle.php")
    Call<Data_Array> getVehicleDta(
            @Query("companyid")String companyid,
            @Query("token")String token,
            @Query("tag")String tag,
            @Query("m_id")String m_id,
            @Query("v_id")String v_id,
            @Query("super_company") String super_company
    );

    /**
     * get_account_approval.php serves get_account_approval and approveAccount, which adds sales_id
     * to name the sale being approved.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_account_approval.php")
    Call<Data_Array> get_account_approval(
            @Query("companyid")String companyid,
            @Query("token")String token,
            @Query("tag")String tag,
            @Query("member_id")String member_id,
            @Query("super_company") String super_company
    );

    /**
     * Approves the challan of the sale given by sales_id on the same path as getChalans.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_chalan.php")
    Call<Data_Array> approveChalan(
            @Query("companyid")String companyid,
            @Query("token")String token,
            @Query("tag")String tag,
            @Query("sales_id") String sales_id,
            @Query("super_company") String super_company
    );
    /**
     * Approves account entries for one sales_id, acting as member_id.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_account_approval.php")
    Call<Data_Array> approveAccount(
            @Query("companyid")String companyid,
            @Query("token")String token,
            @Query("tag")String tag,
            @Query("member_id")String member_id,
            @Query("sales_id")String sales_id,
            @Query("super_company") String super_company
    );
    /**
     * Paged finance list for a member, using the page parameter like getSales.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_finance_list.php")
    Call<Data_Array> financeList(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("page")String page,
            @Query("super_company") String super_company
    );

    /**
     * update_sales.php serves several edit calls told apart by tag and by which data parameter is
     * sent; this one sends finance_data.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/update_sales.php")
    Call<Data_Array> financeUpdate(
            @Query("companyid")String companyid,
            @Query("tag")String tag,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("sales_id")String sales_id,
            @Query("finance_data")String finance_data,
            @Query("super_company") String super_company
    );
    /**
     * Records a DO number and DO date for a sale on update_finance.php; both are plain strings
     * whose format the caller sets.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/update_finance.php")
    Call<Data_Array> updateFinance(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("sales_id")String sales_id,
            @Query("do_number")String do_number,
            @Query("do_date")String do_date,
            @Query("super_company") String super_company
    );
    /**
     * updateInsurance is overloaded: this variant targets insurance_detail.php with a data value
     * and no sales_id, so Java picks it by the argument count of six.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/insurance_detail.php")
    Call<Data_Array> updateInsurance(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("tag")String tag,
            @Query("data")String data,
            @Query("super_company") String super_company
    );
    /**
     * This updateInsurance overload targets update_sales.php with sales_id and insurance_data; its
     * seven parameters keep it distinct from the six-parameter overload.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/update_sales.php")
    Call<Data_Array> updateInsurance(
            @Query("companyid")String companyid,
            @Query("tag")String tag,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("sales_id")String sales_id,
            @Query("insurance_data")String insurance_data,
            @Query("super_company") String super_company
    );
    /**
     * Fetches the KYC list using only token and company values.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_kyc_list.php")
    Call<Data_Array> getKYC(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("super_company") String super_company
    );

    /**
     * Fetches the salary months available for a member, used to fill a month filter.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_salary_list.php")
    Call<Data_Array> getMonthFilter(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("super_company") String super_company
    );

    /**
     * Edits the price and extra data of the sale given by sales_id through update_sales.php.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/update_sales.php")
    Call<Data_Array> updateVehicle(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("tag")String tag,
            @Query("sales_id")String sales_id,
            @Query("price_data")String price_data,
            @Query("extra_data")String extra_data,
            @Query("super_company") String super_company
    );

    /**
     * Starts a sale in one multipart POST: the customer, KYC, price and extra strings go in the
     * URL while images form the body. size is sent separately as a string, and an empty images
     * list leaves the body without parts, which OkHttp rejects.
     */
    @Multipart
    @POST("Mobile_app_API/Attendance_App/sales_process.php")
    Call<Data_Array> saveVehicle(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("tag")String tag,
            @Query("customer_data")String customer_data,
            @Query("kyc_data")String kyc_data,
            @Query("price_data")String price_data,
            @Query("size")String size,
            @Part List<MultipartBody.Part> images,
            @Query("extra_data")String extra_data,
            @Query("super_company") String super_company
    );

    /**
     * Saves only the customer stage of a sale through a GET on sales_process.php, without images.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/sales_process.php")
    Call<Data_Array> saveCustomer(
            @Query("companyid")String companyid,
            @Query("tag")String tag,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("customer_data")String customer_data,
            @Query("super_company") String super_company
    );
    /**
     * Saves customer and KYC stages with attached images; like saveVehicle it needs at least one
     * image part for the multipart body to build.
     */
    @Multipart
    @POST("Mobile_app_API/Attendance_App/sales_process.php")
    Call<Data_Array> saveKyc(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("tag")String tag,
            @Query("customer_data")String customer_data,
            @Query("kyc_data")String kyc_data,
            @Query("size")String size,
            @Part List<MultipartBody.Part> images,
            @Query("super_company") String super_company
    );

    /**
     * Extends saveVehicle with payment_data, financeAmt and remarks, sending every stage gathered
     * so far together with the images.
     */
    @Multipart
    @POST("Mobile_app_API/Attendance_App/sales_process.php")
    Call<Data_Array> savePayment(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("tag")String tag,
            @Query("customer_data")String customer_data,
            @Query("kyc_data")String kyc_data,
            @Query("price_data")String price_data,
            @Query("payment_data")String payment_data,
            @Query("size")String size,
            @Part List<MultipartBody.Part> images,
            @Query("extra_data")String extra_data,
            @Query("financeAmt")String financeAmt,
            @Query("remarks")String remarks,
            @Query("super_company") String super_company
    );

    /**
     * Extends savePayment with finance_data and drops financeAmt, so the amount must be carried
     * inside the data strings.
     */
    @Multipart
    @POST("Mobile_app_API/Attendance_App/sales_process.php")
    Call<Data_Array> saveFinance(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("tag")String tag,
            @Query("customer_data")String customer_data,
            @Query("kyc_data")String kyc_data,
            @Query("price_data")String price_data,
            @Query("payment_data")String payment_data,
            @Query("size")String size,
            @Part List<MultipartBody.Part> images,
            @Query("extra_data")String extra_data,
            @Query("remarks")String remarks,
            @Query("finance_data")String finance_data,
            @Query("super_company") String super_company
    );

    /**
     * Adds insurance_data on top of saveFinance; the images list follows the same one-part-minimum
     * rule.
     */
    @Multipart
    @POST("Mobile_app_API/Attendance_App/sales_process.php")
    Call<Data_Array> saveInsurance(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("tag")String tag,
            @Query("customer_data")String customer_data,
            @Query("kyc_data")String kyc_data,
            @Query("price_data")String price_data,
            @Query("payment_data")String payment_data,
            @Query("size")String size,
            @Part List<MultipartBody.Part> images,
            @Query("extra_data")String extra_data,
            @Query("remarks")String remarks,
            @Query("finance_data")String finance_data,
            @Query("insurance_data")String insurance_data,
            @Query("super_company") String super_company
    );

    /**
     * Edits the customer details of an existing sale by sales_id.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/update_sales.php")
    Call<Data_Array> updateCustomer(
            @Query("companyid")String companyid,
            @Query("tag")String tag,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("sales_id")String sales_id,
            @Query("customer_data")String customer_data,
            @Query("super_company") String super_company
    );
    /**
     * Edits the KYC stage with images; tag and sales_id come after the images argument in the
     * signature, which positional callers must follow.
     */
    @Multipart
    @POST("Mobile_app_API/Attendance_App/update_sales.php")
    Call<Data_Array> updateKyc(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,

            @Query("kyc_data")String kyc_data,
            @Query("size")String size,
            @Part List<MultipartBody.Part> images,
            @Query("tag")String tag,
            @Query("sales_id")String sales_id,
            @Query("super_company") String super_company
    );
    /**
     * Edits the payment stage of an existing sale through a plain GET.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/update_sales.php")
    Call<Data_Array> updatePayment(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("tag")String tag,
            @Query("sales_id")String sales_id,
            @Query("payment_data")String payment_data,
            @Query("super_company") String super_company
    );
    /**
     * Edits the RTO stage of an existing sale by sales_id.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/update_sales.php")
    Call<Data_Array> updateRTO(
            @Query("companyid")String companyid,
            @Query("tag")String tag,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("sales_id")String sales_id,
            @Query("rto_data")String rto_data,
            @Query("super_company") String super_company
    );
    /**
     * This saveRTO overload sends only rto_data through a GET with the two static headers; Java
     * chooses it over the multipart overload by its six String arguments.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/sales_process.php")
    Call<Data_Array> saveRTO(
            @Query("companyid")String companyid,
            @Query("tag")String tag,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("rto_data")String rto_data,
            @Query("super_company") String super_company
    );
    /**
     * This saveRTO overload resends every stage plus rto_data and the images as a multipart POST;
     * its fifteen parameters, including the List, distinguish it from the six-parameter GET.
     */
    @Multipart
    @POST("Mobile_app_API/Attendance_App/sales_process.php")
    Call<Data_Array> saveRTO(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("tag")String tag,
            @Query("customer_data")String customer_data,
            @Query("kyc_data")String kyc_data,
            @Query("price_data")String price_data,
            @Query("payment_data")String payment_data,
            @Query("size")String size,
            @Part List<MultipartBody.Part> images,
            @Query("extra_data")String extra_data,
            @Query("remarks")String remarks,
            @Query("finance_data")String finance_data,
            @Query("rto_data")String rto_data,
            @Query("super_company") String super_company
    );

    /**
     * Submits a full sale to sales_entry.php in one request, carrying every stage's data string
     * together with the images; it has no tag, since the path alone names the operation.
     */
    @Multipart
    @POST("Mobile_app_API/Attendance_App/sales_entry.php")
    Call<Data_Array> saleEntry(
            @Query("token")String token,
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("customer_data")String customer_data,
            @Query("kyc_data")String kyc_data,
            @Query("price_data")String price_data,
            @Query("payment_data")String payment_data,
            @Query("size")String size,
            @Part List<MultipartBody.Part> images,
            @Query("finance_data")String finance_data,
            @Query("insurance_data")String insurance_data,
            @Query("rto_data")String rto_data,
            @Query("extra_data")String extra_data,
            @Query("remarks")String remarks,
            @Query("super_company") String super_company
    );

    /**
     * Uploads a photo for a member: the unnamed part must carry its own headers, and filename is
     * sent separately in the query. A null imageupload leaves the body with no parts, which OkHttp
     * rejects.
     */
    @Multipart
    @POST("Mobile_app_API/Attendance_App/update_photo.php")
    Call<Data_Array> updatePhoto(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Part MultipartBody.Part imageupload,
            @Query("filename")String filename,
            @Query("super_company") String super_company
    );
    /**
     * get_sales_approval.php serves get_sales_approval and approveSale; the listing sends no tag.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_sales_approval.php")
    Call<Data_Array> get_sales_approval(
            @Query("companyid")String companyid,
            @Query("token")String token,
            @Query("super_company") String super_company
    );
    /**
     * approveCheck carries the decision for the sale given by sales_id, with tag selecting the
     * approval action.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/get_sales_approval.php")
    Call<Data_Array> approveSale(
            @Query("companyid")String companyid,
            @Query("token")String token,
            @Query("tag")String tag,
            @Query("approveCheck")String approveCheck,
            @Query("sales_id")String sales_id,
            @Query("super_company") String super_company
    );
    /**
     * Fetches circulars for the dates string, sending no token and no Headers annotation.
     */
    @GET("Mobile_app_API/Attendance_App/circular.php")
    Call<Data_Array> get_circular(
            @Query("companyid")String companyid,
            @Query("dates")String dates,
            @Query("super_company") String super_company
    );

    /**
     * Applies for outside duty with address and reason as query values, so both appear URL-encoded
     * in the request URL.
     */
    @Headers({"Cache-Control: max-age=0","User-Agent: My-App-Name"})
    @GET("Mobile_app_API/Attendance_App/emp_outside_duty.php")
    Call<Data_Array> EMP_Apply_Duty(
            @Query("companyid")String companyid,
            @Query("member_id")String member_id,
            @Query("token")String token,
            @Query("address")String address,
            @Query("reason")String reason,
            @Query("super_company") String super_company
    );

}
