/*
 * Shows a paged list of insurance records with an optional loading footer at the end. Each record
 * row opens its own bottom dialog, where the user edits company, policy number, DOC date and
 * number of years. Submitting posts the edit through updateInsurance; on success the row is
 * removed, and the no_data layout is shown once the list is empty. The footer is a placeholder
 * Data_Model at the end of the list. addLoadingFooter adds it, removeLoadingFooter takes it off,
 * and showRetry switches it between a spinner and an error message. is_from picks the mode: 0 is
 * renewal, any other value is expiry.
 */
package com.dornenix.ralas.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsuranceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ShareUtils shareUtils;
    private final Context context;
    private ArrayList<Data_Model> mArrayList;
    /**
     * While true, the last list element is the footer placeholder rather than a record.
     */
    private boolean isLoadingAdded = false;
    /**
     * Chooses what the footer shows: an error message when true, a spinner when false.
     */
    private boolean retryPageLoad = false;
    /**
     * Created once in the constructor and shared by every row's submit, so only one update shows
     * progress at a time.
     */
    private final ProgressDialog progressDialog;
    private final int is_from;
    /**
     * Made visible by a successful update that leaves the list empty.
     */
    private final LinearLayout no_data;

    private String errorMsg;
    private static final int ITEM=0;
    private static final int LOADING =1;

    public InsuranceListAdapter(Context context, int is_from, LinearLayout no_data) {
        this.context = context;
        mArrayList=new ArrayList<>();
        shareUtils=new ShareUtils(context);
        progressDialog=new Global_Method().Loading_Show(context);
        this.is_from=is_from;
        this.no_data=no_data;
    }

    public ArrayList<Data_Model> getmArrayList() {
        return mArrayList;
    }

    /**
     * Swaps the backing list reference, so later add, remove and footer calls act on the new list.
     */
    public void setmArrayList(ArrayList<Data_Model> mArrayList) {
        this.mArrayList = mArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This stays null only for a view type other than ITEM or LOADING, and getItemViewType
        // returns no other.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem=inflater.inflate(R.layout.insurance_view_holder,parent,false);
                viewHolder=new ViewTypeHolder(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.layout_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // For the footer position this is the empty placeholder model, and the LOADING branch does
        // not read it.
        final Data_Model datamodel=mArrayList.get(position);
        int viewType=getItemViewType(position);
        switch (viewType){

            case ITEM:

                final ViewTypeHolder viewTypeHolder=(ViewTypeHolder)holder;

                viewTypeHolder.customer_name.setText(datamodel.getCustomer_name());
                viewTypeHolder.mobile_no.setText(datamodel.getMobile());
                viewTypeHolder.company_name.setText(datamodel.getCompany_name());
                viewTypeHolder.policy_number.setText(datamodel.getPolicy_no());
                viewTypeHolder.doc_date.setText(datamodel.getDoc());
                viewTypeHolder.expiry_date.setText(datamodel.getExpiry_date());

                // In mode 0 the row is labelled as a renewal, shows its date in green and
                // pre-fills the dialog's DOC date with the expiry date. In any other mode the date
                // is red, and the DOC date field opens a date picker instead.
                if(is_from==0){
                    viewTypeHolder.date_label.setText("Renewal Date");
                    viewTypeHolder.expiry_date.setTextColor(context.getResources().getColor(R.color.order_text_green));
                    viewTypeHolder.d_doc_date.setText(datamodel.getExpiry_date());
                }else {
                    viewTypeHolder.date_label.setText("Expiry Date");
                    viewTypeHolder.expiry_date.setTextColor(context.getResources().getColor(R.color.red));
                    viewTypeHolder.d_doc_date.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Global_Method.pickDate(v.getContext(),viewTypeHolder.d_doc_date);

                        }
                    });
                }
                viewTypeHolder.no_of_year.setText(datamodel.getNo_of_year());

                // The dialog belongs to the holder, not the row, so the listeners below are set
                // again on every bind to point at the row currently bound.
                viewTypeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewTypeHolder.dialog.show();
                    }
                });


                viewTypeHolder.btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewTypeHolder.dialog.dismiss();
                    }
                });
                viewTypeHolder.btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Fields are checked in order and the first empty one stops the submit.
                        // Only an empty string fails, so whitespace counts as filled in.
                        if (viewTypeHolder.d_company_name.getText().toString().equals("")){
                            viewTypeHolder.d_company_name.requestFocus();
                            Toast.makeText(context, "Please Enter Company Name", Toast.LENGTH_SHORT).show();
                        }else if (viewTypeHolder.d_policy_number.getText().toString().equals("")){
                            viewTypeHolder.d_policy_number.requestFocus();
                            Toast.makeText(context, "Please Enter Policy Number", Toast.LENGTH_SHORT).show();
                        }else if (viewTypeHolder.d_doc_date.getText().toString().equals("")){
                            Toast.makeText(context, "Please Enter DOC Date", Toast.LENGTH_SHORT).show();
                        }else if (viewTypeHolder.d_no_of_year.getText().toString().equals("")){
                            viewTypeHolder.d_no_of_year.requestFocus();
                            Toast.makeText(context, "Please Enter No. of year's", Toast.LENGTH_SHORT).show();
                        }else {
                            // Builds a one-element list, so the payload is a JSON array holding a
                            // single object. Ids and customer come from the row; company, policy,
                            // DOC and years come from the dialog.
                            ArrayList<Data_Model> records=new ArrayList<>();

                            Data_Model data_model =new Data_Model();

                            data_model.setIns_id(datamodel.getIns_id());
                            data_model.setLedgerId(datamodel.getLedgerId());
                            data_model.setCustomer_name(datamodel.getCustomer_name());
                            data_model.setSales_id(datamodel.getSales_id());
                            data_model.setCompany_name(viewTypeHolder.d_company_name.getText().toString());
                            data_model.setPolicy_no(viewTypeHolder.d_policy_number.getText().toString());
                            data_model.setDoc(viewTypeHolder.d_doc_date.getText().toString());
                            data_model.setNo_of_year(viewTypeHolder.d_no_of_year.getText().toString());
                            records.add(data_model);

                            // The row itself is passed along and looked up again when the update
                            // succeeds.
                            sendData(viewTypeHolder.dialog, progressDialog, context, datamodel, new Gson().toJson(records));
                        }
                    }
                });


                break;
            case LOADING:
                LoadingVH loadingVH=(LoadingVH)holder;
                // If no message was ever given, the footer falls back to the error_msg_unknown
                // string.
                if(retryPageLoad){
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    loadingVH.mErrorTxt.setText(errorMsg != null ? errorMsg : context.getString(R.string.error_msg_unknown));
                }else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }

                break;

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mArrayList != null ? mArrayList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position is ever the footer, and only while the flag is set. For example,
        // ten records plus a footer make 11 items, and position 10 binds as LOADING.
        return (position==mArrayList.size()-1 && isLoadingAdded)? LOADING : ITEM;

    }

    public void add(Data_Model r) {
        mArrayList.add(r);
        notifyItemInserted(mArrayList.size() - 1);
    }

    /**
     * Inserts one at a time, so each record sends its own insert notification at the then-current
     * end.
     */
    public void addAll(ArrayList<Data_Model> addAllResults) {
        Log.d("OIOIOI", "addAll: "+addAllResults);
        for (Data_Model result : addAllResults) {
            add(result);
        }
    }

    /**
     * Found by indexOf, so the match follows Data_Model's equals. A record not in the list leaves
     * everything unchanged.
     */
    public void remove(Data_Model r) {
        int position = mArrayList.indexOf(r);
        if (position > -1) {
            mArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Data_Model());
    }

    /**
     * Removes whatever is last, so it belongs after addLoadingFooter. With an empty list,
     * getItem(-1) throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = mArrayList.size() - 1;
        Data_Model result = getItem(position);

        if (result != null) {
            mArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Data_Model getItem(int position) {
        return mArrayList.get(position);
    }

    /**
     *  @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // The footer is rebound on the next layout pass, so the message stored just after this
        // call is still the one shown. A null message keeps the previous one.
        notifyItemChanged(mArrayList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Holder for the footer, which is either a spinner or an error layout with text.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        private final SpinKitView mProgressBar;
        private final TextView mErrorTxt;
        private final LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mErrorTxt =  itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout =  itemView.findViewById(R.id.loadmore_errorlayout);
        }
    }

    /**
     * Holder for a record row. It also builds that row's edit dialog once, full width, wrapped
     * height, anchored to the bottom with a transparent background.
     */
    public class ViewTypeHolder extends RecyclerView.ViewHolder{

        TextView customer_name, mobile_no, company_name, policy_number, doc_date, expiry_date, no_of_year, date_label;
        Dialog dialog;
        ImageView btnClose;
        EditText d_policy_number, d_company_name, d_no_of_year;
        TextView btnSubmit, d_doc_date;

        public ViewTypeHolder(@NonNull View itemView) {
            super(itemView);

            customer_name =itemView.findViewById(R.id.customer_name);
            mobile_no =itemView.findViewById(R.id.mobile_no);
            company_name =itemView.findViewById(R.id.company_name);
            policy_number =itemView.findViewById(R.id.policy_number);
            doc_date =itemView.findViewById(R.id.doc_date);
            no_of_year =itemView.findViewById(R.id.no_of_year);
            date_label =itemView.findViewById(R.id.date_label);
            expiry_date =itemView.findViewById(R.id.expiry_date);

            dialog = new Dialog(itemView.getContext(), R.style.full_screen_dialog);
            dialog.setContentView(R.layout.add_insurance_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // These views are found in the dialog's content, not in the row layout.
            btnClose =dialog.findViewById(R.id.btnClose);
            d_policy_number =dialog.findViewById(R.id.d_policy_number);
            d_company_name =dialog.findViewById(R.id.d_company_name);
            d_doc_date =dialog.findViewById(R.id.d_doc_date);
            d_no_of_year =dialog.findViewById(R.id.d_no_of_year);
            btnSubmit =dialog.findViewById(R.id.btnSubmit);

        }
    }

    /**
     * Posts one edited record. On success the row is removed and the dialog closes. On
     * failure or a non-TRUE reply the row and dialog stay, so the user can retry.
     */
    private void sendData(final Dialog dialog, final ProgressDialog progressDialog, final Context context, final Data_Model row, String data){

        // Shown before the call and dismissed in both the response and failure paths.
        progressDialog.show();

        // Sends the access token, the company and member ids stored under the login preference
        // keys, the tag "insert", the JSON records and Global_Class.Super_Company.
        Call<Data_Array> call= Retrofit_Call.getApi().updateInsurance(
                Global_Class.ACCESS_TOKEN,
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "insert",
                ""+data,
                Global_Class.Super_Company);

        Log.d("sendData: ", "?companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")
                +"&member_id="+shareUtils.getStringData("MY_PRIF_LOGIN_ID")
                +"tag="+"insert"
                +"&data="+data);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A response with no body, as with an HTTP error code, goes to onFailure with
                // "HTTP" and the status code as its message.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                Log.d("mmmmmmmmmmmmm", new Gson().toJson(response.body()));

                Data_Array data_array = response.body();

                // Only the exact string "TRUE" counts as success. Any other value shows the server
                // message and leaves the row and dialog open.
                if (data_array.getSuccess().equals("TRUE")) {

                    // the bound position may be stale after earlier removals, so look the row up again
                    int index_id = mArrayList.indexOf(row);
                    if (index_id > -1) {
                        mArrayList.remove(index_id);
                        notifyItemRemoved(index_id);
                    }

                    // This is checked only after a successful removal, so the empty-state layout
                    // appears when the last row goes.
                    if (mArrayList.isEmpty()) {
                        no_data.setVisibility(View.VISIBLE);
                    }

                    dialog.dismiss();
                    Toast.makeText(context, ""+data_array.getMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, ""+data_array.getMsg(), Toast.LENGTH_SHORT).show();
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {

                Log.d("GGGG", t.toString());
                // Every failure shows this same message, including a reply with no body sent here
                // from onResponse.
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });

    }
}
