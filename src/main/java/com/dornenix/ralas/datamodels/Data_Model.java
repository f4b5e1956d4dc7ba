/*
 * Holds one record parsed by Gson from JSON: each private field is filled from the key named in
 * its @SerializedName, and the getters and setters read or change the parsed values afterwards.
 * Every field is a String except data2 and last_data, which hold lists of this same class, so a
 * record can carry nested records. A key that a response does not contain leaves its field null,
 * so code reading any field must allow for null.
 */
package com.dornenix.ralas.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson creates the object and assigns the private fields by reflection, so a field needs no setter
 * to be filled; the setters serve only code that changes a record after parsing.
 */
public class Data_Model {

    @SerializedName("is_finance")
    @Expose
    private String is_finance;
    /**
     * Kept as text, so a value with leading zeros, or with more digits than a long can hold,
     * arrives unchanged.
     */
    @SerializedName("aadhar_no")
    @Expose
    private String aadhar_no;
    @SerializedName("ac_approval")
    @Expose
    private String ac_approval;
    @SerializedName("accountant")
    @Expose
    private String accountant;
    @SerializedName("action_by")
    @Expose
    private String action_by;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Amounts are strings, so arithmetic needs parsing: Double.parseDouble("1250.50") gives
     * 1250.5, while parseDouble throws NullPointerException when the key was absent and
     * NumberFormatException on an empty string.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("ap_id")
    @Expose
    private String ap_id;
    @SerializedName("applied_on")
    @Expose
    private String applied_on;
    /**
     * applied_on and apply_date are distinct keys with distinct getters, and neither has a setter.
     */
    @SerializedName("apply_date")
    @Expose
    private String apply_date;
    /**
     * When the server sends a bare JSON number for a String field, Gson stores its literal text,
     * so 500 arrives as "500" and 500.0 as "500.0"; compared as strings, these two differ.
     */
    @SerializedName("approval_amt")
    @Expose
    private String approval_amt;
    @SerializedName("approved_date")
    @Expose
    private String approved_date;
    @SerializedName("approved_name")
    @Expose
    private String approved_name;
    @SerializedName("ass_amt")
    @Expose
    private String ass_amt;
    @SerializedName("assign_by")
    @Expose
    private String assign_by;
    /**
     * Counts are text as well: Integer.parseInt("3") gives 3, but Integer.parseInt("2.5") throws
     * NumberFormatException, so a count that may carry a fraction needs Double.parseDouble
     * instead.
     */
    @SerializedName("atnd_count")
    @Expose
    private String atnd_count;
    /**
     * Dates are kept in whatever format the server sends; nothing here parses or checks them, and
     * sorting on the raw string orders by characters, which matches date order only for a
     * fixed-width, year-first format.
     */
    @SerializedName("attendance_date")
    @Expose
    private String attendance_date;
    @SerializedName("balance_leave")
    @Expose
    private String balance_leave;
    @SerializedName("chassis_no")
    @Expose
    private String chassis_no;
    @SerializedName("city_name")
    @Expose
    private String city_name;
    /**
     * cityid and city_name are filled from separate keys, so a response may carry either one, both
     * or neither.
     */
    @SerializedName("cityid")
    @Expose
    private String cityid;
    @SerializedName("company_name")
    @Expose
    private String company_name;
    /**
     * Ids are strings too; compare them with equals, because == compares references, and two equal
     * ids from separate responses need not be the same String object.
     */
    @SerializedName("companyid")
    @Expose
    private String companyid;
    @SerializedName("create_date")
    @Expose
    private String create_date;
    @SerializedName("customer_name")
    @Expose
    private String customer_name;
    /**
     * A nested list of this same class; Gson builds the ArrayList and each element. An absent key
     * leaves it null and an empty JSON array gives an empty list, so check both before reading
     * element 0.
     */
    @SerializedName("data2")
    @Expose
    private ArrayList<Data_Model> data2;
    @SerializedName("date_of_aniv")
    @Expose
    private String date_of_aniv;
    @SerializedName("date_of_birth")
    @Expose
    private String date_of_birth;
    @SerializedName("day")
    @Expose
    private String day;
    /**
     * desc and description are two separate keys; a response that sends one leaves the other null,
     * and neither getter falls back to the other.
     */
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("desg_id")
    @Expose
    private String desg_id;
    @SerializedName("desg_name")
    @Expose
    private String desg_name;
    @SerializedName("dms_invoice")
    @Expose
    private String dms_invoice;
    @SerializedName("do_date")
    @Expose
    private String do_date;
    @SerializedName("do_number")
    @Expose
    private String do_number;
    @SerializedName("doc")
    @Expose
    private String doc;
    @SerializedName("docName")
    @Expose
    private String docName;
    @SerializedName("due_date")
    @Expose
    private String due_date;
    @SerializedName("early_go")
    @Expose
    private String early_go;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("emi")
    @Expose
    private String emi;
    @SerializedName("emp_code")
    @Expose
    private String emp_code;
    @SerializedName("employee_name")
    @Expose
    private String employee_name;
    @SerializedName("expense_date")
    @Expose
    private String expense_date;
    @SerializedName("expiry_date")
    @Expose
    private String expiry_date;
    /**
     * file, file1 and file2 map three separate keys, each read through its own getter.
     */
    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("file1")
    @Expose
    private String file1;
    @SerializedName("file2")
    @Expose
    private String file2;
    @SerializedName("filename")
    @Expose
    private String filename;
    @SerializedName("finance")
    @Expose
    private String finance;
    /**
     * from_date and fromdate differ only by the underscore, but they are separate keys read by
     * getFrom_date and getFromdate; reading the wrong one yields null.
     */
    @SerializedName("from_date")
    @Expose
    private String from_date;
    @SerializedName("fromdate")
    @Expose
    private String fromdate;
    @SerializedName("gate_id")
    @Expose
    private String gate_id;
    /**
     * Gate dates and times arrive in separate fields, so combining them needs both gatein_dt and
     * gatein_tm to be present.
     */
    @SerializedName("gatein_dt")
    @Expose
    private String gatein_dt;
    @SerializedName("gatein_tm")
    @Expose
    private String gatein_tm;
    @SerializedName("gateout_dt")
    @Expose
    private String gateout_dt;
    @SerializedName("gateout_status")
    @Expose
    private String gateout_status;
    @SerializedName("gateout_tm")
    @Expose
    private String gateout_tm;
    @SerializedName("group_details_name")
    @Expose
    private String group_details_name;
    /**
     * gst_no and pan_no are stored as sent; nothing here checks their length or characters.
     */
    @SerializedName("gst_no")
    @Expose
    private String gst_no;
    /**
     * A JSON true or false sent for a String field such as half_day arrives as the text "true" or
     * "false", so it is compared as a string, not as a boolean.
     */
    @SerializedName("half_day")
    @Expose
    private String half_day;
    @SerializedName("head_name")
    @Expose
    private String head_name;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("holiday_name")
    @Expose
    private String holiday_name;
    @SerializedName("hr_status")
    @Expose
    private String hr_status;
    /**
     * setId replaces the parsed id in this object's field only.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * image and img are separate keys; only img has a setter.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("img")
    @Expose
    private String img;
    /**
     * in and out are legal Java field names and map the keys in and out; they are separate from
     * in_time and out_time.
     */
    @SerializedName("in")
    @Expose
    private String in;
    @SerializedName("in_time")
    @Expose
    private String in_time;
    @SerializedName("ins_id")
    @Expose
    private String ins_id;
    @SerializedName("is_mand")
    @Expose
    private String is_mand;
    @SerializedName("is_paid")
    @Expose
    private String is_paid;
    /**
     * isFrom is a String although it is named like a boolean; getIsFrom returns text, or null when
     * the key is absent.
     */
    @SerializedName("isFrom")
    @Expose
    private String isFrom;
    @SerializedName("kycId")
    @Expose
    private String kycId;
    /**
     * A second nested list of this class under its own key; like data2, it is null when absent.
     */
    @SerializedName("last_data")
    @Expose
    private ArrayList<Data_Model> last_data;
    @SerializedName("late_come")
    @Expose
    private String late_come;
    /**
     * Coordinates are text: Double.parseDouble("22.57") gives 22.57, and an absent key leaves
     * null, which must be checked before parsing.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("leave_count")
    @Expose
    private String leave_count;
    @SerializedName("leave_id")
    @Expose
    private String leave_id;
    @SerializedName("leave_name")
    @Expose
    private String leave_name;
    @SerializedName("leave_reason")
    @Expose
    private String leave_reason;
    @SerializedName("leave_type")
    @Expose
    private String leave_type;
    /**
     * ledger_group uses snake case and ledgerId camel case; each key must match exactly as written
     * in its annotation.
     */
    @SerializedName("ledger_group")
    @Expose
    private String ledger_group;
    @SerializedName("ledgerId")
    @Expose
    private String ledgerId;
    /**
     * The key is lName with a capital N; a response sending lname or LName leaves this null,
     * because keys match case-sensitively.
     */
    @SerializedName("lName")
    @Expose
    private String lName;
    @SerializedName("login_type")
    @Expose
    private String login_type;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("m_id")
    @Expose
    private String m_id;
    @SerializedName("machine_id")
    @Expose
    private String machine_id;
    /**
     * memberid and m_id are separate keys; each getter returns only its own field.
     */
    @SerializedName("memberid")
    @Expose
    private String memberid;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("model_group")
    @Expose
    private String model_group;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * no_of_child and no_of_year are counts held as text and can be set; a setter accepts any
     * string, so an empty one later fails Integer.parseInt with NumberFormatException.
     */
    @SerializedName("no_of_child")
    @Expose
    private String no_of_child;
    @SerializedName("no_of_year")
    @Expose
    private String no_of_year;
    @SerializedName("noofdays")
    @Expose
    private String noofdays;
    @SerializedName("not_calculate")
    @Expose
    private String not_calculate;
    @SerializedName("out")
    @Expose
    private String out;
    @SerializedName("out_time")
    @Expose
    private String out_time;
    /**
     * outside_remark is another remark-like key, read only through getOutside_remark.
     */
    @SerializedName("outside_remark")
    @Expose
    private String outside_remark;
    @SerializedName("overdue")
    @Expose
    private String overdue;
    @SerializedName("own_party")
    @Expose
    private String own_party;
    @SerializedName("paid_amt")
    @Expose
    private String paid_amt;
    @SerializedName("paid_status")
    @Expose
    private String paid_status;
    @SerializedName("pan_no")
    @Expose
    private String pan_no;
    @SerializedName("payfrom")
    @Expose
    private String payfrom;
    @SerializedName("payto")
    @Expose
    private String payto;
    @SerializedName("pending_attendance_id")
    @Expose
    private String pending_attendance_id;
    /**
     * policy_no is text, so any separators or letters in the value are kept as sent.
     */
    @SerializedName("policy_no")
    @Expose
    private String policy_no;
    @SerializedName("print_chalan")
    @Expose
    private String print_chalan;
    @SerializedName("print_detail")
    @Expose
    private String print_detail;
    /**
     * priority is text, so ordering records by it compares characters: "10" sorts before "9"
     * unless the values are parsed first.
     */
    @SerializedName("priority")
    @Expose
    private String priority;
    @SerializedName("processing_fee")
    @Expose
    private String processing_fee;
    @SerializedName("profession")
    @Expose
    private String profession;
    @SerializedName("punch")
    @Expose
    private String punch;
    @SerializedName("purpose")
    @Expose
    private String purpose;
    @SerializedName("purpose_id")
    @Expose
    private String purpose_id;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("register_no")
    @Expose
    private String register_no;
    @SerializedName("reject_remark")
    @Expose
    private String reject_remark;
    /**
     * remark and remarks are distinct keys; only remarks has a setter.
     */
    @SerializedName("remark")
    @Expose
    private String remark;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    @SerializedName("required_time")
    @Expose
    private String required_time;
    /**
     * res_date and res_time are a date and a time kept in two strings, each with its own setter,
     * so changing both parts needs both calls.
     */
    @SerializedName("res_date")
    @Expose
    private String res_date;
    @SerializedName("res_time")
    @Expose
    private String res_time;
    /**
     * role_id and role_name come from separate keys; a record may hold the id without the name.
     */
    @SerializedName("role_id")
    @Expose
    private String role_id;
    @SerializedName("role_name")
    @Expose
    private String role_name;
    /**
     * rto_choice_amt is an amount held as text with a setter; like amount, it needs parsing before
     * any sum.
     */
    @SerializedName("rto_choice_amt")
    @Expose
    private String rto_choice_amt;
    @SerializedName("salary_type")
    @Expose
    private String salary_type;
    /**
     * sales_id can be set while sales_no cannot; they are separate keys.
     */
    @SerializedName("sales_id")
    @Expose
    private String sales_id;
    @SerializedName("sales_no")
    @Expose
    private String sales_no;
    @SerializedName("shift")
    @Expose
    private String shift;
    @SerializedName("state_name")
    @Expose
    private String state_name;
    @SerializedName("stateid")
    @Expose
    private String stateid;
    /**
     * status and the other flag-like strings are compared as text; writing the literal first, as
     * in literal.equals(getStatus()), gives false for null instead of throwing
     * NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("submasterid")
    @Expose
    private String submasterid;
    @SerializedName("substr_full_name")
    @Expose
    private String substr_full_name;
    @SerializedName("task")
    @Expose
    private String task;
    @SerializedName("task_count")
    @Expose
    private String task_count;
    @SerializedName("third_party")
    @Expose
    private String third_party;
    @SerializedName("this_month")
    @Expose
    private String this_month;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * to_date and todate, like the from pair, are separate keys read by getTo_date and getTodate.
     */
    @SerializedName("to_date")
    @Expose
    private String to_date;
    @SerializedName("to_id")
    @Expose
    private String to_id;
    @SerializedName("to_name")
    @Expose
    private String to_name;
    @SerializedName("todate")
    @Expose
    private String todate;
    /**
     * total is text like the other amounts; setTotal stores whatever string it is given, with no
     * check that it parses as a number.
     */
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("tr_amount")
    @Expose
    private String tr_amount;
    /**
     * type_id and type_name each have a setter, so code can fill both; Gson fills each only from
     * its own key.
     */
    @SerializedName("type_id")
    @Expose
    private String type_id;
    @SerializedName("type_name")
    @Expose
    private String type_name;
    @SerializedName("user_code")
    @Expose
    private String user_code;
    /**
     * user_name, user_code and userid are three separate keys; only user_name and userid have
     * setters.
     */
    @SerializedName("user_name")
    @Expose
    private String user_name;
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("v_id")
    @Expose
    private String v_id;
    @SerializedName("variant_name")
    @Expose
    private String variant_name;
    /**
     * working_hours arrives in the server's format; nothing here turns it into a duration.
     */
    @SerializedName("working_hours")
    @Expose
    private String working_hours;

