/*
 * Holds one decoded server reply for Gson and is shared by many endpoints. Each field is filled
 * only when the JSON carries its key, so a reply from one call leaves most fields null. Scalar
 * values, counts and flags included, are kept as Strings, and repeated records arrive as lists of
 * Data_Model. AttendanceApprovalFragment, for one, checks success and then reads data.
 */
package com.dornenix.ralas.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data_Array {


    /**
     * Counts such as total_days or present_days stay as text: Gson writes a JSON number like 22
     * into a String field as "22", and a caller needing arithmetic must parse it, which fails on
     * null or non-numeric text.
     */
    @SerializedName("current_date")
    @Expose
    private String current_date;
    @SerializedName("att_status")
    @Expose
    private String att_status;
    @SerializedName("month_txt")
    @Expose
    private String month_txt;
    @SerializedName("month_year")
    @Expose
    private String month_year;
    @SerializedName("half_day")
    @Expose
    private String half_day;
    @SerializedName("exception")
    @Expose
    private String exception;
    @SerializedName("outside")
    @Expose
    private String outside;
    @SerializedName("total_days")
    @Expose
    private String total_days;
    @SerializedName("present_days")
    @Expose
    private String present_days;
    @SerializedName("off_day")
    @Expose
    private String off_day;
    @SerializedName("sales_id")
    @Expose
    private String sales_id;
    @SerializedName("total_amt")
    @Expose
    private String total_amt;
    @SerializedName("absent")
    @Expose
    private String absent;
    @SerializedName("holidays")
    @Expose
    private String holidays;
    @SerializedName("leave")
    @Expose
    private String leave;
    /**
     * Identifier fields are opaque strings and are never checked or converted here.
     */
    @SerializedName("task_id")
    @Expose
    private String task_id;
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * List fields are null, not empty, when the key is absent from the reply, so test for null
     * before iterating; a JSON array of objects becomes an ArrayList of Data_Model in array order.
     */
    @SerializedName("event")
    @Expose
    private ArrayList<Data_Model> event;
    /**
     * data1 and data2 are separate lists under their own keys; filling one has no effect on the
     * other or on data.
     */
    @SerializedName("data1")
    @Expose
    private ArrayList<Data_Model> data1;

    @SerializedName("autopunch")
    @Expose
    private String autopunch;
    /**
     * birthday_data, anniversary_data and work_anniversary_data each map to their own key, and
     * Gson leaves any of them null when the reply omits it.
     */
    @SerializedName("birthday_data")
    @Expose
    private ArrayList<Data_Model> birthday_data;
    @SerializedName("anniversary_data")
    @Expose
    private ArrayList<Data_Model> anniversary_data;
    @SerializedName("work_anniversary_data")
    @Expose
    private ArrayList<Data_Model> work_anniversary_data;
    @SerializedName("data2")
    @Expose
    private ArrayList<Data_Model> data2;
    @SerializedName("under_emp")
    @Expose
    private String under_emp;
    @SerializedName("data_leave_type")
    @Expose
    private ArrayList<Data_Model> data_leave_type;
    @SerializedName("success_leave_type")
    @Expose
    private String success_leave_type;
    /**
     * success2 and success_leave_type are stored apart from success, and nothing here ties them
     * together.
     */
    @SerializedName("success2")
    @Expose
    private String success2;
    /**
     * msg holds whatever text the server sends; nothing in this class links it to success.
     */
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * AttendanceApprovalFragment accepts a reply only when this equals "TRUE" exactly; "true" or a
     * missing key (null) does not pass.
     */
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("data")
    @Expose
    private ArrayList<Data_Model> data;
    /**
     * result is filled from the "result" key and data from "data"; a reply using one leaves the
     * other null, so the caller must read the key that endpoint sends.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<Data_Model> result;

    /**
     * Accessors store and return references as given: getData() and the other list getters hand
     * back the live ArrayList, so a caller adding or removing items changes this response object.
     */
    public String getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(String total_amt) {
        this.total_amt = total_amt;
    }

    public ArrayList<Data_Model> getEvent() {
        return event;
    }

    public void setEvent(ArrayList<Data_Model> event) {
        this.event = event;
    }

    public ArrayList<Data_Model> getBirthday_data() {
        return birthday_data;
    }

    public void setBirthday_data(ArrayList<Data_Model> birthday_data) {
        this.birthday_data = birthday_data;
    }

    public ArrayList<Data_Model> getAnniversary_data() {
        return anniversary_data;
    }

    public void setAnniversary_data(ArrayList<Data_Model> anniversary_data) {
        this.anniversary_data = anniversary_data;
    }

    public ArrayList<Data_Model> getWork_anniversary_data() {
        return work_anniversary_data;
    }

    public void setWork_anniversary_data(ArrayList<Data_Model> work_anniversary_data) {
        this.work_anniversary_data = work_anniversary_data;
    }

    public String getSales_id() {
        return sales_id;
    }

    public void setSales_id(String sales_id) {
        this.sales_id = sales_id;
    }

    public String getCurrent_date() {
        return current_date;
    }

    public void setCurrent_date(String current_date) {
        this.current_date = current_date;
    }

    public ArrayList<Data_Model> getData1() {
        return data1;
    }

    public void setData1(ArrayList<Data_Model> data1) {
        this.data1 = data1;
    }

    public String getAtt_status() {
        return att_status;
    }

    public void setAtt_status(String att_status) {
        this.att_status = att_status;
    }

    public String getMonth_txt() {
        return month_txt;
    }

    public void setMonth_txt(String month_txt) {
        this.month_txt = month_txt;
    }

    public String getMonth_year() {
        return month_year;
    }

    public void setMonth_year(String month_year) {
        this.month_year = month_year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Fields declared below their accessors work the same; neither Java nor Gson depends on where
     * a field sits in the class.
     */
    @SerializedName("month")
    @Expose
    private String month;
    @SerializedName("year")
    @Expose
    private String year;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getHalf_day() {
        return half_day;
    }

    public void setHalf_day(String half_day) {
        this.half_day = half_day;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getOutside() {
        return outside;
    }

    public void setOutside(String outside) {
        this.outside = outside;
    }

    public String getTotal_days() {
        return total_days;
    }

    public void setTotal_days(String total_days) {
        this.total_days = total_days;
    }

    public String getPresent_days() {
        return present_days;
    }

    public void setPresent_days(String present_days) {
        this.present_days = present_days;
    }

    public String getOff_day() {
        return off_day;
    }

    public void setOff_day(String off_day) {
        this.off_day = off_day;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getHolidays() {
        return holidays;
    }

    public void setHolidays(String holidays) {
        this.holidays = holidays;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAutopunch() {
        return autopunch;
    }

    public void setAutopunch(String autopunch) {
        this.autopunch = autopunch;
    }

    public ArrayList<Data_Model> getData2() {
        return data2;
    }

    public void setData2(ArrayList<Data_Model> data2) {
        this.data2 = data2;
    }

    public String getUnder_emp() {
        return under_emp;
    }

    public void setUnder_emp(String under_emp) {
        this.under_emp = under_emp;
    }

    public ArrayList<Data_Model> getData_leave_type() {
        return data_leave_type;
    }

    public void setData_leave_type(ArrayList<Data_Model> data_leave_type) {
        this.data_leave_type = data_leave_type;
    }

    public String getSuccess_leave_type() {
        return success_leave_type;
    }

    public void setSuccess_leave_type(String success_leave_type) {
        this.success_leave_type = success_leave_type;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getSuccess2() {
        return success2;
    }

    public void setSuccess2(String success2) {
        this.success2 = success2;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<Data_Model> getData() {
        return data;
    }

    public void setData(ArrayList<Data_Model> data) {
        this.data = data;
    }

    public ArrayList<Data_Model> getResult() {
        return result;
    }

    public void setResult(ArrayList<Data_Model> result) {
        this.result = result;
    }


    /**
     * version maps the "version" key and, like every other scalar field here, is null when absent
     * and never checked.
     */
    @SerializedName("version")
    @Expose
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
