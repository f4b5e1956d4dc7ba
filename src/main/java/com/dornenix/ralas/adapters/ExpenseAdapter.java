/*
 * Shows expense claims as a filterable list, with up to three receipt images for each claim. Each
 * row loads its images from an address built from a base URL, the stored company id and the
 * claim's file names, and tapping an image opens a dialog that shows the picture already drawn in
 * that view. A status code sets the status label and decides whether Edit is shown. An Edit tap
 * goes to a single static listener, which gets the row position and the current shown list. The
 * filter searches expense head, amount and remarks, and publishResults swaps the shown list.
 */
package com.dornenix.ralas.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExpenseAdapter extends RecyclerView.Adapter <ExpenseAdapter.ViewHolder> implements Filterable{

    /**
     * Full list from the caller, kept by reference; every filter pass searches it.
     */
    private ArrayList<Data_Model> mArrayList;
    /**
     * List the rows come from; it starts as the same object as mArrayList and only publishResults
     * replaces it.
     */
    private ArrayList<Data_Model> mFilteredList;
    Context context;
    ProgressDialog progressDialog;
    Activity activity;
    ImageView image_view;
    /**
     * Static, so all instances share one listener. setOnItem must have been called before any Edit
     * tap, or the call in the holder's onClick finds it null.
     */
    private static SetOnViewClickListener setOnViewClickListener;
    /**
     * Replaced on every showimg call, so it holds the most recently opened image dialog.
     */
    Dialog dialog_image;
    AlertDialog expneseDialog;
    Button close_dialog_image;
    ShareUtils shareUtils;


    /*Constructor*/
    public ExpenseAdapter(Activity activity, ArrayList<Data_Model> arrayList, Context context, ProgressDialog progressDialog) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
        this.progressDialog = progressDialog;
        this.activity = activity;
        shareUtils = new ShareUtils(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expense_list_item, viewGroup, false);
        // Context is reset to the parent's context at each view creation; showimg builds its
        // dialogs with it.
        context = viewGroup.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Data_Model data = mFilteredList.get(position);

        holder.employee_name.setText(data.getEmployee_name());
        holder.expense_date.setText(data.getExpense_date());
        holder.expense_head.setText(data.getGroup_details_name());
        holder.expense_amount.setText(data.getAmount());
        holder.remarks.setText(data.getRemarks());

        // Example: with a stored company id "7" and a file name "a.jpg", the image comes from
        // SALES_IMG_URL followed by "7/a.jpg". The same pattern is used for file1 and file2.
        Picasso.get().load(Global_Class.SALES_IMG_URL+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"/"+data.getFile()).into(holder.files);
        Picasso.get().load(Global_Class.SALES_IMG_URL+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"/"+data.getFile1()).into(holder.files1);
        Picasso.get().load(Global_Class.SALES_IMG_URL+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"/"+data.getFile2()).into(holder.files2);

        holder.files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's view is passed, not the file name, so the dialog shows whatever
                // Picasso has drawn in it so far.
                showimg(holder.files);
            }
        });

        holder.files1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showimg(holder.files1);
            }
        });

        holder.files2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showimg(holder.files2);
            }
        });

        // "0" is pending, "1" approved and "2" rejected. Any other value leaves the text and icon
        // from the holder's previous bind. Only a pending claim offers Edit.
        switch (data.getStatus()){
            case "0":
                holder.exp_edit.setVisibility(View.VISIBLE);
                holder.status.setText("Pending");
                holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_dot, 0, 0, 0);
                break;
            case "1":
                holder.exp_edit.setVisibility(View.GONE);
                holder.status.setText("Approved");
                holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_dot, 0, 0, 0);
                break;
            case "2":
                holder.exp_edit.setVisibility(View.GONE);
                holder.status.setText("Rejected");
                holder.status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.orange_dot, 0, 0, 0);
                break;
            default:
                break;
        }


    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView employee_name, expense_date,expense_head,expense_amount,remarks, status,exp_edit;
        ImageView files, files1, files2;


        public ViewHolder(View view) {

            super(view);
            employee_name = view.findViewById(R.id.employee_name);
            expense_date = view.findViewById(R.id.expense_date);
            expense_head = view.findViewById(R.id.expense_head);
            expense_amount = view.findViewById(R.id.expense_amount);
            exp_edit = view.findViewById(R.id.exp_edit);
            status = view.findViewById(R.id.status);
            remarks = view.findViewById(R.id.remarks);
            files = view.findViewById(R.id.files);
            files1 = view.findViewById(R.id.files1);
            files2 = view.findViewById(R.id.files2);

            // Only the Edit label reaches the holder's onClick, so the id check there passes on
            // every call.
            exp_edit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.exp_edit) {
                // getAdapterPosition indexes mFilteredList at tap time, which is why the shown
                // list is passed along with it. It can be RecyclerView.NO_POSITION while an update
                // is pending.
                setOnViewClickListener.setOnItemClick(getAdapterPosition(), exp_edit, mFilteredList);
            }
        }
    }

    /*for click store listener*/
    public interface SetOnViewClickListener {
        void setOnItemClick(int position, TextView textView, ArrayList<Data_Model> data);
    }


    /**
     * Sets the static field, so the last call wins for every ExpenseAdapter instance.
     */
    public void setOnItem(SetOnViewClickListener setOnViewClickListener) {
        ExpenseAdapter.setOnViewClickListener = setOnViewClickListener;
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
                    // An empty query shows the full list itself, not a copy.
                    shownList = mArrayList;
                } else {
                    ArrayList<Data_Model> filteredList = new ArrayList<>();
                    for (Data_Model model : mArrayList) {

                        // Each field is compared lower-cased with the lower-cased query, so a query
                        // matches in any case, also as the field is shown.
                        if (model.getGroup_details_name().toLowerCase().contains(charString.toLowerCase()) || model.getGroup_details_name().toUpperCase().contains(charString) || model.getAmount().toLowerCase().contains(charString.toLowerCase()) ||
                                model.getAmount().toUpperCase().contains(charString) || model.getRemarks().toLowerCase().contains(charString.toLowerCase()) || model.getRemarks().toUpperCase().contains(charString)) {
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
                // The cast holds because performFiltering always stores an ArrayList of Data_Model
                // in values.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    /**
     * Builds a new Dialog for each tap and shows the tapped view's drawable in it without loading
     * the image again. The close button dismisses the dialog held in dialog_image, which is the
     * one most recently built.
     */
    private void showimg(ImageView img) {
        dialog_image =new Dialog(context);
        dialog_image.setContentView(R.layout.dialog_img_layout);
        image_view = dialog_image.findViewById(R.id.image_view);
        close_dialog_image = dialog_image.findViewById(R.id.close_dialog_image);

        image_view.setImageDrawable(img.getDrawable());

        dialog_image.show();

        close_dialog_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_image.dismiss();
            }
        });
    }

}