    /**
     * Each getter returns the stored reference as it is, or null when the key was missing; each
     * setter assigns the given value, null included, and does nothing else.
     */
    public String getAadhar_no() {
        return aadhar_no;
    }
    public void setAadhar_no(String aadhar_no) {
        this.aadhar_no = aadhar_no;
    }
    public String getAc_approval() {
        return ac_approval;
    }
    public String getAccountant() {
        return accountant;
    }
    public String getAction_by() {
        return action_by;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    /**
     * Returns the raw text, so formatting for display or for arithmetic is left to the caller.
     */
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getAp_id() {
        return ap_id;
    }
    public String getApplied_on() {
        return applied_on;
    }
    public String getApply_date() {
        return apply_date;
    }
    public String getApproval_amt() {
        return approval_amt;
    }
    public String getApproved_date() {
        return approved_date;
    }
    public String getApproved_name() {
        return approved_name;
    }
    public String getAss_amt() {
        return ass_amt;
    }
    public void setAss_amt(String ass_amt) {
        this.ass_amt = ass_amt;
    }
    public String getAssign_by() {
        return assign_by;
    }
    public String getAtnd_count() {
        return atnd_count;
    }
    public String getAttendance_date() {
        return attendance_date;
    }
    public String getBalance_leave() {
        return balance_leave;
    }
    public String getChassis_no() {
        return chassis_no;
    }
    public void setChassis_no(String chassis_no) {
        this.chassis_no = chassis_no;
    }
    public String getCity_name() {
        return city_name;
    }
    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
    public String getCityid() {
        return cityid;
    }
    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
    public String getCompany_name() {
        return company_name;
    }
    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
    /**
     * companyid has no setter, so after parsing only Gson or reflection changes it.
     */
    public String getCompanyid() {
        return companyid;
    }
    public String getCreate_date() {
        return create_date;
    }
    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
    public String getCustomer_name() {
        return customer_name;
    }
    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }
    /**
     * Returns the list field itself, so a caller adding or removing rows changes this record's
     * nested list for every holder of the record.
     */
    public ArrayList<Data_Model> getData2() {
        return data2;
    }
    public String getDate_of_aniv() {
        return date_of_aniv;
    }
    public void setDate_of_aniv(String date_of_aniv) {
        this.date_of_aniv = date_of_aniv;
    }
    public String getDate_of_birth() {
        return date_of_birth;
    }
    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }
    public String getDay() {
        return day;
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getDescription() {
        return description;
    }
    public String getDesg_id() {
        return desg_id;
    }
    public void setDesg_id(String desg_id) {
        this.desg_id = desg_id;
    }
    public String getDesg_name() {
        return desg_name;
    }
    public void setDesg_name(String desg_name) {
        this.desg_name = desg_name;
    }
    public String getDms_invoice() {
        return dms_invoice;
    }
    public void setDms_invoice(String dms_invoice) {
        this.dms_invoice = dms_invoice;
    }
    public String getDo_date() {
        return do_date;
    }
    public void setDo_date(String do_date) {
        this.do_date = do_date;
    }
    public String getDo_number() {
        return do_number;
    }
    public void setDo_number(String do_number) {
        this.do_number = do_number;
    }
    public String getDoc() {
        return doc;
    }
    public void setDoc(String doc) {
        this.doc = doc;
    }
    public String getDocName() {
        return docName;
    }
    /**
     * Returns the date text as sent; working out whether it has passed needs the caller to parse
     * it in the server's format.
     */
    public String getDue_date() {
        return due_date;
    }
    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }
    public String getEarly_go() {
        return early_go;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getEmi() {
        return emi;
    }
    public void setEmi(String emi) {
        this.emi = emi;
    }
    public String getEmp_code() {
        return emp_code;
    }
    public String getEmployee_name() {
        return employee_name;
    }
    public String getExpense_date() {
        return expense_date;
    }
    public String getExpiry_date() {
        return expiry_date;
    }
    public String getFile() {
        return file;
    }
    public String getFile1() {
        return file1;
    }
    public String getFile2() {
        return file2;
    }
    public String getFilename() {
        return filename;
    }
    public String getFinance() {
        return finance;
    }
    public String getFrom_date() {
        return from_date;
    }
    public String getFromdate() {
        return fromdate;
    }
    public String getGate_id() {
        return gate_id;
    }
    public String getGatein_dt() {
        return gatein_dt;
    }
    public String getGatein_tm() {
        return gatein_tm;
    }
    public String getGateout_dt() {
        return gateout_dt;
    }
    public String getGateout_status() {
        return gateout_status;
    }
    public String getGateout_tm() {
        return gateout_tm;
    }
    public String getGroup_details_name() {
        return group_details_name;
    }
    public String getGst_no() {
        return gst_no;
    }
    public void setGst_no(String gst_no) {
        this.gst_no = gst_no;
    }
    public String getHalf_day() {
        return half_day;
    }
    public String getHead_name() {
        return head_name;
    }
    public String getHeading() {
        return heading;
    }
    public String getHoliday_name() {
        return holiday_name;
    }
    public String getHr_status() {
        return hr_status;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getImage() {
        return image;
    }
    public String getImg() {
        return img;
    }
    public void setImg(String img) {
        this.img = img;
    }
    /**
     * Returns the value of the key in, which is unrelated to the in_time key behind getIn_time.
     */
    public String getIn() {
        return in;
    }
    public String getIn_time() {
        return in_time;
    }
    public String getIns_id() {
        return ins_id;
    }
    public void setIns_id(String ins_id) {
        this.ins_id = ins_id;
    }
    public String getIs_mand() {
        return is_mand;
    }
    public String getIs_paid() {
        return is_paid;
    }
    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }
    public String getIsFrom() {
        return isFrom;
    }
    public String getKycId() {
        return kycId;
    }
    /**
     * Returns the same list object that is stored; as with getData2, changes made through it are
     * seen by every holder of this record.
     */
    public ArrayList<Data_Model> getLast_data() {
        return last_data;
    }
    public String getLate_come() {
        return late_come;
    }
    public String getLatitude() {
        return latitude;
    }
    public String getLeave_count() {
        return leave_count;
    }
    public String getLeave_id() {
        return leave_id;
    }
    public String getLeave_name() {
        return leave_name;
    }
    public String getLeave_reason() {
        return leave_reason;
    }
    public String getLeave_type() {
        return leave_type;
    }
    public String getLedger_group() {
        return ledger_group;
    }
    public String getLedgerId() {
        return ledgerId;
    }
    public void setLedgerId(String ledgerId) {
        this.ledgerId = ledgerId;
    }
    /**
     * The accessors keep the field's lower-case l, so callers use getlName and setlName.
     */
    public String getlName() {
        return lName;
    }
    public void setlName(String lName) {
        this.lName = lName;
    }
    public String getLogin_type() {
        return login_type;
    }
    public String getLongitude() {
        return longitude;
    }
    public String getM_id() {
        return m_id;
    }
    public String getMachine_id() {
        return machine_id;
    }
    public String getMemberid() {
        return memberid;
    }
    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getModel_group() {
        return model_group;
    }
    public void setModel_group(String model_group) {
        this.model_group = model_group;
    }
    /**
     * name is a separate key from customer_name, employee_name, user_name and the other name
     * fields; getName returns only its own value.
     */
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getNo_of_child() {
        return no_of_child;
    }
    public void setNo_of_child(String no_of_child) {
        this.no_of_child = no_of_child;
    }
    public String getNo_of_year() {
        return no_of_year;
    }
    public void setNo_of_year(String no_of_year) {
        this.no_of_year = no_of_year;
    }
    public String getNoofdays() {
        return noofdays;
    }
    public String getNot_calculate() {
        return not_calculate;
    }
    public void setNot_calculate(String not_calculate) {
        this.not_calculate = not_calculate;
    }
    public String getOut() {
        return out;
    }
    public String getOut_time() {
        return out_time;
    }
    public String getOutside_remark() {
        return outside_remark;
    }
    /**
     * overdue is a separate text field with a setter; nothing here derives it from due_date.
     */
    public String getOverdue() {
        return overdue;
    }
    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }
    public String getOwn_party() {
        return own_party;
    }
    public void setOwn_party(String own_party) {
        this.own_party = own_party;
    }
    public String getPaid_amt() {
        return paid_amt;
    }
    public String getPaid_status() {
        return paid_status;
    }
    public String getPan_no() {
        return pan_no;
    }
    public void setPan_no(String pan_no) {
        this.pan_no = pan_no;
    }
    public String getPayfrom() {
        return payfrom;
    }
    public String getPayto() {
        return payto;
    }
    public String getPending_attendance_id() {
        return pending_attendance_id;
    }
    public String getPolicy_no() {
        return policy_no;
    }
    public void setPolicy_no(String policy_no) {
        this.policy_no = policy_no;
    }
    public String getPrint_chalan() {
        return print_chalan;
    }
    public String getPrint_detail() {
        return print_detail;
    }
    public String getPriority() {
        return priority;
    }
    public void setPriority(String priority) {
        this.priority = priority;
    }
    public String getProcessing_fee() {
        return processing_fee;
    }
    public void setProcessing_fee(String processing_fee) {
        this.processing_fee = processing_fee;
    }
    public String getProfession() {
        return profession;
    }
    public void setProfession(String profession) {
        this.profession = profession;
    }
    public String getPunch() {
        return punch;
    }
    public String getPurpose() {
        return purpose;
    }
    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
    public String getPurpose_id() {
        return purpose_id;
    }
    public String getReason() {
        return reason;
    }
    public String getRegister_no() {
        return register_no;
    }
    public void setRegister_no(String register_no) {
        this.register_no = register_no;
    }
    /**
     * reject_remark is separate from remark and remarks, so a record can carry all three at once.
     */
    public String getReject_remark() {
        return reject_remark;
    }
    public String getRemark() {
        return remark;
    }
    public String getRemarks() {
        return remarks;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public String getRequired_time() {
        return required_time;
    }
    public String getRes_date() {
        return res_date;
    }
    public void setRes_date(String res_date) {
        this.res_date = res_date;
    }
    public String getRes_time() {
        return res_time;
    }
    public void setRes_time(String res_time) {
        this.res_time = res_time;
    }
    public String getRole_id() {
        return role_id;
    }
    public String getRole_name() {
        return role_name;
    }
    public String getRto_choice_amt() {
        return rto_choice_amt;
    }
    public void setRto_choice_amt(String rto_choice_amt) {
        this.rto_choice_amt = rto_choice_amt;
    }
    public String getSalary_type() {
        return salary_type;
    }
    public String getSales_id() {
        return sales_id;
    }
    public void setSales_id(String sales_id) {
        this.sales_id = sales_id;
    }
    public String getSales_no() {
        return sales_no;
    }
    public String getShift() {
        return shift;
    }
    public String getState_name() {
        return state_name;
    }
    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
    public String getStateid() {
        return stateid;
    }
    public void setStateid(String stateid) {
        this.stateid = stateid;
    }
    public String getStatus() {
        return status;
    }
    /**
     * Replaces the status on this in-memory record only; no request to the server follows from
     * this call.
     */
    public void setStatus(String status) {
        this.status = status;
    }
    public String getSubmasterid() {
        return submasterid;
    }
    public String getSubstr_full_name() {
        return substr_full_name;
    }
    public String getTask() {
        return task;
    }
    public String getTask_count() {
        return task_count;
    }
    public String getThird_party() {
        return third_party;
    }
    public void setThird_party(String third_party) {
        this.third_party = third_party;
    }
    public String getThis_month() {
        return this_month;
    }
    public String getTitle() {
        return title;
    }
    /**
     * setTitle changes only this record; Data_Model holds no link to any screen, so a view showing
     * the old title keeps it until it is redrawn.
     */
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTo_date() {
        return to_date;
    }
    public String getTo_id() {
        return to_id;
    }
    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }
    public String getTo_name() {
        return to_name;
    }
    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }
    public String getTodate() {
        return todate;
    }
    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }
    public String getTr_amount() {
        return tr_amount;
    }
    public void setTr_amount(String tr_amount) {
        this.tr_amount = tr_amount;
    }
    public String getType_id() {
        return type_id;
    }
    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
    public String getType_name() {
        return type_name;
    }
    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
    public String getUser_code() {
        return user_code;
    }
    public String getUser_name() {
        return user_name;
    }
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getV_id() {
        return v_id;
    }
    public void setV_id(String v_id) {
        this.v_id = v_id;
    }
    public String getVariant_name() {
        return variant_name;
    }
    public String getWorking_hours() {
        return working_hours;
    }
    /**
     * Replaces the parsed is_finance value on this object; if Gson later writes the object out,
     * the new value appears under the key is_finance.
     */
    public void setIs_finance(String is_finance) {
        this.is_finance = is_finance;
    }
}
