/*
 * Shows a task list fetched from a remote API using the company and member ids kept in ShareUtils,
 * and lets the user open a task, start a new one, or change a task's priority or status through
 * two bottom dialogs. onCreate calls init to build views and both dialogs, then getdata, whose
 * async callback creates the adapter; the adapter calls back into this activity through the
 * SetOnViewClickListener methods. A priority or status tap highlights the current value in the
 * matching dialog and rebinds the option listeners to that row; a choice is sent to the server,
 * and only a confirmed reply updates the model and refreshes the row. onResume reads the static
 * Global_Class flags to append one task, refetch the list, or do nothing. Each network call shows
 * and dismisses the single shared progressDialog.
 */
package com.dornenix.ralas.activitiys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

public class Task_Activity extends AppCompatActivity implements TaskListAdapter.SetOnViewClickListener {



    /**
     * Used only by getdata's failure log; updateStatus and updatePriority log under their own
     * fixed tag.
     */
    private final String TAG = "TAG_" + Task_Activity.class.getSimpleName();
    private Toolbar toolbar;
    private ShareUtils shareUtils;
    private RecyclerView rview;
    private ArrayList<Data_Model> arrayList;
    private TaskListAdapter taskListAdapter;
    private ProgressDialog progressDialog;
    private LinearLayout no_data_layout;
    /**
     * Both dialogs are built once in init and reused for every row, so the view fields below
     * always point into these two dialogs.
     */
    private Dialog priority_dialog, status_dialog;
    private LinearLayout selectUrgent, selectHigh, selectMedium, selectLow, selectOpen, selectPending, selectClosed;
    private TextView urgent, high, medium, low, open, pending, closed;
    /**
     * check1 to check4 mark Urgent, High, Medium and Low in that order, and scheck1 to scheck3
     * mark Open, Pending and Closed.
     */
    private ImageView check1, check2, check3, check4, scheck1, scheck2, scheck3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_layout);

        // init must run first, because getdata uses progressDialog, shareUtils and rview, which
        // init assigns.
        init();

        // The catch only covers exceptions thrown while the request is built and queued; the
        // response arrives later on the callback.
        try {
            getdata();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates progressDialog and both dialogs before any fetch, so their view fields are set
     * before the adapter can report a click.
     */
    private void init() {

        shareUtils = new ShareUtils(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        progressDialog = new Global_Method().Loading_Show(this);
        no_data_layout = findViewById(R.id.no_data_layout);
        rview = findViewById(R.id.rview);

        toolbar.setTitle("Task");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.addTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new screen returns no result; onResume reacts only to the Global_Class
                // flags.
                Intent intent = new Intent(Task_Activity.this, AddTaskActivity.class);
                intent.putExtra("action", "create");
                startActivity(intent);
            }
        });

        initPriorityDialog();
        initStatusDialog();

    }


    /**
     * Requests the list with the fixed arguments "list" and "new", plus the stored company id,
     * login id, access token and Super_Company.
     */
    private void getdata() {

        progressDialog.show();

        Call<Data_Array> getTask = Retrofit_Call.getApi().getTask(
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "list",
                "new",
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                Global_Class.ACCESS_TOKEN,
                Global_Class.Super_Company
        );
        // The logged query leaves out the access token and the "new" argument, so it is not the
        // full request.
        Log.d("getdata:", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                "&tag=list" +
                "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") +
                "&super_company=" + Global_Class.Super_Company);

        getTask.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A non-successful HTTP response changes nothing on screen except dismissing the
                // progress dialog.
                if (response.isSuccessful()) {

                    Data_Array data = response.body();
                    // On an empty list, arrayList and any earlier adapter keep their old contents;
                    // only their visibility changes.
                    if (data.getData().isEmpty()) {
                        no_data_layout.setVisibility(View.VISIBLE);
                        rview.setVisibility(View.GONE);
                    } else {
                        arrayList = data.getData();

                        no_data_layout.setVisibility(View.GONE);
                        rview.setVisibility(View.VISIBLE);
                        // Each successful non-empty fetch replaces the adapter, and setOnItem
                        // routes row taps back to the setOn methods below.
                        taskListAdapter = new TaskListAdapter(Task_Activity.this, arrayList, getApplicationContext(), progressDialog);
                        rview.setAdapter(taskListAdapter);

                        taskListAdapter.setOnItem(Task_Activity.this);

                        rview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                    }

                }
                // Runs for both successful and unsuccessful HTTP responses, so the dialog opened
                // at the start is always closed.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d(TAG, "Error : " + t);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {

        // RELOAD_TASK is checked first; if both flags are set, only this branch runs and
        // CHANGES_MADE stays true until a later resume.
        if (Global_Class.RELOAD_TASK) {
            // Adds the single task left in Global_Class.taskData to the current adapter instead of
            // fetching the whole list again. With no adapter yet (the list was empty or failed to
            // load) the whole list is fetched.
            if (taskListAdapter != null)
                taskListAdapter.addData(Global_Class.taskData);
            else
                getdata();
            // Cleared at once so a second resume does not append the same task again.
            Global_Class.RELOAD_TASK = false;
            // The post defers the scroll until after the pending layout pass. The adapter check
            // happens when the runnable runs, so after a getdata call it scrolls only if the fetch
            // has already created an adapter.
            rview.post(new Runnable() {
                @Override
                public void run() {
                    if (taskListAdapter != null && taskListAdapter.getItemCount() > 0)
                        rview.scrollToPosition(0);
                }
            });
        }else if (Global_Class.CHANGES_MADE){
            try {
                getdata();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Global_Class.CHANGES_MADE = false;
        }
        // Called after the flag handling.
        super.onResume();
    }

    /**
     * Assignee taps have no effect on this screen.
     */
    @Override
    public void setOnAssigneeClick(int position, TextView assignee, ArrayList<Data_Model> mFilteredList) {

    }

    @Override
    public void setOnItemClick(int position, View v, ArrayList<Data_Model> mFilteredList) {
        // The selected task goes through the static Global_Class.taskDetails rather than Intent
        // extras; position indexes the adapter's filtered list, not arrayList.
        Global_Class.taskDetails = mFilteredList.get(position);
        startActivity(new Intent(Task_Activity.this, TaskDetailsActivity.class));
    }

    /**
     * Only the task's own member can change priority: if getMemberid differs from the stored login
     * id, the tap does nothing. A priority outside the four listed strings leaves the highlight
     * from the last use of the dialog.
     */
    @Override
    public void setOnPriorityClick(final int position, TextView priority, ArrayList<Data_Model> mFilteredList) {
        final Data_Model data_model = mFilteredList.get(position);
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
            // These listeners replace the defaults from initPriorityDialog and capture this row's
            // data_model and position. Tapping the current value does nothing. Otherwise the
            // highlight moves before the server answers, and the model changes only after
            // confirmation.
            selectUrgent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!data_model.getPriority().equals("Urgent")) {
                        selectPriority(selectUrgent, urgent, check1);
                        try {
                            updatePriority(position, data_model, "Urgent");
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
                            updatePriority(position, data_model, "High");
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
                            updatePriority(position, data_model, "Medium");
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
                            updatePriority(position, data_model, "Low");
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
     * Unlike priority, no member check is made, so any listed task's status can be changed from
     * here.
     */
    @Override
    public void setOnStatusClick(final int position, View v, ArrayList<Data_Model> mFilteredList) {
        final Data_Model data_model = mFilteredList.get(position);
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
        // Rebinding on each tap ties the options to the row that was tapped. The highlight moves
        // at once, but the row's status changes only when updateStatus gets a confirmed reply.
        selectOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data_model.getStatus().equals("Open")) {
                    try {
                        selectStatus(selectOpen, open, scheck1);
                        updateStatus(position, data_model, "Open");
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
                        updateStatus(position, data_model, "Pending");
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
                        updateStatus(position, data_model, "Closed");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // The dialog stays open until a confirmed update or the close button dismisses it.
        status_dialog.show();
    }


    /**
     * Builds a full-width dialog anchored to the bottom with a transparent window background. The
     * listeners set here only move the highlight, and setOnPriorityClick replaces them before the
     * dialog is ever shown.
     */
    private void initPriorityDialog() {
        priority_dialog = new Dialog(this, R.style.full_screen_dialog);
        priority_dialog.setContentView(R.layout.priority_dialog);
        priority_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        priority_dialog.getWindow().setGravity(Gravity.BOTTOM);
        priority_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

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
     * The parameters shadow the fields of the same names. The this-qualified lines reset all four
     * rows, and the unqualified lines then highlight only the passed row. For example,
     * selectPriority(selectHigh, high, check2) clears every row, then shows check2, turns high
     * dark blue and gives selectHigh the selected background.
     */
    private void selectPriority(LinearLayout selectUrgent, TextView urgent, ImageView check1) {
        this.selectUrgent.setBackgroundResource(R.color.white);
        this.selectHigh.setBackgroundResource(R.color.white);
        this.selectMedium.setBackgroundResource(R.color.white);
        this.selectLow.setBackgroundResource(R.color.white);

        this.urgent.setTextColor(getResources().getColor(R.color.text_black));
        this.high.setTextColor(getResources().getColor(R.color.text_black));
        this.medium.setTextColor(getResources().getColor(R.color.text_black));
        this.low.setTextColor(getResources().getColor(R.color.text_black));

        this.check1.setVisibility(View.GONE);
        this.check2.setVisibility(View.GONE);
        this.check3.setVisibility(View.GONE);
        this.check4.setVisibility(View.GONE);

        check1.setVisibility(View.VISIBLE);
        urgent.setTextColor(getResources().getColor(R.color.dark_blue));
        selectUrgent.setBackgroundResource(R.drawable.selected_bg);
    }

    /**
     * Works like selectPriority for the three status rows: the this-qualified fields are reset,
     * then the passed row is highlighted.
     */
    private void selectStatus(LinearLayout selectOpen, TextView open, ImageView scheck1) {
        this.selectOpen.setBackgroundResource(R.color.white);
        this.selectPending.setBackgroundResource(R.color.white);
        this.selectClosed.setBackgroundResource(R.color.white);

        this.open.setTextColor(getResources().getColor(R.color.text_black));
        this.pending.setTextColor(getResources().getColor(R.color.text_black));
        this.closed.setTextColor(getResources().getColor(R.color.text_black));

        this.scheck1.setVisibility(View.GONE);
        this.scheck2.setVisibility(View.GONE);
        this.scheck3.setVisibility(View.GONE);

        scheck1.setVisibility(View.VISIBLE);
        open.setTextColor(getResources().getColor(R.color.dark_blue));
        selectOpen.setBackgroundResource(R.drawable.selected_bg);
    }

    /**
     * Same window setup as initPriorityDialog. The close button id is btnClose2, and
     * setOnStatusClick replaces these default listeners before each show.
     */
    private void initStatusDialog() {
        status_dialog = new Dialog(this, R.style.full_screen_dialog);
        status_dialog.setContentView(R.layout.status_dialog);
        status_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        status_dialog.getWindow().setGravity(Gravity.BOTTOM);
        status_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView btnClose = status_dialog.findViewById(R.id.btnClose2);
        selectOpen = status_dialog.findViewById(R.id.selectOpen);
        selectPending = status_dialog.findViewById(R.id.selectPending);
        selectClosed = status_dialog.findViewById(R.id.selectClosed);
        open = status_dialog.findViewById(R.id.open);
        pending = status_dialog.findViewById(R.id.pending);
        closed = status_dialog.findViewById(R.id.closed);
        scheck1 = status_dialog.findViewById(R.id.scheck1);
        scheck2 = status_dialog.findViewById(R.id.scheck2);
        scheck3 = status_dialog.findViewById(R.id.scheck3);


        btnClose.setOnClickListener(new View.OnClickListener() {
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
     * Sends status s for data_model.getId(). The model is updated, row pos is redrawn and the
     * dialog is closed only when the HTTP call succeeds and the body's success field is "TRUE". On
     * any other reply, the dialog stays open with the new highlight while the model keeps its old
     * status.
     */
    private void updateStatus(final int pos, final Data_Model data_model, final String s) {
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().taskStatus(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "set_status",
                Global_Class.ACCESS_TOKEN,
                s,
                data_model.getId(),
                Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.isSuccessful()) {
                    // The comparison is case-sensitive, so a reply with success "true" is treated
                    // as not confirmed.
                    if (response.body().getSuccess().equals("TRUE")) {
                        data_model.setStatus(s);
                        // pos is a position in the adapter's filtered list, which matches the
                        // adapter's own item positions.
                        taskListAdapter.notifyItemChanged(pos);
                        status_dialog.dismiss();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("FFFFFFF", "Error : " + t);
                // Only transport failures show a toast; a rejected update closes the progress
                // dialog without any message.
                Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Mirrors updateStatus with "set_priority": the model priority and row pos change only when
     * the HTTP call succeeds and success equals "TRUE", and only then does priority_dialog close.
     */
    private void updatePriority(final int pos, final Data_Model data_model, final String s) {
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().taskPriority(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                "set_priority",
                Global_Class.ACCESS_TOKEN,
                s,
                data_model.getId(),
                Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals("TRUE")) {
                        data_model.setPriority(s);
                        taskListAdapter.notifyItemChanged(pos);
                        priority_dialog.dismiss();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Log.d("FFFFFFF", "Error : " + t);
                // As with status, only a network failure produces the toast; a server refusal
                // leaves the priority dialog open silently.
                Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

}
