/*
 * Lists finance records in a RecyclerView with a paging footer, and lets the user close each
 * record by entering a DO number and DO date. The host feeds pages in through add, addAll,
 * addLoadingFooter, removeLoadingFooter and showRetry. While isLoadingAdded is true, the footer is
 * a blank Data_Model kept as the last list entry. Tapping a row opens that holder's bottom dialog,
 * whose submit button checks both fields and then calls sendData. A successful update removes the
 * record from the list and shows no_data_layout once the list is empty.
 */
package com.dornenix.ralas.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinanceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private final Context context;
    private final LinearLayout no_data_layout;
    /**
     * One busy indicator shared by every row; it is shown while a DO update is in flight and
     * dismissed on each response or failure.
     */
    private final ProgressDialog progressDialog;
    private PaginationAdapterCallback mCallback;
    /**
     * True while the last list entry is the blank footer placeholder rather than a real record.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer shows the error text and retry area instead of the spinner.
     */
    private boolean retryPageLoad = false;
    private ArrayList<Data_Model> mArrayList;
    /**
     * Last error text passed to showRetry. A null argument there keeps the previous text, and
     * while this field is still null the footer falls back to error_msg_unknown.
     */
    private String errorMsg;
    ShareUtils shareUtils;

    /**
     * Starts with an empty list, so nothing shows until the host adds records or replaces the
     * list.
     */
    public FinanceListAdapter(Context context, LinearLayout no_data_layout) {
        this.context = context;
        this.no_data_layout = no_data_layout;
        mArrayList = new ArrayList<>();
        shareUtils = new ShareUtils(context);
        progressDialog = new Global_Method().Loading_Show(context);
        // The footer's retry asks the host to load the failed page again.
        mCallback = (PaginationAdapterCallback) context;
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it must notify the
     * adapter itself.
     */
    public ArrayList<Data_Model> getmArrayList() {
        return mArrayList;
    }

    /**
     * Replaces the list reference without any change notification, so the caller must notify
     * afterwards. The context must implement PaginationAdapterCallback, as the constructor
     * already requires, or this cast throws ClassCastException.
     */
    public void setmArrayList(ArrayList<Data_Model> mArrayList) {
        this.mArrayList = mArrayList;
        mCallback = (PaginationAdapterCallback) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM:
                view = inflater.inflate(R.layout.finance_list_viw_holder, parent, false);
                viewHolder = new ViewTypeHolder(view);
                break;
            case LOADING:
                view = inflater.inflate(R.layout.layout_progress, parent, false);
                viewHolder = new LoadingVH(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer position is fetched here too, but it is only the blank placeholder, and the
        // record is read only in the ITEM branch.
        final Data_Model datamodel = mArrayList.get(position);
        final ViewTypeHolder viewTypeHolder;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                viewTypeHolder = (ViewTypeHolder) holder;
                // finance_amt is the amount field inside the dialog, filled with the raw amount;
                // the row's own amount view gets the rupee prefix below.
                viewTypeHolder.finance_amt.setText(datamodel.getAmount());
                viewTypeHolder.customer_name.setText(datamodel.getUser_name());
                viewTypeHolder.bank_name.setText(datamodel.getlName());
                viewTypeHolder.model.setText(datamodel.getModel_group());
                viewTypeHolder.variant.setText(datamodel.getVariant_name());
                viewTypeHolder.amount.setText("₹ " + datamodel.getAmount());
                // Listeners are set again on every bind, replacing those for the holder's previous
                // record, so the dialog acts on the record currently bound.
                viewTypeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewTypeHolder.finance_dialog.show();
                    }
                });
                viewTypeHolder.btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewTypeHolder.finance_dialog.dismiss();
                    }
                });
                viewTypeHolder.do_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picked date is written into do_date, and the submit check reads it
                        // back from there as text.
                        Global_Method.pickDate(view.getContext(), viewTypeHolder.do_date);
                    }
                });
                viewTypeHolder.btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Checks run in order: an empty DO number takes focus and stops, then an
                        // empty date stops; the update is sent only when both are filled.
                        if (viewTypeHolder.do_number.getText().toString().equals("")) {
                            viewTypeHolder.do_number.requestFocus();
                            Toast.makeText(context, "Please Enter DO number", Toast.LENGTH_SHORT).show();
                        } else if (viewTypeHolder.do_date.getText().toString().equals("")) {
                            Toast.makeText(context, "Please Enter DO Date", Toast.LENGTH_SHORT).show();
                        } else {
                            sendData(viewTypeHolder.finance_dialog, progressDialog, context, datamodel, viewTypeHolder.do_number.getText().toString(), viewTypeHolder.do_date.getText().toString(), position, viewTypeHolder);
                        }
                    }
                });
                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                // The footer's look depends only on retryPageLoad, which showRetry sets before
                // asking for the last position to be rebound.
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
        // A null list counts as empty.
        return mArrayList != null ? mArrayList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while isLoadingAdded is set. With 10
        // records plus the footer the list holds 11 entries, so position 10 is LOADING and
        // positions 0 to 9 are ITEM.
        return (position == mArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends at the end and notifies that single insertion; if a footer is present, the new entry
     * lands after it.
     */
    public void add(Data_Model r) {
        mArrayList.add(r);
        notifyItemInserted(mArrayList.size() - 1);
    }

    public void addAll(ArrayList<Data_Model> addAllResults) {

        Log.d("OIOIOI", "addAll: " + addAllResults);
        // Each record goes through add, so every insertion is notified on its own.
        for (Data_Model result : addAllResults) {
            add(result);
        }
    }

    /**
     * Finds the record with indexOf, so removal depends on Data_Model equality; a record that is
     * not in the list changes nothing.
     */
    public void remove(Data_Model r) {
        int position = mArrayList.indexOf(r);
        if (position > -1) {
            mArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The flag is set before the placeholder is added, so when the new last position is bound it
     * already reports the LOADING type.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Data_Model());
    }

    /**
     * Expects the footer to be the last entry: the flag is cleared and whatever sits last is
     * removed, unless that entry is null.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = mArrayList.size() - 1;
        Data_Model result = getItem(position);

        if (result != null) {
            mArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Data_Model getItem(int position) {
        return mArrayList.get(position);
    }

    /**
     * Notifying the last position rebinds the footer so it switches between spinner and error
     * view. The rebind runs on a later layout pass, so the message stored just after the notify is
     * the one that gets shown.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(mArrayList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Sends the DO number and date for this record's sales id, together with the saved company and
     * login ids, the access token and the super-company value.
     */
    private void sendData(Dialog dialog, ProgressDialog progressDialog, Context context, Data_Model data, String do_num, String do_date, int index_id, ViewTypeHolder viewTypeHolder) {
        progressDialog.show();
        Retrofit_Call.getApi().updateFinance(Global_Class.ACCESS_TOKEN, shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), shareUtils.getStringData("MY_PRIF_LOGIN_ID"), data.getSales_id(), do_num, do_date, Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A reply without a body is handed to onFailure with the HTTP status, so the
                // progress dialog is still dismissed.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Log.d("mmmmmmmmmmmmm", new Gson().toJson(response.body()));
                Data_Array data_array = response.body();
                // Only the exact string TRUE counts as success. Otherwise the dialog stays open
                // and shows the server's message, so the user can correct the fields and resubmit.
                if (data_array.getSuccess().equals("TRUE")) {
                    // the bound position may be stale after earlier removals, so look the item up again
                    int position = mArrayList.indexOf(data);
                    if (position > -1) {
                        mArrayList.remove(position);
                        notifyItemRemoved(position);
                    }
                    // Once the last record is removed, the empty-state layout is shown; this
                    // adapter does not hide it again.
                    if (mArrayList.isEmpty()) {
                        no_data_layout.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                    Toast.makeText(context, "" + data_array.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + data_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("GGGG", t.toString());
                // Every failure, including the body-less reply routed here above, shows the same
                // connection message.
                Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Each holder builds its own bottom-anchored, full-width dialog once in its constructor, so
     * text typed into its DO fields stays there when the holder is bound to another record.
     */
    public class ViewTypeHolder extends RecyclerView.ViewHolder {
        TextView customer_name, status, bank_name, model, variant, amount;
        Dialog finance_dialog;
        ImageView btnClose;
        EditText do_number, finance_amt;
        TextView do_date, btnSubmit;

        public ViewTypeHolder(@NonNull View itemView) {
            super(itemView);
            customer_name = itemView.findViewById(R.id.customer_name);
            status = itemView.findViewById(R.id.status);
            bank_name = itemView.findViewById(R.id.bank_name);
            model = itemView.findViewById(R.id.model);
            variant = itemView.findViewById(R.id.variant);
            amount = itemView.findViewById(R.id.amount);
            finance_dialog = new Dialog(itemView.getContext(), R.style.full_screen_dialog);
            finance_dialog.setContentView(R.layout.finance_action_dialog);
            finance_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            finance_dialog.getWindow().setGravity(Gravity.BOTTOM);
            finance_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnClose = finance_dialog.findViewById(R.id.btnClose);
            do_number = finance_dialog.findViewById(R.id.do_number);
            finance_amt = finance_dialog.findViewById(R.id.finance_amt);
            do_date = finance_dialog.findViewById(R.id.do_date);
            btnSubmit = finance_dialog.findViewById(R.id.btnSubmit);

        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {
        private final SpinKitView mProgressBar;
        private final TextView mErrorTxt;
        private final LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);
            // Tapping the error area first resets the footer to the spinner, then asks the host to
            // request the failed page again.
            mErrorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRetry(false, null);
                    mCallback.retryPageLoad();
                }
            });
        }

    }


}
