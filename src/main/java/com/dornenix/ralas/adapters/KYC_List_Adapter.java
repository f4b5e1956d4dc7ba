/*
 * Lists KYC document slots, each showing a document name and either a thumbnail or a blank
 * filename line. A row with a filename loads its image from the server when isFrom is "server",
 * and otherwise from that local file path. Tapping the thumbnail opens a full-screen zoomable
 * dialog that loads the same image. Tapping camera passes the row position and KYC id to the
 * onButtonClick callback given to the constructor, which does the capturing.
 */
package com.dornenix.ralas.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.florent37.shapeofview.shapes.CircleView;
import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;

import java.io.File;
import java.util.ArrayList;

public class KYC_List_Adapter extends RecyclerView.Adapter<KYC_List_Adapter.ViewHolder> {

    private final ArrayList<Data_Model> mArrayList;
    private final Context context;
    private ShareUtils shareUtils;
    private final onButtonClick onButtonClick;
    ViewHolder holder;

    public KYC_List_Adapter(ArrayList<Data_Model> mArrayList,Context context, onButtonClick onButtonClick){
        this.mArrayList = mArrayList;
        this.context = context;
        this.onButtonClick = onButtonClick;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kyc_view_holder, parent, false);
        // shareUtils is built here, before any bind reads it for the company id in image URLs.
        // Each new holder replaces it with an equivalent one.
        shareUtils=new ShareUtils(context);
        return new ViewHolder(rootView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final Data_Model data = mArrayList.get(position);

        // A non-empty filename shows the circular thumbnail and hides the filename text. An empty
        // one hides the thumbnail and shows a blank filename line.
        if (!data.getFilename().equals("")) {

            if (data.getIsFrom().equals("server")){
                // The server URL is SALES_IMG_URL, then the stored company id, then "/" and the
                // filename.
                Glide.with(context).load(Global_Class.SALES_IMG_URL +shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"/"+data.getFilename())
                        .placeholder(R.drawable.ic_photography).error(R.drawable.ic_photography).into(holder.image);

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.photo_dialog.show();
                        // The full image is loaded into the zoom view only when the dialog opens,
                        // not at bind time.
                        Glide.with(context).load(Global_Class.SALES_IMG_URL +shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"/"+data.getFilename()).into(holder.iv_photo);
                    }
                });
            }else {

                // Any isFrom other than "server" treats the filename as a local file path.
                Glide.with(context).load(new File(data.getFilename())).placeholder(R.drawable.ic_photography).error(R.drawable.ic_photography).into(holder.image);

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.photo_dialog.show();
                        Glide.with(context).load(new File(data.getFilename())).into(holder.iv_photo);
                    }
                });
            }

            holder.imgLayout.setVisibility(View.VISIBLE);
            holder.filename.setVisibility(View.GONE);
        } else {
            holder.imgLayout.setVisibility(View.GONE);
            holder.filename.setVisibility(View.VISIBLE);
            holder.filename.setText("");
        }

        if (!data.getFilename().equals(""))
            holder.filename.setText(data.getFilename());

        // Only the exact value "1" marks a document as mandatory, shown by a trailing asterisk.
        if (data.getIs_mand().equals("1")){
            holder.doc_name.setText(data.getDocName()+"*");
        }else {
            holder.doc_name.setText(data.getDocName());
        }

        holder.camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is the one captured at this bind and goes to the callback with the
                // row's KYC id.
                onButtonClick.onButtonClicked(position, data.getKycId());

            }
        });

    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Callback for a camera tap, receiving the row position and that row's KYC id.
     */
    public interface onButtonClick{
        void onButtonClicked(int position, String id);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView doc_name, camera, filename;
        Dialog photo_dialog;
        PhotoView iv_photo;
        ImageView image;
        CircleView imgLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            doc_name = itemView.findViewById(R.id.doc_name);
            camera = itemView.findViewById(R.id.camera);
            filename = itemView.findViewById(R.id.filename);
            image = itemView.findViewById(R.id.image);
            imgLayout = itemView.findViewById(R.id.imgLayout);

            // Each holder owns one full-screen, cancelable photo dialog, reused by every row bound
            // to it.
            photo_dialog = new Dialog(itemView.getContext(), R.style.full_screen_dialog);
            photo_dialog.setContentView(R.layout.photo_view_layout);
            photo_dialog.setCancelable(true);
            photo_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            photo_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            iv_photo = photo_dialog.findViewById(R.id.iv_photo);


        }
    }
}
