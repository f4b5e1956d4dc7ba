/*
 * Lists circulars, each row with a heading, description, date range, a remote image and a download
 * button. Each file address joins a base URL, a super-company segment, "/company" with the
 * logged-in company id read through ShareUtils, and the row's file name. Picasso loads that
 * address into the row image, and the same address goes to AltexImageDownloader when the download
 * button is tapped. Rows come straight from the list passed to the constructor.
 */
package com.dornenix.ralas.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.artjimlop.altex.AltexImageDownloader;
import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CircularAdapter extends RecyclerView.Adapter<CircularAdapter.ViewHolder> {
    private ArrayList<Data_Model> mFilteredList, mArrayList;
    Context context;
    /**
     * Reads the stored login company id that goes into every file address.
     */
    ShareUtils shareUtils;

    private static SetOnViewClickListener setOnViewClickListener;


    public CircularAdapter(Activity activity, ArrayList<Data_Model> arrayList, Context context, ProgressDialog progressDialog) {
        this.mArrayList = arrayList;
        this.context = context;
        this.mFilteredList = arrayList;
        this.progressDialog = progressDialog;
        this.activity = activity;

        shareUtils=new ShareUtils(context);

    }

    @NonNull
    @Override
    public CircularAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circular_row_layout, parent, false);
        // Replaces the constructor's context with the parent's; the download click later uses it
        // to write the file and to show toasts.
        context = parent.getContext();
        return new CircularAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CircularAdapter.ViewHolder holder, int position) {
        final Data_Model data_model = mFilteredList.get(position);

        holder.heading.setText(data_model.getHeading());
        holder.description.setText(data_model.getDescription());
        holder.date.setText(data_model.getFrom_date()+" - "+data_model.getTo_date());

        // Picasso shows the circular_nodata drawable if it cannot load the address.
        Picasso.get().load(Global_Class.circular_IMG_URL+ Global_Class.Super_Company+"/company" +shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"/"+ data_model.getFile()).error(R.drawable.circular_nodata).into(holder.img);

        String path=Global_Class.circular_IMG_URL+ Global_Class.Super_Company+"/company" +shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"/"+ data_model.getFile();

        // Rows without a file hide the download button. The else branch must set VISIBLE again,
        // because a recycled holder may still be GONE from an earlier row.
        if(data_model.getFile().isEmpty()){
            holder.btnDownload.setVisibility(View.GONE);
        }
        else{
            holder.btnDownload.setVisibility(View.VISIBLE);

        }

        // A new listener is attached on each bind and captures this row's model, so a recycled
        // holder downloads the file of the row it now shows.
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saves the file under the name "circular". Any exception is shown to the user
                    // as a toast with its text instead of propagating.
                    AltexImageDownloader.writeToDisk(context, Global_Class.circular_IMG_URL+ Global_Class.Super_Company+"/company" +shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"/"+ data_model.getFile(), "circular");
                } catch (Exception e) {
                    Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    Activity activity;
    ProgressDialog progressDialog;


    @Override
    public int getItemCount() {
        // Counts the list given to the constructor.
        return mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView heading,description,date;
        ImageView img,btnDownload;

        public ViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.heading);
            description = view.findViewById(R.id.description);
            date = view.findViewById(R.id.date);
            btnDownload=view.findViewById(R.id.btnDownload);
            img=view.findViewById(R.id.img);

        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Stores the listener in a static field, so every instance of this adapter shares it.
     */
    public void setOnItem(SetOnViewClickListener clickListener) {
        setOnViewClickListener = clickListener;

    }

    public interface SetOnViewClickListener {
        public void setOnItemClick(int position, TextView tview_status, ArrayList<Data_Model> mReportsArrayList);
    }
}
