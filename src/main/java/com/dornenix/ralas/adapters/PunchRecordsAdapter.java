/*
 * Lists attendance punch records in a RecyclerView, pairs each record with the next one in the
 * shown list, and lets the user open either punch's coordinates in a map viewer. The adapter keeps
 * a full list and a shown list, and both start as the same list object. The Filter built by
 * getFilter replaces only the shown list, and every later bind reads from it. Binding and the
 * address click handlers look records up by adapter position in that shown list, so pairing
 * follows its current order. The adapter is also the address callback of a GetLocationDetail and
 * keeps the last full address it receives.
 */
package com.dornenix.ralas.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.easywaylocation.EasyWayLocation;
import com.example.easywaylocation.GetLocationDetail;
import com.example.easywaylocation.LocationData;
import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows come in pairs. An even position shows the in-punch from the shown (filtered) list and takes
 * its out-punch from the next record in that same list. The odd position after it is collapsed.
 */
public class PunchRecordsAdapter extends RecyclerView.Adapter<PunchRecordsAdapter.ViewHolder> implements Filterable, LocationData.AddressCallBack {
    GetLocationDetail getLocationDetail;
    Context context;
    ShareUtils shareUtils;
    /**
     * Holds the last full address delivered to locationData and stays empty until the first
     * callback.
     */
    String address = "";
    /**
     * Full list from the constructor; the filter always searches this one, and an empty query
     * restores it.
     */
    private ArrayList<Data_Model> mArrayList;
    /**
     * Rows are bound from this list. It starts as the same object as mArrayList and is replaced
     * whole by publishResults.
     */
    private ArrayList<Data_Model> mFilteredList;
    /**
     * Scratch record shared by onBindViewHolder and the click handlers; each reassigns it before
     * reading, so it carries nothing between calls.
     */
    Data_Model data;
    EasyWayLocation easyWayLocation;
    AlertDialog expneseDialog;
    ProgressDialog progressDialog;
    Activity activity;
    Dialog dialog_image;
    ImageView image_view;
    Button close_dialog_image;
    /**
     * progressDialog and activity are only stored here. Because this adapter is passed as the
     * callback to GetLocationDetail, its results arrive in locationData.
     */
    public PunchRecordsAdapter(Activity activity,ArrayList<Data_Model> arrayList, Context context, ProgressDialog progressDialog) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
        this.progressDialog=progressDialog;
        this.activity=activity;
        shareUtils = new ShareUtils(context);

