/*
 * Shows the signed-in member's task history from the server in a searchable list, opens a task's
 * details on tap, and lets the user change a task's priority or status through bottom-anchored
 * dialogs. onCreate runs init, which builds the views and both dialogs once, then getdata, which
 * fetches the list and builds a TaskListAdapter that reports row taps back through the
 * SetOnViewClickListener methods. A priority or status tap rebinds that dialog's row listeners to
 * the tapped task; choosing a new value posts it to the server, and only a confirmed reply changes
 * the Data_Model in place and refreshes its row. Static Global_Class fields carry the access
 * token, the company, reload flags and the selected task between this screen and others.
 */
package com.dornenix.ralas.activitiys;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.TaskListAdapter;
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

public class TaskHistoryActivity extends AppCompatActivity implements TaskListAdapter.SetOnViewClickListener {

    private final String TAG = "TAG_Task_Activity";

    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private LinearLayout no_data_layout;
    private RecyclerView rview;
    /**
     * Stays null until a response with a non-empty list arrives, so the search listener and
     * onResume check it before use.
     */
    private TaskListAdapter taskListAdapter;
    /**
     * Holds the list from the last non-empty response; the same reference is handed to the
     * adapter.
     */
    private ArrayList<Data_Model> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_history);
        // init must run first, because getdata uses the shareUtils and progressDialog fields it
        // sets.
        init();
        // Only exceptions thrown while building or enqueuing the request are caught here; response
        // errors reach the callbacks instead.
        try {
            getdata();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);

        // This one loader is shared by the list load, both update requests and the adapter, which
        // receives it at construction.
        progressDialog = new Global_Method().Loading_Show(this);
        no_data_layout = findViewById(R.id.no_data_layout);
        rview = findViewById(R.id.rview);

        toolbar.setTitle("Task");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both dialogs are built once here; the per-task handlers only rebind their row listeners
        // and show them.
        initPriorityDialog();
        initStatusDialog();
    }

    /**
     * Each non-empty reply replaces the adapter with a new one, so any search filter typed earlier
     * no longer applies to the new list.
     */
    private void getdata() {
        progressDialog.show();

        Call<Data_Array> call = Retrofit_Call.getApi().getTask(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "list", "history", shareUtils.getStringData("MY_PRIF_LOGIN_ID"), Global_Class.ACCESS_TOKEN, Global_Class.Super_Company);

        // The logged query string leaves out the access token and the "history" argument passed to
        // getTask.
        Log.d("getdata:", "" + "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&tag=" + "list" + "&member_id="
                + shareUtils.getStringData("MY_PRIF_LOGIN_ID")
                + "&super_company=" + Global_Class.Super_Company);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {

                if (response.isSuccessful()) {
                    Data_Array data_array = response.body();
                    // An empty list shows the no-data layout and keeps the old adapter, if any,
                    // out of sight rather than clearing it.
                    if (data_array.getData().isEmpty()) {
                        no_data_layout.setVisibility(View.VISIBLE);
                        rview.setVisibility(View.GONE);
                    } else {
                        arrayList = data_array.getData();
                        no_data_layout.setVisibility(View.GONE);
                        rview.setVisibility(View.VISIBLE);
                        taskListAdapter = new TaskListAdapter(TaskHistoryActivity.this, arrayList, getApplicationContext(), progressDialog);
                        rview.setAdapter(taskListAdapter);
                        // The listener can only be registered after the adapter exists; it routes
                        // row, priority and status taps to this activity.
                        taskListAdapter.setOnItem(TaskHistoryActivity.this);
                        rview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    }
                }
                // Reached for every reply, successful or not, so the loader closes even when the
                // views are left unchanged.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d(TAG, "Error : " + t);

                // Failure only logs; whatever list was shown before stays on screen.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // MenuItemCompat returns the SearchView that the menu item hosts as its action view.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No items are handled here; the back arrow is served by the toolbar navigation listener
        // set in init, which calls finish.
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, since filtering
                // already follows every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Before the first non-empty load there is no adapter, so typed text filters
                    // nothing.
                    if (taskListAdapter != null) {
                        taskListAdapter.getFilter().filter(newText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true marks each text change as handled by the adapter's filter.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        if (Global_Class.RELOAD_TASK) {
            // Adds the task left in Global_Class.taskData without a server round trip; each flag
            // is cleared after use so one change is applied once. With no adapter yet (the list was
            // empty or failed to load) the whole list is fetched.
            if (taskListAdapter != null)
                taskListAdapter.addData(Global_Class.taskData);
            else
                getdata();
            Global_Class.RELOAD_TASK = false;
            // Posting runs the scroll after pending work on the view, so the item just added is in
            // place when the list jumps to the top; the check guards the case where getdata was
            // called and the adapter is not yet built.
            rview.post(new Runnable() {
                @Override
                public void run() {
                    if (taskListAdapter != null && taskListAdapter.getItemCount() > 0) {
                        rview.scrollToPosition(0);
                    }
                }
            });
        } else if (Global_Class.CHANGES_MADE) {
            try {
                getdata();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Global_Class.CHANGES_MADE = false;
        }

        super.onResume();
    }

    @Override
    public void setOnItemClick(int pos, View view, ArrayList<Data_Model> mFilteredList) {
        // pos indexes the adapter's filtered list, not arrayList, so the task opened matches the
        // row seen while a search is active; the details screen reads it from this static field.
        Global_Class.taskDetails = mFilteredList.get(pos);
        Intent intent = new Intent(this, TaskDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void setOnAssigneeClick(int pos, TextView view, ArrayList<Data_Model> mFilteredList) {

    }

    /**
     * Views are looked up once in initPriorityDialog; check1 to check4 belong to the Urgent, High,
     * Medium and Low rows in that order.
     */
    private Dialog priority_dialog;
    private LinearLayout selectUrgent, selectHigh, selectMedium, selectLow;
    private TextView urgent, high, medium, low;
    private ImageView check1, check2, check3, check4;

    /**
     * scheck1 to scheck3 belong to the Open, Pending and Closed rows.
     */
    private Dialog status_dialog;
    private LinearLayout selectOpen, selectPending, selectClosed;
    private TextView open, pending, closed;
    private ImageView scheck1, scheck2, scheck3;

    @Override
    public void setOnPriorityClick(final int pos, TextView view, ArrayList<Data_Model> mFilteredList) {
        final Data_Model data_model = mFilteredList.get(pos);
        if (data_model.getMemberid().equals(shareUtils.getStringData("MY_PRIF_LOGIN_ID"))) {
            switch (data_model.getPriority()) {
                case "Urgent":
                    selectPriority(selectUrgent, urgent, check1);
                    break;
                case "High":
                    selectPriority(selectHigh, high, check2);
                    break;
                case "Medium":
                    selectPriority(selectMedium, medium, check3);
                    break;
                case "Low":
                    selectPriority(selectLow, low, check4);
                    break;
            }

            // Setting a listener replaces the one bound by initPriorityDialog or by an earlier
            // tap, so each row acts on the task captured in this call.
            selectUrgent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model keeps its old priority until the server confirms, so the highlight
                    // moves before the stored value does.
                    if (!data_model.getPriority().equals("Urgent")) {
                        selectPriority(selectUrgent, urgent, check1);
                        try {
                            updatePriority(pos, data_model, "Urgent");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            selectHigh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data_model.getPriority().equals("High")) {
                        selectPriority(selectHigh, high, check2);
                        try {
                            updatePriority(pos, data_model, "High");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            selectMedium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data_model.getPriority().equals("Medium")) {
                        selectPriority(selectMedium, medium, check3);
                        try {
                            updatePriority(pos, data_model, "Medium");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            selectLow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data_model.getPriority().equals("Low")) {
                        selectPriority(selectLow, low, check4);
                        try {
                            updatePriority(pos, data_model, "Low");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            priority_dialog.show();
        }
    }

    /**
     * A transparent window at the bottom gravity, full width and content height, gives the dialog
     * its bottom-sheet look. The row listeners set here only move the highlight and send nothing;
     * they are replaced on the first priority tap.
     */
    private void initPriorityDialog() {
        priority_dialog = new Dialog(this, R.style.full_screen_dialog);
        priority_dialog.setContentView(R.layout.priority_dialog);
        priority_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        priority_dialog.getWindow().setGravity(Gravity.BOTTOM);
        priority_dialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);

        ImageView btnClose = priority_dialog.findViewById(R.id.btnClose);

        selectUrgent = priority_dialog.findViewById(R.id.selectUrgent);
        selectHigh = priority_dialog.findViewById(R.id.selectHigh);
        selectMedium = priority_dialog.findViewById(R.id.selectMedium);
        selectLow = priority_dialog.findViewById(R.id.selectLow);

        urgent = priority_dialog.findViewById(R.id.urgent);
        high = priority_dialog.findViewById(R.id.high);
        medium = priority_dialog.findViewById(R.id.medium);
        low = priority_dialog.findViewById(R.id.low);

        check1 = priority_dialog.findViewById(R.id.check1);
        check2 = priority_dialog.findViewById(R.id.check2);
        check3 = priority_dialog.findViewById(R.id.check3);
        check4 = priority_dialog.findViewById(R.id.check4);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priority_dialog.dismiss();
            }
        });

        selectUrgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriority(selectUrgent, urgent, check1);
            }
        });

        selectHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriority(selectHigh, high, check2);
            }
        });

        selectMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriority(selectMedium, medium, check3);
            }
        });

        selectLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriority(selectLow, low, check4);
            }
        });
    }

    /**
     * All four rows are reset to white, black text and hidden check before the given row is
     * marked, so exactly one row is highlighted afterwards. The three arguments must come from the
     * same row.
     */
    private void selectPriority(LinearLayout layout, TextView txt, ImageView imageView) {
        selectUrgent.setBackgroundResource(R.color.white);
        selectHigh.setBackgroundResource(R.color.white);
        selectMedium.setBackgroundResource(R.color.white);
        selectLow.setBackgroundResource(R.color.white);

        urgent.setTextColor(getResources().getColor(R.color.text_black));
        high.setTextColor(getResources().getColor(R.color.text_black));
        medium.setTextColor(getResources().getColor(R.color.text_black));
        low.setTextColor(getResources().getColor(R.color.text_black));

        check1.setVisibility(View.GONE);
        check2.setVisibility(View.GONE);
        check3.setVisibility(View.GONE);
        check4.setVisibility(View.GONE);

        imageView.setVisibility(View.VISIBLE);

        txt.setTextColor(getResources().getColor(R.color.dark_blue));

        layout.setBackgroundResource(R.drawable.selected_bg);
    }

    @Override
    public void setOnStatusClick(final int pos, View view, ArrayList<Data_Model> mFilteredList) {
        final Data_Model data_model = mFilteredList.get(pos);

        switch (data_model.getStatus()) {
            case "Open":
                selectStatus(selectOpen, open, scheck1);
                break;
            case "Pending":
                selectStatus(selectPending, pending, scheck2);
                break;
            case "Closed":
                selectStatus(selectClosed, closed, scheck3);
                break;
        }

        // As with priority, these listeners replace the ones from initStatusDialog and capture
        // this task and position.
        selectOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data_model.getStatus().equals("Open")) {
                    try {
                        selectStatus(selectOpen, open, scheck1);
                        updateStatus(pos, data_model, "Open");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        selectPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data_model.getStatus().equals("Pending")) {
                    try {
                        selectStatus(selectPending, pending, scheck2);
                        updateStatus(pos, data_model, "Pending");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        selectClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data_model.getStatus().equals("Closed")) {
                    try {
                        selectStatus(selectClosed, closed, scheck3);
                        updateStatus(pos, data_model, "Closed");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        status_dialog.show();
    }

    /**
     * Built the same way as the priority dialog; its starting listeners only move the highlight
     * until the first status tap rebinds them.
     */
    private void initStatusDialog() {
        status_dialog = new Dialog(this, R.style.full_screen_dialog);
        status_dialog.setContentView(R.layout.status_dialog);
        status_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        status_dialog.getWindow().setGravity(Gravity.BOTTOM);
        status_dialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);

        ImageView btnClose2 = status_dialog.findViewById(R.id.btnClose2);

        selectOpen = status_dialog.findViewById(R.id.selectOpen);
        selectPending = status_dialog.findViewById(R.id.selectPending);
        selectClosed = status_dialog.findViewById(R.id.selectClosed);

        open = status_dialog.findViewById(R.id.open);
        pending = status_dialog.findViewById(R.id.pending);
        closed = status_dialog.findViewById(R.id.closed);

        scheck1 = status_dialog.findViewById(R.id.scheck1);
        scheck2 = status_dialog.findViewById(R.id.scheck2);
        scheck3 = status_dialog.findViewById(R.id.scheck3);

        btnClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status_dialog.dismiss();
            }
        });

        selectOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatus(selectOpen, open, scheck1);
            }
        });

        selectPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatus(selectPending, pending, scheck2);
            }
        });

        selectClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatus(selectClosed, closed, scheck3);
            }
        });
    }

    /**
     * Same single-selection reset as selectPriority, over the three status rows.
     */
    private void selectStatus(LinearLayout layout, TextView txt, ImageView imageView) {
        selectOpen.setBackgroundResource(R.color.white);
        selectPending.setBackgroundResource(R.color.white);
        selectClosed.setBackgroundResource(R.color.white);

        open.setTextColor(getResources().getColor(R.color.text_black));
        pending.setTextColor(getResources().getColor(R.color.text_black));
        closed.setTextColor(getResources().getColor(R.color.text_black));

        scheck1.setVisibility(View.GONE);
        scheck2.setVisibility(View.GONE);
        scheck3.setVisibility(View.GONE);

        imageView.setVisibility(View.VISIBLE);

        txt.setTextColor(getResources().getColor(R.color.dark_blue));

        layout.setBackgroundResource(R.drawable.selected_bg);
    }

    /**
     * The model, its row and the dialog change only when the reply is HTTP-successful and its
     * success field equals "TRUE"; any other reply closes just the loader, leaving the dialog open
     * with the new highlight and the old stored status.
     */
    private void updateStatus(final int pos, final Data_Model data_model, final String status) {
        progressDialog.show();

        Call<Data_Array> call = Retrofit_Call.getApi().taskStatus(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "set_status", Global_Class.ACCESS_TOKEN, status, data_model.getId(), Global_Class.Super_Company);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.isSuccessful()) {
                    Data_Array data_array = response.body();
                    // The match is exact and case-sensitive, so a reply such as "true" counts as
                    // not confirmed.
                    if (data_array.getSuccess().equals("TRUE")) {
                        data_model.setStatus(status);
                        // pos is the row's position in the filtered list at tap time, which is
                        // also the adapter position to refresh.
                        taskListAdapter.notifyItemChanged(pos);
                        status_dialog.dismiss();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("FFFFFFF", "Error : " + t);
                // The dialog stays open after a network failure, so the user can pick the value
                // again.
                Toast.makeText(TaskHistoryActivity.this.getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Follows the updateStatus pattern with the "set_priority" request: only an HTTP success with
     * success "TRUE" stores the new priority, refreshes the row at pos and closes the dialog.
     */
    private void updatePriority(final int pos, final Data_Model data_model, final String priority) {
        progressDialog.show();

        Call<Data_Array> call = Retrofit_Call.getApi().taskPriority(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "set_priority", Global_Class.ACCESS_TOKEN, priority, data_model.getId(), Global_Class.Super_Company);

        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.isSuccessful()) {
                    Data_Array data_array = response.body();
                    if (data_array.getSuccess().equals("TRUE")) {
                        data_model.setPriority(priority);
                        taskListAdapter.notifyItemChanged(pos);
                        priority_dialog.dismiss();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                // The failure path logs, shows a short "Network Error" toast and closes only the
                // loader, so the priority dialog remains open for another try.
                Log.d("FFFFFFF", "Error : " + t);
                Toast.makeText(TaskHistoryActivity.this.getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
