/*
 * Shows sales records in a RecyclerView. Each row gets a photo loaded with Glide from an address
 * made of SALES_IMG_URL, the stored company id and the record's image name. Tapping a row puts the
 * record in Global_Class.sales_data and opens AccountInfoActivity; the intent carries no extras,
 * so the record travels only through that static field. Two row buttons open server links, a PDF
 * and a spreadsheet export, for the record's sales id and company id. The filter swaps which list
 * mFilteredList points at, and binding and item counts read only that list, so rows follow the
 * latest filter.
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
import com.dornenix.ralas.activitiys.AccountInfoActivity;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

public class AccountApprovalAdapter extends RecyclerView.Adapter<AccountApprovalAdapter.ViewHolder> implements Filterable {
    Context context;
    ShareUtils shareUtils;
    /**
     * The full list as handed in. It is never replaced, so an empty query can always restore every
     * row from it.
     */
    private final ArrayList<Data_Model> mArrayList;
    /**
     * The list the rows are drawn from. It starts as the same object as mArrayList, so until a
     * filter runs, changes the caller makes to its list show here too.
     */
    private ArrayList<Data_Model> mFilteredList;

    public AccountApprovalAdapter(ArrayList<Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
        // Supplies the stored company id that goes into every image and export link below.
        shareUtils = new ShareUtils(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_approval_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Positions index the filtered list, so after filtering, position 0 is the first matching
        // record, not the first record overall.
        Data_Model data = mFilteredList.get(position);
        // The image path is company id, a slash, then the file name. With company id "7" and image
        // "a.jpg", the load is SALES_IMG_URL + "7/a.jpg"; the same drawable is shown while loading
        // and on error.
        Glide.with(context).load(Global_Class.SALES_IMG_URL +
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +"/" + data.getImg()).placeholder(R.drawable.images).error(R.drawable.images).into(holder.photo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This static holds only the last record tapped; a later tap anywhere overwrites
                // it before the next activity starts.
                Global_Class.sales_data = data;
                Intent intent = new Intent(v.getContext(), AccountInfoActivity.class);
                // NEW_TASK lets startActivity succeed even when the view's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }
        });

        holder.sales_no.setText(data.getSales_no());
        holder.customer_name.setText(data.getCustomer_name());
        holder.mobile_no.setText(data.getMobile());
        holder.sales_person.setText(data.getUser_name());
        holder.bill_date.setText(data.getCreate_date());

        holder.btnPrint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Built on each tap, so it uses the company id stored at that moment. Sales id
                // "15" and company "7" give ...customer_sales_pdf.php?sales_id=15&companyid=7.
                String tripurl = Global_Class.BASE_URL + "Mobile_app_API/Attendance_App/customer_sales_pdf.php?sales_id="+data.getSales_id() +"&companyid="
                        + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id");
                Log.d("UUUUUUU", tripurl + "");

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse(tripurl));
                // Uses the adapter's own context rather than the view's; the NEW_TASK flag above
                // lets this work if that is not an Activity context.
                context.startActivity(i);
            }

        });

        holder.btnXls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same query string as the PDF link, sent to the spreadsheet export page instead.
                String tripurl = Global_Class.BASE_URL + "Mobile_app_API/Attendance_App/excell/demo/index.php?sales_id="+data.getSales_id() +"&companyid="
                        + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id");
                Log.d("UUUUUUU", tripurl + "");

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse(tripurl));
                context.startActivity(i);
            }

        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // An empty query restores the full list. Otherwise a record is kept when its lowercased
        // attendance date contains the query as typed, so a query with an uppercase letter matches
        // nothing.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();

                if (charString.isEmpty()) {
                    mFilteredList = mArrayList;
                } else {
                    ArrayList<Data_Model> filteredList = new ArrayList<>();

                    for (Data_Model model : mArrayList) {

                        if (
                                model.getAttendance_date().toLowerCase().contains(charString) ||
                                        model.getAttendance_date().toLowerCase().contains(charString)
                        ) {
                            filteredList.add(model);
                        }
                    }
                    mFilteredList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = mFilteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after filtering; notifyDataSetChanged redraws every row
                // because the new list is not compared with the old one.
                mFilteredList = (ArrayList<Data_Model>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up each row view once so rebinding does not search the layout again; btnPrint and
     * btnXls are TextViews used as buttons.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView sales_no, customer_name, mobile_no, sales_person, bill_date, btnPrint, btnXls;
        ImageView photo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sales_no = itemView.findViewById(R.id.sales_no);
            photo = itemView.findViewById(R.id.photo);
            customer_name = itemView.findViewById(R.id.customer_name);
            mobile_no = itemView.findViewById(R.id.mobile_no);
            sales_person = itemView.findViewById(R.id.sales_person);
            bill_date = itemView.findViewById(R.id.bill_date);
            btnPrint = itemView.findViewById(R.id.btnPrint);
            btnXls = itemView.findViewById(R.id.btnXls);
        }
    }

}