        getLocationDetail=new GetLocationDetail(this,context);
    }
    /**
     * Static, so the listener set through setOnItem is shared by every instance of this adapter.
     */
    private static SetOnViewClickListener setOnViewClickListener;
    @Override
    public PunchRecordsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.punch_records_list, parent, false);
        // Replaces the constructor's context with the RecyclerView's, and the toasts in the click
        // handlers then use it.
        context=parent.getContext();
        return new ViewHolder(view);
    }





    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The in-time and in-address come from this record; a latitude of "na" marks a punch
        // stored without a location.
        data = mFilteredList.get(position);
        new Geocoder(holder.inaddress.getContext(), Locale.getDefault());
        holder.intime.setText(data.getIn());
        if(data.getLatitude().equals("na")){
            holder.inaddress.setText("Location not Captured");
        }
        else{
            holder.inaddress.setText(data.getAddress());
        }

        // Each row shows an in-punch with the following record as its out-punch
        try{
            data=mFilteredList.get(position+1);

            holder.outtime.setText(data.getOut());
            if(data.getLatitude().equals("na")){
                holder.outaddress.setText("Location not Captured");
            }
            else{
                holder.outaddress.setText(data.getAddress());
            }
        }catch (Exception e){
            // On the last index get(position + 1) throws, so the out fields are cleared rather
            // than left with text from a recycled holder; a shown list of 3 records pairs 0 with 1
            // and shows 2 with a blank out-punch.
            Log.d("NNCC","Exception");
            Log.d("TAG","not getting : "+e);
            holder.outtime.setText("");
            holder.outaddress.setText("");

        }

                // Odd rows are already shown as the out-part of the previous row
                if(position%2 != 0)
                {
                    holder.itemView.setVisibility(View.GONE);
                    // Zero-by-zero layout params together with GONE make the hidden row take no
                    // space in the list.
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
                else
                {
                    // A recycled holder may come from a hidden odd row, so an even row restores the
                    // layout's own size.
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }


                // The handler reads mFilteredList when clicked, not when bound, using the position
                // captured at bind time.
                holder.inaddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data=mFilteredList.get(position);

                        // An empty latitude does nothing, "na" shows a toast, and any other value
                        // is parsed as a double with the longitude and opened as a maps query.
                        if (!data.getLatitude().equals("")) {
                            if (data.getLatitude().equals("na")) {
                                Toast.makeText(context, "Location not Captured", Toast.LENGTH_SHORT).show();
                            } else {
                                // Locale.ENGLISH keeps a decimal point in %f whatever the device
                                // locale, and %f prints six decimals, so 12.5 and 77.25 become
                                // loc:12.500000,77.250000.
                                String strUri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?q=loc:%f,%f", Double.parseDouble(data.getLatitude()), Double.parseDouble(data.getLongitude()));
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
                                holder.inaddress.getContext().startActivity(intent);
                            }
                        }
                    }
                });

                holder.outaddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Uses the same next record as the out-punch display; on the last
                            // index get throws and the catch shows "No Location Available.."
                            // instead.
                            data = mFilteredList.get(position + 1);

                            if (!data.getLatitude().equals("")) {
                                if (data.getLatitude().equals("na")) {
                                    Toast.makeText(context, "Location not Captured", Toast.LENGTH_SHORT).show();
                                } else {
                                    String strUri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?q=loc:%f,%f", Double.parseDouble(data.getLatitude()), Double.parseDouble(data.getLongitude()));
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
                                    // Started from the in-address view's context, which belongs to
                                    // the same row as the clicked view.
                                    holder.inaddress.getContext().startActivity(intent);
                                }

                            }
                        }catch (Exception e){
                            Log.d("NNCC","Exception");
                            Toast.makeText(context, "No Location Available..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }


    @Override
    public int getItemCount() {
        // Counts every record including the hidden odd rows, so adapter positions match indices in
        // mFilteredList.
        return mFilteredList.size();
    }

    @Override
    public void locationData(LocationData locationData) {
        address=locationData.getFull_address();
    }


    public interface SetOnViewClickListener {
        void setOnItemClick(int position, TextView view, ArrayList<Data_Model> arrayList);
    }


    public void setOnItem(SetOnViewClickListener onViewClickListener) {
        this.setOnViewClickListener = onViewClickListener;
    }

    /**
     * Holds the four text views of one row; odd rows are bound the same way as even ones and then
     * hidden.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView intime,inaddress,outtime,outaddress;
        public ViewHolder(View itemView) {
            super(itemView);
            intime = itemView.findViewById(R.id.intime);
            inaddress = itemView.findViewById(R.id.inaddress);
            outtime = itemView.findViewById(R.id.outtime);
            outaddress = itemView.findViewById(R.id.outaddress);
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            //run on background thread
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<Data_Model> filteredList = new ArrayList<>();
                String charString = charSequence.toString();
                ArrayList<Data_Model> shownList;
                // An empty query returns the full list itself, not a copy, so after the search is
                // cleared the two lists are the same object again.
                if (charString.isEmpty()) {
                    shownList = mArrayList;
                } else {
                    for (Data_Model data_model : mArrayList) {
                        // A record matches when a field's lower-case form contains the lower-cased
                        // query, or its upper-case form the query as typed. So "abc", "aBc" and
                        // "ABC" all find "Abc".
                        if (data_model.getGroup_details_name().toLowerCase().contains(charString.toLowerCase()) ||
                                data_model.getGroup_details_name().toUpperCase().contains(charString) ||
                                data_model.getAmount().toLowerCase().contains(charString.toLowerCase()) ||
                                data_model.getAmount().toUpperCase().contains(charString) ||
                                data_model.getRemarks().toLowerCase().contains(charString.toLowerCase()) ||
                                data_model.getRemarks().toUpperCase().contains(charString)) {
                            filteredList.add(data_model);
                        }
                    }
                    shownList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            //run on UI thread
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the shown list and refreshing every row re-pairs records by their new
                // adjacency; matches at full indices 0, 3 and 4 pair 0 with 3 and leave 4 with a
                // blank out-punch.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
