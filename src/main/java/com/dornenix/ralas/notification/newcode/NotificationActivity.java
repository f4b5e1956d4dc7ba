/*
 * Shows the notifications saved in DbHandler as a scrolling list, or a "No notifications" text
 * when there are none. onCreate inflates the layout, Init finds the toolbar, the list and the
 * empty text, and Start sets up the toolbar with a back arrow that finishes the screen. Start then
 * reads the rows once and fills either the list or the empty text. The nested adapter binds each
 * item's title, message and date into a row. Nothing re-reads the database while the screen stays
 * open.
 */
package com.dornenix.ralas.notification.newcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.notification.DbHandler;

import java.util.ArrayList;

/**
 * Lists the notifications stored in DbHandler, newest first.
 */
public class NotificationActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    TextView no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_activity_list);
        // Init must run before Start, because Start uses the views that Init finds.
        Init();
        Start();
    }

    private void Init() {
        toolbar = findViewById(R.id.x_toolbar);
        recyclerView = findViewById(R.id.x_recyclerView);
        no_data = findViewById(R.id.x_no_data);
    }

    private void Start() {
        toolbar.setTitle("Notifications");
        setSupportActionBar(toolbar);
        // setSupportActionBar has to come first, or getSupportActionBar returns no bar to
        // configure here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list starts empty so that a failed database read leaves it empty, and the screen
        // then shows the empty text instead of crashing.
        ArrayList<DbHandler.NotificationItem> list = new ArrayList<>();
        try {
            list = new DbHandler(getApplicationContext()).getNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list.isEmpty()) {
            no_data.setText("No notifications");
            no_data.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            no_data.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The layout manager and adapter are set only when there is at least one item to show.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new NotificationAdapter(list));
        }
    }

    /**
     * Static, so it keeps no reference to the activity. It reads the list it was given by
     * position, so rows appear in DbHandler's order, newest first.
     */
    static class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
        private final ArrayList<DbHandler.NotificationItem> mArrayList;

        NotificationAdapter(ArrayList<DbHandler.NotificationItem> mArrayList) {
            this.mArrayList = mArrayList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.x_notification_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DbHandler.NotificationItem item = mArrayList.get(position);
            holder.title.setText(item.getTitle());
            holder.message.setText(item.getMessage());
            holder.date.setText(item.getDate());
        }

        @Override
        public int getItemCount() {
            return mArrayList.size();
        }

        /**
         * Looks up the three text views once per row view, so each bind only sets their text.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView title, message, date;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.x_noti_title);
                message = itemView.findViewById(R.id.x_noti_message);
                date = itemView.findViewById(R.id.x_noti_date);
            }
        }
    }
}
