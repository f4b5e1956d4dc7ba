/*
 * Lists sales records with a photo, sales number, customer, mobile, sales person, chassis number
 * and bill date, and filters them by a date field through getFilter. Rows are bound from
 * mFilteredList, which filtering swaps between the full list and a list of matches. Tapping a row
 * stores its record in Global_Class.sales_data and opens SalesInfoActivity. The print and
 * spreadsheet buttons build server URLs from the sales id and the stored company id and hand them
 * to any app that can view them.
 */
package com.dornenix.ralas.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dornenix.ralas.R;
import com.dornenix.ralas.activitiys.SalesInfoActivity;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

public class PendingApprovalAdapter extends RecyclerView.Adapter<PendingApprovalAdapter.ViewHolder> implements Filterable {
    /**
     * Full list the filter searches; the list object passed in is kept as is, not copied.
     */
    private final ArrayList<Data_Model> mArrayList;
    /**
     * Rows shown and counted; it is the same instance as mArrayList until a non-empty query
     * publishes a new list.
     */
    private ArrayList<Data_Model> mFilteredList;
    Context context;
    ShareUtils shareUtils;

    public PendingApprovalAdapter(ArrayList<Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
        this.mFilteredList = arrayList;
        shareUtils = new ShareUtils(context);

    }

    @NonNull
    @Override
    public PendingApprovalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_approval_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final PendingApprovalAdapter.ViewHolder holder, int position) {
        final Data_Model data = mFilteredList.get(position);

        // The image path is SALES_IMG_URL, then the stored company id, a slash and the record's
        // image name; company id "12" and image "a.jpg", for example, append "12/a.jpg". The same
        // drawable shows while loading and on error.
        Glide.with(context).load(Global_Class.SALES_IMG_URL + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "/" + data.getImg()).placeholder(R.drawable.images).error(R.drawable.images)
                .into(holder.photo);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is handed over through a static field rather than intent extras, so
                // it must be set before startActivity, and it stays set afterwards.
                Global_Class.sales_data = data;
                Intent intent = new Intent(v.getContext(), SalesInfoActivity.class);
                // NEW_TASK lets this start from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }
        });

        holder.sales_no.setText(data.getSales_no());
        holder.customer_name.setText(data.getCustomer_name());
        holder.mobile_no.setText(data.getMobile());
        holder.sales_person.setText(data.getUser_name());
        holder.chassis_no.setText(data.getChassis_no());
        holder.bill_date.setText(data.getCreate_date());

        holder.btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the PDF link from BASE_URL with sales_id and companyid query values;
                // sales id "7" and company "12", for example, end the link with
                // ?sales_id=7&companyid=12. ACTION_VIEW lets the system pick an app, such as a
                // browser, to open it.
                String url = Global_Class.BASE_URL +"Mobile_app_API/Attendance_App/customer_sales_pdf.php?sales_id="+data.getSales_id()+"&companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id");
                Log.d("UUUUUUU", url+"");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
        holder.btnXls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for the spreadsheet export, pointing at a different script on the
                // server.
                String url = Global_Class.BASE_URL +"Mobile_app_API/Attendance_App/excell/demo/index.php?sales_id="+data.getSales_id()+"&companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id");
                Log.d("UUUUUUU", url+"");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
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
                String charString = charSequence.toString();
                // Runs on a worker thread, so the shown list is only replaced in publishResults.
                ArrayList<Data_Model> shownList;

                if (charString.isEmpty()) {

                    // An empty query restores the full list itself, not a copy.
                    shownList = mArrayList;
                } else {

                    ArrayList<Data_Model> filteredList = new ArrayList<>();

                    for (Data_Model model : mArrayList) {

                        // Only the attendance date is searched. The date is lower-cased and must
                        // contain the query as typed, so the query "12" keeps every record whose
                        // date text contains "12".
                        if (model.getAttendance_date().toLowerCase().contains(charString) || model.getAttendance_date().toLowerCase().contains(charString)) {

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
                // Replaces the shown list on the main thread and redraws everything, since the row
                // count can change.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter; it caches the
     * row's views once per inflation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sales_no, customer_name, mobile_no, chassis_no, sales_person, bill_date, btnPrint, btnXls;
        ImageView photo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            sales_no = itemView.findViewById(R.id.sales_no);
            photo = itemView.findViewById(R.id.photo);
            customer_name = itemView.findViewById(R.id.customer_name);
            mobile_no = itemView.findViewById(R.id.mobile_no);
            sales_person = itemView.findViewById(R.id.sales_person);
            chassis_no = itemView.findViewById(R.id.chassis_no);
            bill_date = itemView.findViewById(R.id.bill_date);
            btnPrint = itemView.findViewById(R.id.btnPrint);
            btnXls = itemView.findViewById(R.id.btnXls);

        }

    }
}
