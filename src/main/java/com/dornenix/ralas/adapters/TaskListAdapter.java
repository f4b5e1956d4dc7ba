/*
 * Binds task rows into a RecyclerView from a list of Data_Model items and narrows them by a text
 * query. onBindViewHolder reads each row from mFilteredList, which starts as the same list as
 * mArrayList. The Filter builds a new list of matches from mArrayList and swaps it into
 * mFilteredList, or puts mArrayList itself back when the query is empty. Row views pass clicks to
 * the single listener set with setOnItem, telling it which part was tapped and handing over the
 * list currently shown so positions line up. New tasks go to the front through addData.
 */
package com.dornenix.ralas.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.github.florent37.shapeofview.shapes.CircleView;
import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

public class TaskListAdapter  extends RecyclerView.Adapter<TaskListAdapter.ViewHolder> implements Filterable {
    /**
     * Static, so one listener is shared by every TaskListAdapter instance and each setOnItem call
     * replaces it for all of them.
     */
    private static SetOnViewClickListener setOnViewClickListener;
    /**
     * Unfiltered data that every filter pass searches; this class never reassigns it after
     * construction.
     */
    private ArrayList<Data_Model> mArrayList;
    /**
     * Rows actually shown: getItemCount, onBindViewHolder and the click callbacks all read it, and
     * publishResults reassigns it.
     */
    private ArrayList<Data_Model> mFilteredList;
    Activity activity;

    ProgressDialog progressDialog;
    Context context;
    ShareUtils shareUtils;

