/*
 * Shows a list of in/out time entries as paired rows. Each even position shows its own entry's in
 * time and the next entry's out time. Each odd position is collapsed to a zero-size hidden row.
 * The adapter reads the caller's list by reference, so changes to that list show up on the next
 * bind.
 */
package com.dornenix.ralas.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;

import java.util.ArrayList;

public class InOut_Adapter extends RecyclerView.Adapter<InOut_Adapter.ViewHolder>{

    Context context;
    ArrayList<Data_Model> mArrayList;

    public InOut_Adapter(Context context, ArrayList<Data_Model> mArrayList){

        this.context=context;
        this.mArrayList=mArrayList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.in_out_viewpater_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Data_Model data_model = mArrayList.get(position);
        holder.in_time.setText(data_model.getIn());
        try {
            // The out time comes from the following entry. For example, with three entries,
            // position 0 shows the in time of entry 0 and the out time of entry 1, and position 2
            // shows the in time of entry 2. Position 2 has no entry 3, so get throws and the catch
            // leaves the out time blank.
            data_model=mArrayList.get(position+1);
            holder.out_time.setText(data_model.getOut());
        }catch (Exception e){
            Log.d("NNCC", "Exception");
            holder.out_time.setText("");
        }
        // Odd rows only carry the out time of the previous row, so they are hidden
        if(position%2!=0){
            holder.itemView.setVisibility(View.GONE);
            // GONE alone can still leave the row's slot in the list, so zero-size layout params
            // are set as well to collapse it.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }else{
            // A recycled holder may come from a hidden odd row, so an even row restores the
            // layout's own size.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    @Override
    public int getItemCount() {
        // The count includes the hidden odd rows, because the view takes its pairs from
        // consecutive positions.
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView in_time, out_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            in_time=itemView.findViewById(R.id.in_time);
            out_time=itemView.findViewById(R.id.out_time);

        }

    }
}
