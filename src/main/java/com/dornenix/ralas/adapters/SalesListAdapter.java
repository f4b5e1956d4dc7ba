/*
 * Shows a paged list of sales records with a loading footer, and opens the edit screen and
 * printable documents for each sale. Records enter through add and addAll, and each insert
 * notifies only its own position. While a page is fetched, addLoadingFooter appends a blank
 * Data_Model. getItemViewType types the last position as LOADING only while isLoadingAdded is set,
 * and removeLoadingFooter takes the footer off again. showRetry switches that footer between a
 * spinner and an error message, and item rows load an image with Glide and open server URLs built
 * from the sale id and a company id read from ShareUtils.
 */
package com.dornenix.ralas.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.dornenix.ralas.R;
import com.dornenix.ralas.activitiys.UpdateSalesActivity;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

public class SalesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on when creating and binding; any
     * other code leaves onCreateViewHolder returning null.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private final Context context;
    ShareUtils shareUtils;
    /**
     * the sales records shown in the list
     */
    private ArrayList<Data_Model> mArrayList;
    /**
     * True while the last element of mArrayList is the blank footer record rather than a sale.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true the footer binds its error layout instead of the spinner; only showRetry sets it.
     */
    private boolean retryPageLoad = false;

    /**
     * Last non-null message passed to showRetry; while it is null the footer falls back to
     * R.string.error_msg_unknown.
     */
    private String errorMsg;


    public SalesListAdapter(Context context) {
        this.context = context;
        mArrayList = new ArrayList<>();
        shareUtils = new ShareUtils(context);
    }


    public ArrayList<Data_Model> getmArrayList() {
        return mArrayList;
    }


    /**
     * Replaces the list object without notifying the RecyclerView; a null list makes getItemCount
     * return 0.
     */
    public void setmArrayList(ArrayList<Data_Model> mArrayList) {
        this.mArrayList = mArrayList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM: {
                View viewItem = inflater.inflate(R.layout.sales_list_view_holder, parent, false);
                viewHolder = new ViewTypeHolder(viewItem);
                break;
            }
            case LOADING: {
                View viewLoading = inflater.inflate(R.layout.layout_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
            }
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fetched before the type switch, so the footer position also reads its blank placeholder
        // record.
        final Data_Model datamodel = mArrayList.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final ViewTypeHolder typeHolder = (ViewTypeHolder) holder;

                // The image path is SALES_IMG_URL, the stored company id, a slash and the record's
                // image name; the same drawable shows while loading and when the load fails.
                Glide.with(context).load(Global_Class.SALES_IMG_URL+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")+"/"+datamodel.getImg()).placeholder(R.drawable.images).error(R.drawable.images).into(typeHolder.photo);
                typeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The intent carries no extras; the record to edit is handed over only
                        // through these static Global_Class fields, set before the activity
                        // starts.
                        Global_Class.IS_FROM="UPDATE";
                        Global_Class.SALES_ID=datamodel.getSales_id();

                        Intent intent=new Intent(view.getContext(), UpdateSalesActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(intent);

                    }
                });
                typeHolder.customer_name.setText(datamodel.getCustomer_name());
                typeHolder.mobile_no.setText(datamodel.getMobile());
                typeHolder.address.setText(datamodel.getAddress());
                // Model and variant appear only when the model group is non-empty.
                if(!datamodel.getModel_group().equals("")){
                    typeHolder.modelLayout.setVisibility(View.VISIBLE);
                    typeHolder.model.setText(datamodel.getModel_group());
                    typeHolder.variant.setText(datamodel.getVariant_name());
                }
                else{
                    typeHolder.modelLayout.setVisibility(View.GONE);
                }

                // Both flags "0" hide the whole print bar; otherwise each button follows its own
                // flag being exactly "1". Chalan "1" with detail "0" shows the bar with only the
                // chalan button, and a flag other than "0" or "1" shows the bar with that flag's
                // buttons hidden.
                if (datamodel.getPrint_chalan().equals("0") && datamodel.getPrint_detail().equals("0")){
                    typeHolder.printLayout.setVisibility(View.GONE);
                }
                else {
                    typeHolder.printLayout.setVisibility(View.VISIBLE);
                    if (datamodel.getPrint_chalan().equals("1")){
                        typeHolder.btnChalan.setVisibility(View.VISIBLE);
                    }else {
                        typeHolder.btnChalan.setVisibility(View.GONE);
                    }

                    if (datamodel.getPrint_detail().equals("1")){
                        typeHolder.btnPrint.setVisibility(View.VISIBLE);
                        typeHolder.btnXls.setVisibility(View.VISIBLE);
                    }else {
                        typeHolder.btnXls.setVisibility(View.GONE);
                        typeHolder.btnPrint.setVisibility(View.GONE);
                    }
                }


                typeHolder.btnPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The PDF, spreadsheet and chalan URLs differ only in the script path;
                        // each passes the sale id and company id as query parameters and hands the
                        // URL to whatever app handles ACTION_VIEW.
                        String print_url = Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/customer_sales_pdf.php?sales_id="+datamodel.getSales_id()+"&companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id");
                        Log.d("UUUUUUU",""+print_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(print_url));
                        context.startActivity(intent);

                    }
                });

                typeHolder.btnXls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String print_url = Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/excell/demo/index.php?sales_id="+datamodel.getSales_id()+"&companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id");
                        Log.d("UUUUUUU",""+print_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(print_url));
                        context.startActivity(intent);

                    }
                });

                typeHolder.btnChalan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String print_url = Global_Class.BASE_URL+"Mobile_app_API/Attendance_App/delivery_chalan_pdf.php?sales_id="+datamodel.getSales_id()+"&companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id");
                        Log.d("UUUUUUU",""+print_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(print_url));
                        context.startActivity(intent);

                    }
                });

                break;


            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;

                // retryPageLoad decides which half of the footer is visible, so a rebind after
                // showRetry(false, ...) brings the spinner back.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);

                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getString(R.string.error_msg_unknown));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }

                break;
        }


    }


    @Override
    public int getItemCount() {
        // The null check covers a null list set through setmArrayList.
        return mArrayList == null ? 0 : mArrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // With 5 sales plus a footer the size is 6, so position 5 is LOADING; without the flag
        // that position would be bound as a sale.
        return (position == mArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    /*
     *
     * Helpers -------------------------------------------------------------------------------------------------
     *
     */


    public void add(Data_Model record) {
        mArrayList.add(record);
        // Notifying only the new last position lets the list animate the insert instead of
        // rebinding every row.
        notifyItemInserted(mArrayList.size() - 1);
    }


    /**
     * Appends after the current last element, so removeLoadingFooter has to run first; while the
     * flag is set, getItemViewType types whichever element is last as LOADING.
     */
    public void addAll(ArrayList<Data_Model> results) {
        Log.d("OIOIOI", "addAll: "+results);
        for (Data_Model result : results) {
            add(result);
        }
    }


    public void addLoadingFooter() {
        // The flag is set before the blank record is added, so the new last position is typed
        // LOADING when it is laid out.
        isLoadingAdded = true;
        add(new Data_Model());
    }


    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Removes whatever element is last, which is the footer when addLoadingFooter made the
        // most recent add; the flag is cleared first so that position is no longer typed LOADING.
        int position = mArrayList.size() - 1;
        Data_Model item = getItem(position);

        if (item != null) {
            mArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }


    public Data_Model getItem(int position) {
        return mArrayList.get(position);
    }


    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        // Rebinds only the last position, which is the footer while one is present; a null
        // errorMsg keeps the previous message.
        notifyItemChanged(mArrayList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    /*
     *
     * View Holders --------------------------------------------------------------------------------------------
     *
     */


    public class ViewTypeHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView customer_name,mobile_no,address,model,variant,btnPrint,btnChalan,btnXls ;
        LinearLayout modelLayout, printLayout;
        public ViewTypeHolder(View itemView) {
            super(itemView);

            photo =  itemView.findViewById(R.id.photo);
            customer_name =  itemView.findViewById(R.id.customer_name);
            mobile_no =  itemView.findViewById(R.id.mobile_no);
            modelLayout = itemView.findViewById(R.id.modelLayout);
            model = itemView.findViewById(R.id.model);
            variant = itemView.findViewById(R.id.variant);
            address =  itemView.findViewById(R.id.address);
            btnPrint =  itemView.findViewById(R.id.btnPrint);
            btnXls =  itemView.findViewById(R.id.btnXls);
            btnChalan =  itemView.findViewById(R.id.btnChalan);
            printLayout = itemView.findViewById(R.id.printLayout);
        }
    }


    /**
     * Footer holder with a SpinKit progress view and an error layout with its text, switched by
     * retryPageLoad.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        private final SpinKitView mProgressBar;
        private final TextView mErrorTxt;
        private final LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar =  itemView.findViewById(R.id.loadmore_progress);
            mErrorTxt =  itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout =  itemView.findViewById(R.id.loadmore_errorlayout);
        }
    }

}
