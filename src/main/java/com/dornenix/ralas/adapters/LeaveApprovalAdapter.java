/*
 * Shows leave requests as rows that an approver can act on, and lets the list be narrowed by a
 * text query. Each row is bound from the currently shown list, and its status decides whether the
 * approve and reject buttons or a final approved or rejected label appear. Approving goes through
 * a confirmation dialog and rejecting through a dialog that demands a reason; both end in
 * action(), which sends the decision to the server, updates the row's model status on success and
 * rebinds that row. The shared progress dialog is shown for each request and dismissed when the
 * request completes or fails.
 */
package com.dornenix.ralas.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenix.ralas.R;
import com.dornenix.ralas.activitiys.CustomTypefaceSpan;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveApprovalAdapter extends RecyclerView.Adapter<LeaveApprovalAdapter.ViewHolder> implements Filterable {
    /**
     * Full list as given by the caller; the constructor keeps the reference itself, so the caller
     * and this adapter share one list object.
     */
    private ArrayList<Data_Model> mArrayList;
    /**
     * Rows currently shown; getItemCount and onBindViewHolder read only this list. It starts as
     * the same object as mArrayList and is replaced by each filter result.
     */
    private ArrayList<Data_Model> mFilteredList;
    private Context context;
    /**
     * Supplied by the owner and shown while a leave action request is in flight; it is dismissed
     * in both callback paths of action().
     */
    private ProgressDialog progressDialog;
    /**
     * Source of the logged-in company id and user id that are sent with each action request.
     */
    private ShareUtils shareUtils;
    public LeaveApprovalAdapter(ArrayList<Data_Model> arrayList, Context context, ProgressDialog progressDialog) {
        this.mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
        this.progressDialog=progressDialog;
        shareUtils= new ShareUtils(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leave_request_layout, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // The row's model and the bind-time position i are captured by the click listeners below,
        // so a later approval or rejection changes this model and refreshes this position.
        final Data_Model data=mFilteredList.get(i);
        viewHolder.tview_apply_date.setText("Applied on : "+data.getApplied_on());
        viewHolder.tview_from_to_date.setText(data.getFromdate()+" to "+data.getTodate());
        viewHolder.tview_no_od_days.setText(data.getNoofdays());
        // Worked example: name "Asha" and leave type "Sick" give "Asha Applied for Sick from ...",
        // so the bold spans cover characters 0 to 4 and, since indexOf finds "Sick" at 17,
        // characters 17 to 21.
        String mytext=data.getName()+" Applied for "+data.getLeave_type()+" from "+data.getFromdate()+" to "+data.getTodate();
        int leaveTypeIndex=mytext.indexOf(data.getLeave_type());
        SpannableStringBuilder span = new SpannableStringBuilder(mytext);
        // The font is loaded on each bind and applied through CustomTypefaceSpan to the name and
        // the leave type only, leaving the rest of the sentence in the view's own font.
        Typeface typeface= ResourcesCompat.getFont(context, R.font.roboto_black);
        span.setSpan((new CustomTypefaceSpan("", typeface)), 0,data.getName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan((new CustomTypefaceSpan("", typeface)), leaveTypeIndex, leaveTypeIndex+data.getLeave_type().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.tv_leave.setText(span);
        Glide.with(context)
                .load(Global_Class.USER_IMG_URL+data.getImage())
                .placeholder(R.drawable.images)
                .error(R.drawable.images)
                .into(viewHolder.photo);

        // Status codes: "0" is pending, "1" approved, anything else rejected. Each branch sets
        // every status view and both buttons because holders are recycled, so a row reused from a
        // pending item must hide the buttons again. getStatus must not return null here.
        if(data.getStatus().equals("0")){
            viewHolder.tview_status.setText("Pending");
            viewHolder.tview_status.setTextColor(context.getResources().getColor(R.color.yellow));
            viewHolder.tview_status.setVisibility(View.VISIBLE);
            viewHolder.btnApprove.setVisibility(View.VISIBLE);
            viewHolder.btnCancel.setVisibility(View.VISIBLE);

            viewHolder.tview_status_approved.setVisibility(View.GONE);
            viewHolder.tview_status_rejected.setVisibility(View.GONE);
        }
        else if(data.getStatus().equals("1")) {
            viewHolder.tview_status.setText("Approved");
            viewHolder.tview_status.setTextColor(context.getResources().getColor(R.color.order_text_green));
            viewHolder.btnApprove.setVisibility(View.GONE);
            viewHolder.btnCancel.setVisibility(View.GONE);
            viewHolder.tview_status.setVisibility(View.GONE);

           viewHolder.tview_status_approved.setVisibility(View.VISIBLE);
            viewHolder.tview_status_rejected.setVisibility(View.GONE);
        }
        else {
            viewHolder.btnApprove.setVisibility(View.GONE);
            viewHolder.btnCancel.setVisibility(View.GONE);

            viewHolder.tview_status.setText("Rejected");
            viewHolder.tview_status.setTextColor(context.getResources().getColor(R.color.red));
            viewHolder.tview_status.setVisibility(View.GONE);
            viewHolder.tview_status_approved.setVisibility(View.GONE);
            viewHolder.tview_status_rejected.setVisibility(View.VISIBLE);

        }
        viewHolder.tview_resign.setText(data.getReason());
        // A half-day value of "0" shows No; any other value shows Yes.
        if(data.getHalf_day().equals("0")){
            viewHolder.tview_half_day.setText("No");
        }
        else {
            viewHolder.tview_half_day.setText("Yes");
        }
        viewHolder.tview_leave_type.setText(data.getLeave_type());
        viewHolder.name.setText(data.getName());


        viewHolder.btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Confirmation Alert");
                builder.setMessage("Are you sure you want to Approve  ?");
                builder.setIcon(R.drawable.app_icon);
                // The YES label sits on the negative-button slot and NO on the positive one; only
                // YES calls action with status "1" and an empty reject reason. An exception thrown
                // while starting the request is shown as a toast, and the dialog still closes.
                builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            action(data,"1",i,"");
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });

                builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        // Reject asks for no confirmation here; reject_dialog collects a reason and only then
        // calls action with status "2".
        viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // open dialog for reject reason
                reject_dialog(data,"2",i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after filtering the RecyclerView knows only about the
        // matching rows.
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query and the name and leave type are compared lower-cased, so "sick",
                // "Sick" and "SICK" all match "Sick". applied_on is compared as stored.
                String charString = charSequence.toString();
                ArrayList<Data_Model> shownList;
                if (charString.isEmpty()) {
                    // An empty query shows the full list object itself, not a copy.
                    shownList = mArrayList;
                } else {
                    ArrayList<Data_Model> filteredList = new ArrayList<>();
                    filteredList.clear();
                    for (Data_Model model : mArrayList) {
                        // A row is kept if any one of name, applied_on or leave type contains the
                        // query; for example, the query "ash" keeps a row named "Asha".
                        if (model.getName().toLowerCase().contains(charString.toLowerCase()) || model.getName().toUpperCase().contains(charString)||model.getApplied_on().contains(charString)||model.getLeave_type().toLowerCase().contains(charString.toLowerCase())||model.getLeave_type().toUpperCase().contains(charString)) {
                            filteredList.add(model);
                        }
                    }
                    shownList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filtering runs off the main thread, but results are published on it, so the list
                // swap and notifyDataSetChanged both happen on the UI thread.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up every row view once, when the row is inflated, so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        TextView tview_apply_date,tview_from_to_date,tview_no_od_days,tview_status,tview_resign,tview_leave_type,tview_half_day,name,btnApprove,btnCancel,tview_status_approved,tview_status_rejected,tv_leave;
        ImageView photo;
        public ViewHolder(View v) {
            super(v);
            tview_apply_date=v.findViewById(R.id.tview_apply_date);
            tview_from_to_date=v.findViewById(R.id.tview_from_to_date);
            tview_no_od_days=v.findViewById(R.id.tview_no_od_days);
            tview_status=v.findViewById(R.id.tview_status);
            tview_resign=v.findViewById(R.id.tview_resign);
            tview_leave_type=v.findViewById(R.id.tview_leave_type);
            tview_half_day=v.findViewById(R.id.tview_half_day);
            name=v.findViewById(R.id.name);
            btnApprove=v.findViewById(R.id.btnApprove);
            btnCancel=v.findViewById(R.id.btnCancel);
            tview_status_approved=v.findViewById(R.id.tview_status_approved);
            tview_status_rejected=v.findViewById(R.id.tview_status_rejected);
            tv_leave=v.findViewById(R.id.tv_leave);
            photo=v.findViewById(R.id.photo);

        }
    }

    // leave approval action
    private void action(final Data_Model data_model, final String status, final int pos, String rej_reason){
        // The progress dialog is shown before the request; the callbacks below are the only place
        // it is dismissed.
        progressDialog.show();
        // The request carries the access token, the company id and login id from ShareUtils, the
        // new status ("1" approve, "2" reject), the leave's ap_id, the tag "action", the super
        // company value and the reject reason, which is empty for approvals.
        final Call<Data_Array> call= Retrofit_Call.getApi().leaveAction(Global_Class.ACCESS_TOKEN,shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),status,data_model.getAp_id(),"action",Global_Class.Super_Company,rej_reason,shareUtils.getStringData("MY_PRIF_LOGIN_ID"));
        // Logs an equivalent GET URL for debugging with the token masked as ****; it has no effect
        // on the request itself.
        Log.d("TAG", "action: "+Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/get_leave_list.php?token=****&companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"&status="+status+"&ap_id="+data_model.getAp_id()+"&tag=action&super_company="+Global_Class.Super_Company+"&reject_reason="+rej_reason+"&action_by="+shareUtils.getStringData("MY_PRIF_LOGIN_ID"));
        // enqueue runs the request in the background and Retrofit delivers the callbacks on the
        // Android main thread, so views, toasts and the dialog can be used inside them.
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A response without a body, such as an HTTP error reply, is passed to onFailure
                // with its status code so the progress dialog is still dismissed; a 500 reply, for
                // example, logs "Error : java.lang.Throwable: HTTP 500".
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // Only a success value of exactly "TRUE" updates the model; the new status makes
                // notifyItemChanged rebind the row with the buttons hidden and the approved or
                // rejected label shown. The server's message is toasted in either case.
                if(data_array.getSuccess().equals("TRUE")){
                    try {
                        data_model.setStatus(status);
                        notifyItemChanged(pos);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Toast.makeText(context, data_array.getMsg(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("FFFFFF", "Error : "+t);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Holds the reject dialog that is currently open so the submit handler can dismiss it; each
     * reject click replaces it with a new dialog.
     */
    AlertDialog reject_dialog;
    private void reject_dialog(final Data_Model data_model, final String status, final int pos) {
        // A new dialog and layout are built on every call, so the reason field starts empty each
        // time.
        reject_dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflater.inflate(R.layout.dialog_reject_reason, null);
        // A transparent window background lets the inflated layout's own background show through,
        // and the sliding animation style is set before the dialog is shown.
        reject_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reject_dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
        reject_dialog.setView(dialoglayout);
        final EditText reason_msg=dialoglayout.findViewById(R.id.reason_msg);
        Button btn_submit=dialoglayout.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reason keeps the dialog open and shows a prompt; a reason made only of
                // spaces passes this check.
                if(reason_msg.getText().toString().equals("")){
                    Toast.makeText(context, "Please enter reason", Toast.LENGTH_SHORT).show();
                }
                else {
                    try {
                        // The reason is sent with status "2", and the dialog closes as soon as the
                        // request is queued, before the server answers.
                        action(data_model,status,pos,reason_msg.getText().toString());
                       reject_dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        reject_dialog.show();

    }
}
