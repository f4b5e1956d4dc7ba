/*
 * Pages delivery chalans into a RecyclerView with an optional loading footer at the end. Callers
 * append pages with addAll, call addLoadingFooter while the next page loads and
 * removeLoadingFooter when it arrives; showRetry turns the footer into an error row. The footer is
 * a blank Data_Model stored last in the same list, and getItemViewType recognises it only by
 * position while isLoadingAdded is set. Item rows show sale, customer and amount fields, and their
 * print button opens the chalan PDF address for that sale through an ACTION_VIEW intent.
 */
package com.dornenix.ralas.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

public class ClearChalanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for chalan rows.
     */
    private static final int ITEM = 0;
    /**
     * View type for the trailing spinner or retry footer.
     */
    private static final int LOADING = 1;
    private Context context;
    private ArrayList<Data_Model> mArrayList;
    /**
     * True while the last list entry is the footer placeholder; removeLoadingFooter clears it
     * before removing that entry.
     */
    private boolean isLoadingAdded = false;
    /**
     * Chooses what the footer shows: the error row when true, the spinner when false.
     */
    private boolean retryPageLoad = false;
    /**
     * Last non-null message passed to showRetry; later calls that pass null keep it.
     */
    private String errorMsg;
    ShareUtils shareUtils;

    public ClearChalanAdapter(Context context) {
        this.context = context;
        mArrayList = new ArrayList<>();
        shareUtils=new ShareUtils(context);
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller must refresh it.
     * isLoadingAdded is left unchanged.
     */
    public void setmArrayList(ArrayList<Data_Model> mArrayList) {
        this.mArrayList = mArrayList;
    }

    public ArrayList<Data_Model> getmArrayList() {
        return mArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only ITEM or LOADING, so one of the two cases always assigns a
        // holder.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View view = inflater.inflate(R.layout.chalan_clear_list, parent, false);
                viewHolder = new ViewTypeHolder(view);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.layout_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The model is read before the type check, so the footer position also reads its blank
        // placeholder.
        final Data_Model data_model = mArrayList.get(position);
        int viewType = getItemViewType(position);

        switch (viewType) {
            case ITEM:
                final ViewTypeHolder viewTypeHolder = (ViewTypeHolder) holder;

                // The listener is built on each bind so that it captures this row's sales id.
                viewTypeHolder.btnPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL carries the sale id and the stored company id as query
                        // parameters.
                        String url = Global_Class.BASE_URL + "Mobile_app_API/Attendance_App/delivery_chalan_pdf.php?sales_id="+data_model.getSales_id()+"&companyid="+shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id");
                        Log.d("UUUUUUU", "" + url);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // startActivity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK, and the adapter only holds a plain Context.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setData(Uri.parse(url));
                        context.startActivity(i);
                    }
                });

                viewTypeHolder.sales_no.setText(data_model.getSales_no());
                viewTypeHolder.customer_name.setText(data_model.getCustomer_name());
                viewTypeHolder.mobile_no.setText(data_model.getMobile());
                viewTypeHolder.sales_person.setText(data_model.getUser_name());
                viewTypeHolder.bill_date.setText(data_model.getCreate_date());
                // Amounts are prefixed with the rupee sign and a space; for example, a total of
                // 1500 shows as "₹ 1500".
                viewTypeHolder.road_price.setText("\u20b9 " + data_model.getTotal());
                viewTypeHolder.paid_bal.setText("\u20b9 " + data_model.getPaid_amt());
                viewTypeHolder.pending_balance.setText("\u20b9 " + data_model.getAmount());

                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;

                // The error row replaces the spinner. If no message was ever given, it falls back
                // to the generic unknown-error string.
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
        // A null list is treated as empty.
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position counts as the footer, and only while the flag is set. With 5
        // entries and the flag on, position 4 is LOADING and positions 0 to 3 are ITEM.
        return (position == mArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    public void add(Data_Model data_model) {
        mArrayList.add(data_model);
        // Notifies only the new last position, so existing rows are not rebound.
        notifyItemInserted(mArrayList.size() - 1);
    }

    public void addAll(ArrayList<Data_Model> addAllResults) {
        Log.d("OIOIOI", "addAll: " + addAllResults);

        // Adds the models one at a time, sending one insert notification per model.
        for (Data_Model data_model : addAllResults) {
            add(data_model);
        }


    }

    public void remove(Data_Model result) {
        // Finds the first match by equals; a model that is not in the list is ignored.
        int position = mArrayList.indexOf(result);
        if (position > -1) {
            mArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // Sets the flag first, then appends a blank model as the footer entry at the last
        // position.
        add(new Data_Model());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Removes whatever entry is last. On an empty list the index is -1 and getItem throws.
        int position = mArrayList.size() - 1;
        Data_Model result = getItem(position);

        // A null entry at the end is left in place.
        if (result != null) {
            mArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Data_Model getItem(int position) {
        return mArrayList.get(position);
    }

    /**
     * Displays pagination retry footer view along with appropriate errorMsg
     *
     * @param show
     * @param errorMsg to display if page load fails
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        // Rebinds only the last row, which is the footer while one has been added.
        notifyItemChanged(mArrayList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }


    public class ViewTypeHolder extends RecyclerView.ViewHolder {
        TextView sales_no, customer_name, mobile_no, sales_person, bill_date, road_price, paid_bal, pending_balance,
                btnPrint;

        public ViewTypeHolder(@NonNull View view) {
            super(view);
            sales_no = view.findViewById(R.id.sales_no);
            customer_name = view.findViewById(R.id.customer_name);
            mobile_no = view.findViewById(R.id.mobile_no);
            sales_person = view.findViewById(R.id.sales_person);
            bill_date = view.findViewById(R.id.bill_date);
            road_price = view.findViewById(R.id.road_price);
            paid_bal = view.findViewById(R.id.paid_bal);
            pending_balance = view.findViewById(R.id.pending_balance);
            btnPrint = view.findViewById(R.id.btnPrint);
        }
    }

    /**
     * Footer holder with the spinner, the error text and the error layout, which onBindViewHolder
     * shows or hides.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        private SpinKitView mProgressBar;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(@NonNull View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);
        }
    }

}
