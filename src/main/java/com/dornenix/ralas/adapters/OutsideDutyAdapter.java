/*
 * Displays a read-only list of requests with apply date, remark and a colored status badge, plus
 * who acted and when for decided ones.
 */
package com.dornenix.ralas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;

import java.util.ArrayList;

public class OutsideDutyAdapter extends RecyclerView.Adapter<OutsideDutyAdapter.ViewHolder>{
    private final ArrayList<Data_Model> mArrayList;
    Context context;


    public OutsideDutyAdapter(ArrayList<Data_Model> arrayList, Context context) {
        this.mArrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.outside_duty_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Data_Model data = mArrayList.get(position);

        holder.apply_date.setText("Apply Date : "+data.getApply_date());
        // Set for every row, though it is only visible when approveLayout is shown below.
        holder.approveDate.setText(data.getApproved_date());
        // "0" is pending and hides the approval section, and "1" shows it labelled Approved By.
        // Any other code is treated as rejected and gets the Rejected By label. Each branch sets
        // the badge background and the section's visibility, since recycled holders keep the
        // previous row's settings.
        if (data.getStatus().equals("0")) {
            holder.status.setText("Pending");
            holder.status.setBackgroundResource(R.drawable.status_style1);
            holder.approveLayout.setVisibility(View.GONE);
        } else if (data.getStatus().equals("1")) {
            holder.apprLabel.setText("Approved By :");
            holder.approveBy.setText(data.getAction_by());
            holder.approveLayout.setVisibility(View.VISIBLE);
            holder.status.setText("Approved");
            holder.status.setBackgroundResource(R.drawable.status_style2);

        } else {
            holder.apprLabel.setText("Rejected By :");
            holder.approveBy.setText(data.getAction_by());
            holder.approveLayout.setVisibility(View.VISIBLE);
            holder.status.setText("Rejected");
            holder.status.setBackgroundResource(R.drawable.status_style3);

        }

        // Shows the outside remark as the request's reason.
        holder.reason.setText(data.getOutside_remark());

    }


    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Looks up the row's views once, when the layout is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView apply_date, status, reason, apprLabel, approveBy, approveDate;
        LinearLayout approveLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            apply_date = itemView.findViewById(R.id.apply_date);
            status = itemView.findViewById(R.id.status);
            reason = itemView.findViewById(R.id.reason);
            approveLayout = itemView.findViewById(R.id.approveLayout);
            apprLabel = itemView.findViewById(R.id.apprLabel);
            approveBy = itemView.findViewById(R.id.approveBy);
            approveDate = itemView.findViewById(R.id.approveDate);

        }

    }

}
