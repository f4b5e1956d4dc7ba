/*
 * Shows a task's notes in a RecyclerView, one row per Data_Model with the author's photo or
 * initial, the date and the note text. Rows are read straight from mArrayList, which add and
 * addAll append to in order, announcing each insertion. The last row hides its divider line.
 */
package com.dornenix.ralas.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.florent37.shapeofview.shapes.CircleView;
import com.dornenix.ralas.R;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;

import java.util.ArrayList;

public class TaskNotesAdapter extends RecyclerView.Adapter<TaskNotesAdapter.ViewHolder> {
    /**
     * The final modifier fixes only the reference: it is the list the caller passed in, and add
     * changes it in place.
     */
    private final ArrayList<Data_Model> mArrayList;

    Context context;


    public TaskNotesAdapter(ArrayList<Data_Model> mArrayList, Context context) {
        this.mArrayList = mArrayList;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_view_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Data_Model note = mArrayList.get(position);
        holder.noteBy.setText(note.getName());
        // Same avatar rule as the task list: a null or empty image name shows the upper-cased
        // first letter of getName instead of a photo.
        if (note.getImg() == null || note.getImg().equals("")) {
            holder.nameChar.setVisibility(View.VISIBLE);
            holder.imgLayout.setVisibility(View.GONE);
            holder.nameChar.setText(note.getName().substring(0, 1).toUpperCase());
        } else {
            holder.nameChar.setVisibility(View.GONE);
            holder.imgLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(Global_Class.USER_IMG_URL+note.getImg()).placeholder(R.drawable.images).error(R.drawable.images).into(holder.photo);
        }

        holder.create_at.setText(note.getCreate_date());
        holder.notes.setText(note.getTitle());

        // Only the final row hides viewLine. For example, with three notes only position 2 has no
        // line.
        if (position == (mArrayList.size() - 1))
            holder.viewLine.setVisibility(View.GONE);
        else
            holder.viewLine.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }
    /**
     * Appends at the end and notifies just that index. For example, with 4 notes the new one goes
     * to position 4.
     */
    public void add(Data_Model note) {
        mArrayList.add(note);
        notifyItemInserted(mArrayList.size() - 1);
    }

    /**
     * Adds the notes one at a time through add, so each note gets its own insertion notice.
     */
    public void addAll(ArrayList<Data_Model> notes) {
        Log.d("OIOIOI", "addAll: " + notes);
        for (Data_Model note : notes) {
            add(note);
        }
    }

    /**
     * Static because it needs nothing from the adapter; it only caches the row's views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameChar;
        private final TextView noteBy;
        private final TextView create_at;
        private final TextView notes;
        private final View viewLine;
        private final CircleView imgLayout;
        private final ImageView photo;


        public ViewHolder(View v) {
            super(v);
            nameChar = v.findViewById(R.id.nameChar);
            imgLayout = v.findViewById(R.id.imgLayout);
            photo = v.findViewById(R.id.photo);
            noteBy = v.findViewById(R.id.noteBy);
            create_at = v.findViewById(R.id.create_at);
            notes = v.findViewById(R.id.notes);
            viewLine = v.findViewById(R.id.viewLine);

        }

    }

}