    /**
     * Both lists start as the same object as arrayList. Until a non-empty filter runs,
     * addData and outside changes to that list also change the unfiltered data.
     */
    public TaskListAdapter(Activity activity, ArrayList<Data_Model> arrayList, Context context, ProgressDialog progressDialog) {

        this.mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.shareUtils = new ShareUtils(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_item, parent, false);
        return new TaskListAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final TaskListAdapter.ViewHolder holder, int position) {
        final Data_Model modelInfo = mFilteredList.get(position);

        // A null or empty image name shows the upper-cased first letter of the user name instead
        // of a photo, e.g. "admin" shows "A". Both views are toggled in each branch because
        // holders are reused for other rows.
        if (modelInfo.getImg() == null || modelInfo.getImg().equals("")) {
            holder.nameChar.setVisibility(View.VISIBLE);
            holder.imgLayout.setVisibility(View.GONE);
            holder.nameChar.setText(modelInfo.getUser_name().substring(0, 1).toUpperCase());
        } else {
            holder.nameChar.setVisibility(View.GONE);
            holder.imgLayout.setVisibility(View.VISIBLE);
            // The image file name is appended to Global_Class.USER_IMG_URL, and the same drawable
            // stands in while loading and on failure.
            Glide.with(context).load(Global_Class.USER_IMG_URL + modelInfo.getImg()).placeholder(R.drawable.images).error(R.drawable.images).into(holder.photo);
        }


        holder.assignBy.setText(modelInfo.getUser_name());
        holder.title.setText(modelInfo.getTitle());
        holder.create_at.setText(modelInfo.getCreate_date());
        holder.overdue_text.setText(modelInfo.getRes_date());
        holder.task_type.setText(modelInfo.getType_name());

        // A Closed task hides both overdue views. Otherwise an overdue flag of "1" shows the
        // overdue label and the date, and any other value shows only the date in overdue_text.
        if (modelInfo.getStatus().equals("Closed")) {
            holder.overdue.setVisibility(View.GONE);
            holder.overdue_text.setVisibility(View.GONE);

        } else if (modelInfo.getOverdue().equals("1")) {
            holder.overdue.setVisibility(View.VISIBLE);
            holder.overdue_text.setVisibility(View.VISIBLE);
        } else {
            holder.overdue.setVisibility(View.GONE);
            holder.overdue_text.setVisibility(View.VISIBLE);
        }


        holder.priority.setText(modelInfo.getPriority());
        // Each of the four priority names gets a coloured dot at the start of its text. The switch
        // matches exactly and is case-sensitive, so "low" gets no dot here.
        switch (modelInfo.getPriority()) {
            case "Low":
                holder.priority.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_dot, 0, 0, 0);
                break;
            case "Medium":
                holder.priority.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_dot, 0, 0, 0);
                break;
            case "High":
                holder.priority.setCompoundDrawablesWithIntrinsicBounds(R.drawable.orange_dot, 0, 0, 0);
                break;
            case "Urgent":
                holder.priority.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_dot, 0, 0, 0);
                break;
        }

        // Shows getDesg_name and getTo_name joined by a slash.
        holder.depart_emp.setText(modelInfo.getDesg_name() + "/" + modelInfo.getTo_name());
        holder.status.setText(modelInfo.getStatus());

    }

    /**
     * Inserts at index 0 of the shown list and announces only that one insertion, so the existing
     * rows shift down by one.
     */
    public void addData(Data_Model model) {
        mFilteredList.add(0, model);
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. performFiltering runs on a worker thread and
        // publishResults on the main thread, so mFilteredList is only swapped on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Data_Model> shownList;
                // An empty query hands back mArrayList itself, which undoes any earlier filtering.
                if (charString.isEmpty()) {
                    shownList = mArrayList;
                } else {
                    ArrayList<Data_Model> filteredList = new ArrayList<>();
                    // A task matches when the query occurs in any of six fields: getUser_name,
                    // getDesg_name, getTo_name, getPriority, getStatus or getType_name.
                    for (Data_Model model : mArrayList) {
                        // The lower-cased query is compared against each field lowered, and the
                        // query as typed against it raised. So "urg", "Urg" and "URG" match "Urgent".
                        if (model.getUser_name().toLowerCase().contains(charString.toLowerCase()) ||
                                model.getUser_name().toUpperCase().contains(charString) ||
                                model.getDesg_name().toLowerCase().contains(charString.toLowerCase()) ||
                                model.getDesg_name().toUpperCase().contains(charString) ||
                                model.getTo_name().toLowerCase().contains(charString.toLowerCase()) ||
                                model.getTo_name().toUpperCase().contains(charString) ||
                                model.getPriority().toLowerCase().contains(charString.toLowerCase()) ||
                                model.getPriority().toUpperCase().contains(charString) ||
                                model.getStatus().toLowerCase().contains(charString.toLowerCase()) ||
                                model.getStatus().toUpperCase().contains(charString) ||
                                model.getType_name().toLowerCase().contains(charString.toLowerCase()) ||
                                model.getType_name().toUpperCase().contains(charString)) {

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
                // The unchecked cast holds because performFiltering only ever stores an
                // ArrayList<Data_Model> in values.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public void setOnItem(SetOnViewClickListener myClickListener) {
        this.setOnViewClickListener = myClickListener;
    }

    /**
     * Declared as an inner class so that onClick can read the adapter's current mFilteredList at
     * the moment of the tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameChar, assignBy, overdue, title, create_at, priority, depart_emp, status, overdue_text, task_type;
        private CircleView imgLayout;
        private ImageView photo;

        public ViewHolder(View v) {
            super(v);
            nameChar = v.findViewById(R.id.nameChar);
            assignBy = v.findViewById(R.id.assignBy);
            overdue = v.findViewById(R.id.overdue);
            title = v.findViewById(R.id.title);
            create_at = v.findViewById(R.id.create_at);
            overdue_text = v.findViewById(R.id.overdue_text);
            priority = v.findViewById(R.id.priority);
            depart_emp = v.findViewById(R.id.depart_emp);
            status = v.findViewById(R.id.status);
            photo = v.findViewById(R.id.photo);
            imgLayout = v.findViewById(R.id.imgLayout);
            task_type = v.findViewById(R.id.task_type);
//           set on click listener
            v.setOnClickListener(this);
            // These three labels get their own click handling so onClick can route them apart from
            // a tap elsewhere on the row.
            priority.setOnClickListener(this);
            depart_emp.setOnClickListener(this);
            status.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Routes by view id. Priority, depart_emp and status each call their own callback, and
            // any other id, which can only be the row root, calls setOnItemClick.
            // getAdapterPosition indexes into the list that is passed, and it can be
            // RecyclerView.NO_POSITION while a layout is pending.
            if (view.getId() == R.id.priority)
                setOnViewClickListener.setOnPriorityClick(getAdapterPosition(), priority, mFilteredList);
            else if (view.getId() == R.id.depart_emp)
                setOnViewClickListener.setOnAssigneeClick(getAdapterPosition(), depart_emp, mFilteredList);
            else if (view.getId() == R.id.status)
                setOnViewClickListener.setOnStatusClick(getAdapterPosition(), status, mFilteredList);
            else
                setOnViewClickListener.setOnItemClick(getAdapterPosition(), view, mFilteredList);
        }


    }
    //    this is the interface for on view  onclick listener
    public interface SetOnViewClickListener {
        /**
         * Each callback gets the tapped position, the tapped view and the list being shown, so the
         * position refers to that list and not to the unfiltered data.
         */
        void setOnItemClick(int position, View view, ArrayList<Data_Model> modelArrayList);

        void setOnPriorityClick(int position, TextView priority, ArrayList<Data_Model> modelArrayList);

        void setOnAssigneeClick(int position, TextView depart_emp, ArrayList<Data_Model> modelArrayList);

        void setOnStatusClick(int position, View view, ArrayList<Data_Model> modelArrayList);


    }

}
