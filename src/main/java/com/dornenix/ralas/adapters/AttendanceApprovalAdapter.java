/*
 * Lists attendance requests for approval. Each row shows the employee name plus the time, address,
 * remark and photo from the first entry of the request's last_data. Rows whose status is already
 * "1" or "2" collapse to zero size instead of being removed. Approve asks for a yes or no, and
 * Reject asks for a typed reason; both pass into attendance_status. That method sends the decision
 * through Retrofit and, on a "TRUE" reply, updates the record's status and rebinds its row, so the
 * row then collapses. The filter builds its list in a local variable, and only publishResults
 * assigns mFilteredList.
 */
package com.dornenix.ralas.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.dornenix.ralas.R;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceApprovalAdapter extends RecyclerView.Adapter<AttendanceApprovalAdapter.ViewHolder> implements Filterable {
    AttendanceApprovalAdapter attendanceApprovalAdapter;

    /*************
     * <p>
     * Filter code
     *********/

    private final ArrayList<Data_Model> mArrayList;
    private ArrayList<Data_Model> mFilteredList;
    private final Context context;
    ShareUtils shareUtils;


    public AttendanceApprovalAdapter(ArrayList<Data_Model> arrayList,
                                     Context context) {
        this.mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
        // Uses the application context, so the stored-value helper keeps no reference to the
        // screen's context.
        this.shareUtils = new ShareUtils(context.getApplicationContext());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_request_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Final so the click listeners below can capture it. They keep the record bound at this
        // time, not whatever later fills this holder.
        final Data_Model data = mFilteredList.get(position);
        SimpleDateFormat format;
        SimpleDateFormat formatDesired;
        Date date;
        date = new Date();
        // Reads the punch time as year-month-day and re-prints the same instant day-first with the
        // time unchanged.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatDesired = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // If the punch text does not parse, the date view is not set, so a reused row keeps the
        // previous row's date.
        try {
            // Every row reads entry 0 of last_data, so each record must have at least one entry or
            // get(0) throws.
            date = format.parse(data.getLast_data().get(0).getPunch());
            holder.tview_date.setText(  formatDesired.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Requests that are already approved or rejected are hidden
        if (data.getStatus().equals("1") ||
                data.getStatus().equals("2")) {
            // Collapsing to 0 by 0 keeps the row from taking space, which GONE alone does not
            // ensure inside a RecyclerView.
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            // A recycled holder may come from a hidden row, so a shown row restores its size.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Log.d("TAG", "datal: " + data.getUser_name() + "  - " + data.getLast_data().get(0).getPunch());
        holder.tv_emp_name.setText(data.getUser_name());

        // The photo path adds a "/visit/" folder between the company id and the file name, unlike
        // a plain company-id path.
        Glide.with(context).load(Global_Class.SALES_IMG_URL +
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                "/visit/" + data.getLast_data().get(0).getImage()).placeholder(R.drawable.images).error(R.drawable.images).into(holder.photo);

        holder.tview_location.setText(data.getLast_data().get(0).getAddress());
        holder.tview_comment.setText(data.getLast_data().get(0).getRemark());

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same image full screen in a zoomable PhotoView over a transparent,
                // cancellable dialog.
                Dialog dialog = new Dialog(context, R.style.full_screen_dialog);
                dialog.setContentView(R.layout.photo_view_layout);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                PhotoView photoView = dialog.findViewById(R.id.iv_photo);
                Glide.with(context).load(Global_Class.SALES_IMG_URL +
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                        "/visit/" + data.getLast_data().get(0).getImage()).placeholder(R.drawable.images).error(R.drawable.images).into(photoView);

                dialog.show();

            }
        });
        holder.btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until YES is chosen; NO only closes the prompt.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Confirmation Alert");

                builder.setMessage("Are you sure you want to Approve  ?");
                builder.setIcon(R.drawable.app_icon);
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });
                // Approval sends status "1" with an empty remark; the prompt closes at once,
                // before the server replies.
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'Yes' Button
                        attendance_status("1", "", data.getPending_attendance_id(), data, position);
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reject prompt uses its own layout on a transparent window with a sliding
                // animation.
                final AlertDialog reject_dialog = new AlertDialog.Builder(context).create();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") final View dialogBox = inflater.inflate(R.layout.dialog_reject_reason, null);
                reject_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                reject_dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
                reject_dialog.setView(dialogBox);
                final EditText reason_msg = dialogBox.findViewById(R.id.reason_msg);
                Button submit = dialogBox.findViewById(R.id.btn_submit);
                submit. setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an exactly empty reason is refused; a reason of only spaces is
                        // sent.
                        if (reason_msg.getText().toString().equals("")) {
                            Toast.makeText(context, "Please enter reason", Toast.LENGTH_SHORT).show();
                        } else {
                            // Rejection sends status "2" with the typed reason, then closes the
                            // prompt without waiting for the reply.
                            attendance_status("2", reason_msg.getText().toString(), data.getPending_attendance_id(), data, position);
                            reject_dialog.dismiss();
                        }
                    }
                });
                reject_dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Only the text of the query is used; an empty string keeps every row.
                String charString = charSequence.toString();
                ArrayList<Data_Model> shownList;

                if (charString.isEmpty()) {
                    // An empty query gives back the full list object itself, not a copy.
                    shownList = mArrayList;
                } else {
                    ArrayList<Data_Model> filteredList = new ArrayList<>();
                    filteredList.clear();

                    for (Data_Model model : mArrayList) {

                        // A row matches when its lowercased name or leave type contains the
                        // lowercased query, or its uppercased name or leave type or its applied-on
                        // text contains the query as typed.
                        if (model.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                model.getName().toUpperCase().contains(charString) ||
                                model.getApplied_on().contains(charString) ||
                                model.getLeave_type().toLowerCase().contains(charString.toLowerCase()) ||
                                model.getLeave_type().toUpperCase().contains(charString)

                        ) {
                            // A row is added once even if several fields match, because the
                            // conditions are joined with ||.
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
                // The only place mFilteredList changes; it runs on the main thread, and all rows
                // are redrawn.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Static, so holders keep no reference to the adapter; the two action controls are TextViews.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_emp_name, tview_date, tview_location, tview_comment, btnCancel, btnApprove;
        ImageView photo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_emp_name = itemView.findViewById(R.id.tv_emp_name);
            tview_date = itemView.findViewById(R.id.tview_date);
            tview_location = itemView.findViewById(R.id.tview_location);
            tview_comment = itemView.findViewById(R.id.tview_comment);
            photo = itemView.findViewById(R.id.photo);
            btnCancel = itemView.findViewById(R.id.btnCancel);
            btnApprove = itemView.findViewById(R.id.btnApprove);
        }
    }

    /**
     * Sends one approve or reject decision and, on success, updates the record in place. pos is
     * the adapter position captured when the row was bound.
     */
    private void attendance_status(String status, String remark, String pa_id, Data_Model data, int pos) {
        // Arguments go in this order: company id, member id, a fixed tag, status, remark, request
        // id, member type "2" and the super company. Each "" + turns a null value into the text
        // "null".
        Call<Data_Array> call = Retrofit_Call.getApi().change_attendance_request(
                "" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                "attendance_approval",
                "" + status,
                ""+remark,
                "" + pa_id,
                "2",
                "" + Global_Class.Super_Company
        );
        // This log line builds its URL separately from the call above, so any change to the call's
        // arguments must be copied here for the log to stay accurate.
        Log.d("TAG", "attendance_status: " + Global_Class.BASE_URL +"Mobile_app_API/Attendance_App/attendance_approval.php?companyid=" +
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                "&member_id=" +
                shareUtils.getStringData("MY_PRIF_LOGIN_ID") +
                "&tag=attendance_approval&status=" +
                "" + status+
                "&remark=" +
                ""+remark+
                "&pa_id=" +
                "" + pa_id +
                "&member_type=" +
                "2&super_company=" +
                "" + Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(@NonNull Call<Data_Array> call, @NonNull Response<Data_Array> response) {
                // Retrofit leaves the body null for non-success responses, so those reach
                // onFailure. A 500 reply, for example, shows "Fail java.lang.Throwable: HTTP 500".
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                // Success needs the exact, case-sensitive text "TRUE"; any other reply keeps the
                // row unchanged.
                if (response.body().getSuccess().equals("TRUE")) {
                    // Setting the status to "1" or "2" and rebinding makes onBindViewHolder
                    // collapse the row; the record itself stays in both lists.
                    data.setStatus(status);
                    notifyItemChanged(pos);
                    Toast.makeText(context, "Success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Data_Array> call, @NonNull Throwable t) {
                // Network failures and HTTP error statuses only show the error; the row is left as it
                // was, so the user can try again.
                Toast.makeText(context, "Fail " + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
