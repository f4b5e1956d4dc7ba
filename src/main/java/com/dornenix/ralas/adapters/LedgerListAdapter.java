/*
 * Shows ledger entries as numbered rows with an amount field. When the adapter is editable, each
 * change to an amount is reported back to the owner through OnEditTextChanged along with the row
 * position. Each bind detaches the holder's previous text watcher before filling the field and
 * then attaches a new one for the current position, so the owner hears only about user edits, and
 * only for the right row.
 */
package com.dornenix.ralas.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;

import java.util.ArrayList;

public class LedgerListAdapter extends RecyclerView.Adapter<LedgerListAdapter.ViewHolder> {
    private ArrayList<Data_Model> mArrayList;
    Context context;
    private OnEditTextChanged onEditTextChanged;
    /**
     * Fixed for the adapter's lifetime, so every row is either editable or disabled.
     */
    private boolean isEditable;
    public LedgerListAdapter(ArrayList<Data_Model> arrayList, Context context, OnEditTextChanged onEditTextChanged, boolean isEditable) {
        this.mArrayList = arrayList;
        this.context = context;
        this.onEditTextChanged = onEditTextChanged;
        this.isEditable = isEditable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ledger_view_holder, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        Data_Model data_model=mArrayList.get(i);
        // a recycled holder still carries the watcher of its previous position
        if(viewHolder.amountWatcher!=null){
            viewHolder.led_amount.removeTextChangedListener(viewHolder.amountWatcher);
            viewHolder.amountWatcher=null;
        }
        // Numbering starts at 1: position 0 shows "1.".
        viewHolder.s_no.setText((i+1)+".");
        viewHolder.ledger_name.setText(data_model.getlName());
       // An amount of "0" leaves the field empty instead of showing 0.
       if(!data_model.getAmount().equals("0")){
            viewHolder.led_amount.setText(data_model.getAmount());
        }
        else {
            viewHolder.led_amount.setText("");
        }
       if(isEditable){
           // The watcher is attached only after setText, so filling the field does not call the
           // listener; on each change it reports the whole current text together with the
           // bind-time position i.
           viewHolder.amountWatcher = new TextWatcher() {
               @Override
               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

               }

               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {
                   onEditTextChanged.onTextChanged(i,s.toString());
               }

               @Override
               public void afterTextChanged(Editable s) {

               }
           };
           viewHolder.led_amount.addTextChangedListener(viewHolder.amountWatcher);
       }
       else {
           // Because isEditable never changes, no later bind re-enables a disabled field.
           viewHolder.led_amount.setEnabled(false);
       }

    }


    @Override
    public int getItemCount() {
        return mArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView s_no,ledger_name;
        EditText led_amount;
        TextWatcher amountWatcher;

        public ViewHolder(View v) {
            super(v);
            s_no=v.findViewById(R.id.s_no);
            ledger_name=v.findViewById(R.id.ledger_name);
            led_amount=v.findViewById(R.id.led_amount);


        }
    }
    /**
     * Implemented by the owner. The string is the whole field text, which is empty when the user
     * clears the field.
     */
    public interface OnEditTextChanged {
      // called whenever the amount text of the item at position changes
        void onTextChanged(int position, String s);
    }
}
