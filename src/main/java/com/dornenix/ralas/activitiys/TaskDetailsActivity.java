/*
 * Shows one task's details, taken from the shared static Global_Class.taskDetails, and lets the
 * user change its priority, status and assignee and add notes to it. onCreate runs init, which
 * finds the views and builds four bottom-aligned dialogs, and then process, which fills the labels
 * from the task model and attaches the click handlers. Every edit goes out as an asynchronous
 * Retrofit request that carries the stored company id, the access token and a tag string, and the
 * callback updates the screen only when the server answers "TRUE". The forward dialog is fed in
 * two steps: taskData loads the designation picker, and picking a designation calls getEmployee,
 * which builds the employee picker. One progress dialog is shown before each edit or employee
 * request and dismissed in that request's callbacks.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.florent37.shapeofview.shapes.CircleView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.TaskNotesAdapter;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskDetailsActivity extends AppCompatActivity {

    /**
     * Labels on the main screen, set in process from data_model; overdue_text shows the task's
     * response date, and depart_emp and assignTo are rewritten after a successful forward.
     */
    private TextView title, status, task_type, assignBy, overdue, overdue_text, assignTo, priority, desc, depart_emp;
    private CircleView imgLayout;
    private ImageView photo, btnNote, btnForward;
    private TaskNotesAdapter taskNotesAdapter;
    /**
     * Backing list given to TaskNotesAdapter when it is built; later notes reach the screen
     * through the adapter's addAll and add, not by editing this list here.
     */
    private ArrayList<Data_Model> arrayList;
    private RecyclerView recyclerView;
    private SpinKitView spin_kit;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;
    /**
     * The task on screen. It is the same object as Global_Class.taskDetails, so the setters called
     * in the update callbacks also change that shared object.
     */
    private Data_Model data_model;
    /**
     * Each dialog is built once in init and then reused through show and dismiss, so the views
     * found inside it stay valid for the whole activity.
     */
    private Dialog priority_dialog, status_dialog, notes_dialog, assgnee_dialog;
    /**
     * Views inside the dialogs. In the priority dialog check1 to check4 belong to Urgent, High,
     * Medium and Low; in the status dialog scheck1 to scheck3 belong to Open, Pending and Closed.
     */
    private TextView nameChar, urgent, high, medium, low, open, pending, closed, btnAddNote, btnAssign, designation, employee;
    private LinearLayout selectUrgent, selectHigh, selectMedium, selectLow, selectOpen, selectPending, selectClosed;
    private ImageView check1, check2, check3, check4, scheck1, scheck2, scheck3;
    private EditText notes_text;
    /**
     * The assignee currently picked in the forward dialog. Both ids start as the task's own ids,
     * are replaced when the user picks from a spinner, and are sent by btnAssign.
     */
    private String designation_id, employee_id;
    /**
     * Searchable pickers that stay null until the designation and employee lists arrive from the
     * server.
     */
    private SpinnerDialog spinnerDialog2, spinnerDialog3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        // init has to run first, because process uses the views and dialogs that init creates.
        init();
        process();
    }

    private void init() {
        // One progress dialog serves every request on this screen, and each request's callbacks
        // dismiss it.
        progressDialog = new Global_Method().Loading_Show(this);
        shareUtils = new ShareUtils(getApplicationContext());
        arrayList = new ArrayList<>();
        // Must be assigned before the dialogs are built, because initAssigneeDialog reads the
        // assignee ids and names from this model.
        data_model = Global_Class.taskDetails;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Task Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The navigation arrow finishes the activity, which returns to whatever screen started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title = findViewById(R.id.title);
        nameChar = findViewById(R.id.nameChar);
        imgLayout = findViewById(R.id.imgLayout);
        photo = findViewById(R.id.photo);
        assignBy = findViewById(R.id.assignBy);
        overdue = findViewById(R.id.overdue);
        overdue_text = findViewById(R.id.overdue_text);
        depart_emp = findViewById(R.id.depart_emp);
        assignTo = findViewById(R.id.assignTo);
        priority = findViewById(R.id.priority);
        task_type = findViewById(R.id.task_type);
        status = findViewById(R.id.status);
        desc = findViewById(R.id.desc);
        btnNote = findViewById(R.id.btnNote);
        btnForward = findViewById(R.id.btnForward);
        spin_kit = findViewById(R.id.spin_kit);
        recyclerView = findViewById(R.id.recyclerView);

        // The dialogs must exist before process runs: process attaches listeners to btnAddNote and
        // btnAssign, and setStatus and setPriority recolour rows inside these dialogs. Building
        // them later would leave those fields null.
        initPriorityDialog();
        initStatusDialog();
        initNotesDialog();
        initAssigneeDialog();
    }

    private void initAssigneeDialog() {
        // Full-width dialog anchored to the bottom of the screen with a transparent window
        // background; the other three dialogs use the same setup.
        assgnee_dialog = new Dialog(this, R.style.full_screen_dialog);
        assgnee_dialog.setContentView(R.layout.forward_task_dialog);
        assgnee_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        assgnee_dialog.getWindow().setGravity(Gravity.BOTTOM);
        assgnee_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView btnClose = assgnee_dialog.findViewById(R.id.btnClose4);
        designation = assgnee_dialog.findViewById(R.id.designation);
        employee = assgnee_dialog.findViewById(R.id.employee);
        btnAssign = assgnee_dialog.findViewById(R.id.btnAssign);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assgnee_dialog.dismiss();
            }
        });

        // Seeds the picked ids and the shown names with the current assignment. An unchanged
        // dialog therefore compares equal in btnAssign, and a pick that changes only one field
        // still sends the other field's existing id.
        designation_id = data_model.getDesg_id();
        employee_id = data_model.getTo_id();
        designation.setText(data_model.getDesg_name());
        employee.setText(data_model.getTo_name());
    }

    private void process() {
        title.setText(data_model.getTitle());
        task_type.setText(data_model.getType_name());

        // A non-null, non-empty image name selects the photo view, loaded from USER_IMG_URL plus
        // the name. Otherwise the circle is hidden and the first letter of the creator's name is
        // shown.
        if (data_model.getImg() != null && !data_model.getImg().equals("")) {
            nameChar.setVisibility(View.GONE);
            imgLayout.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(Global_Class.USER_IMG_URL + data_model.getImg())
                    .placeholder(R.drawable.images)
                    .error(R.drawable.images)
                    .into(photo);
        } else {
            nameChar.setVisibility(View.VISIBLE);
            imgLayout.setVisibility(View.GONE);
            // Needs a non-empty user name; for example "alpha" is shown as "A".
            nameChar.setText(data_model.getUser_name().substring(0, 1).toUpperCase());
        }

        assignBy.setText(data_model.getUser_name());
        // A Closed task hides both the overdue badge and its date. For any other status only the
        // badge follows the overdue flag: with "Open" and "1" the badge is shown, and overdue_text
        // keeps whatever visibility the layout gives it.
        if (data_model.getStatus().equals("Closed")) {
            overdue.setVisibility(View.GONE);
            overdue_text.setVisibility(View.GONE);
        } else if (data_model.getOverdue().equals("1")) {
            overdue.setVisibility(View.VISIBLE);
        } else {
            overdue.setVisibility(View.GONE);
        }

        // The description view is hidden when the text is null or empty, so no blank block takes
        // space on the page.
        if (data_model.getDesc() == null || data_model.getDesc().equals("")) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setText(data_model.getDesc());
            desc.setVisibility(View.VISIBLE);
        }

        depart_emp.setText(data_model.getDesg_name());
        assignTo.setText(data_model.getTo_name());
        overdue_text.setText(data_model.getRes_date());
        setPriority(data_model.getPriority());

        priority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The priority dialog opens only when the task's memberid equals the logged-in id.
                // Tapping the label does nothing for anyone else.
                if (data_model.getMemberid().equals(shareUtils.getStringData("MY_PRIF_LOGIN_ID")))
                    priority_dialog.show();
            }
        });

        setStatus(data_model.getStatus());
        // Unlike priority, the status dialog has no owner check, so any viewer can open it.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status_dialog.show();
            }
        });

        taskNotesAdapter = new TaskNotesAdapter(arrayList, this);
        recyclerView.setAdapter(taskNotesAdapter);
        // Turning off nested scrolling makes any enclosing nested-scrolling parent handle the
        // scrolling, so the notes list moves with the page instead of scrolling on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setNestedScrollingEnabled(false);

        try {
            // Starts the asynchronous notes fetch. The loading spinner is hidden in its callbacks,
            // not here.
            getNotes(data_model.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notes_dialog.show();
            }
        });

        btnAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank after trimming is rejected with a toast and nothing is sent.
                if (notes_text.getText().toString().trim().equals(""))
                    Toast.makeText(TaskDetailsActivity.this, "Enter some message", Toast.LENGTH_SHORT).show();
                else {
                    // This local shadows the field, so the task id is read through
                    // TaskDetailsActivity.this. The new note model carries the task id, the note
                    // text, and the logged-in user's name, id and photo.
                    Data_Model data_model = new Data_Model();
                    data_model.setId(TaskDetailsActivity.this.data_model.getId());
                    data_model.setTitle(notes_text.getText().toString());
                    data_model.setName(shareUtils.getStringData("MY_PRIF_user_name"));
                    data_model.setUserid(shareUtils.getStringData("MY_PRIF_LOGIN_ID"));
                    data_model.setImg(shareUtils.getStringData("user_photo"));
                    // Formats the current time as a display string in the device's default locale
                    // and style; that string is sent as the note's create date.
                    String date = DateFormat.getDateTimeInstance().format(new Date());
                    data_model.setCreate_date(date);

                    addNotes(data_model);
                }
            }
        });

        try {
            // Loads the designation list that the forward dialog's designation picker needs; until
            // it answers, tapping designation has no listener.
            taskData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assgnee_dialog.show();
            }
        });

        btnAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the visible texts with the task's stored names. If both still match, no
                // request is made. If, for example, only the designation text differs, a forward
                // request is sent.
                if (designation.getText().toString().equals(data_model.getDesg_name())
                        && employee.getText().toString().equals(data_model.getTo_name()))
                    Toast.makeText(TaskDetailsActivity.this, "No changes made", Toast.LENGTH_SHORT).show();
                else {
                    // The forward payload holds only the task id and the four assignment fields,
                    // taken from the dialog texts and the current designation_id and employee_id.
                    Data_Model data_model = new Data_Model();
                    data_model.setId(TaskDetailsActivity.this.data_model.getId());
                    data_model.setDesg_name(designation.getText().toString());
                    data_model.setDesg_id(designation_id);
                    data_model.setTo_name(employee.getText().toString());
                    data_model.setTo_id(employee_id);

                    try {
                        forwardTask(data_model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setStatus(String s) {
        status.setText(s);
        // The label is always set. Only the exact strings "Pending", "Open" and "Closed" also move
        // the highlight in the status dialog, and a null status would throw in the switch.
        switch (s) {
            case "Pending":
                selectStatus(selectPending, pending, scheck2);
                break;
            case "Open":
                selectStatus(selectOpen, open, scheck1);
                break;
            case "Closed":
                selectStatus(selectClosed, closed, scheck3);
                break;
        }
    }

    private void setPriority(String s) {
        priority.setText(s);
        // Each known priority gets a coloured dot on the label (Medium blue, Urgent red, Low
        // green, High orange) and the matching row highlighted. Any other string changes only the
        // text.
        switch (s) {
            case "Medium":
                priority.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_dot, 0, 0, 0);
                selectPriority(selectMedium, medium, check3);
                break;
            case "Urgent":
                priority.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_dot, 0, 0, 0);
                selectPriority(selectUrgent, urgent, check1);
                break;
            case "Low":
                priority.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_dot, 0, 0, 0);
                selectPriority(selectLow, low, check4);
                break;
            case "High":
                priority.setCompoundDrawablesWithIntrinsicBounds(R.drawable.orange_dot, 0, 0, 0);
                selectPriority(selectHigh, high, check2);
                break;
        }
    }

    private void initPriorityDialog() {
        priority_dialog = new Dialog(this, R.style.full_screen_dialog);
        priority_dialog.setContentView(R.layout.priority_dialog);
        priority_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        priority_dialog.getWindow().setGravity(Gravity.BOTTOM);
        priority_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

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
            public void onClick(View view) {
                priority_dialog.dismiss();
            }
        });

        selectUrgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the current priority does nothing. For another priority, the dialog
                // highlight moves right away, while the label and the model change only after the
                // server confirms in updatePriority.
                if (!data_model.getPriority().equals("Urgent")) {
                    selectPriority(selectUrgent, urgent, check1);
                    try {
                        updatePriority(data_model, "Urgent");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        selectHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!data_model.getPriority().equals("High")) {
                    selectPriority(selectHigh, high, check2);
                    try {
                        updatePriority(data_model, "High");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        selectMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!data_model.getPriority().equals("Medium")) {
                    selectPriority(selectMedium, medium, check3);
                    try {
                        updatePriority(data_model, "Medium");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        selectLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!data_model.getPriority().equals("Low")) {
                    selectPriority(selectLow, low, check4);
                    try {
                        updatePriority(data_model, "Low");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The parameters shadow the fields. The this-qualified names reset all four rows to white with
     * black text and hidden ticks, and the unqualified names then mark the one chosen row.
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
        // From here the unqualified names are the parameters, so only the chosen row gets the
        // tick, the dark blue text and the selected background.
        check1.setVisibility(View.VISIBLE);
        urgent.setTextColor(getResources().getColor(R.color.dark_blue));
        selectUrgent.setBackgroundResource(R.drawable.selected_bg);
    }

    /**
     * Same pattern as selectPriority for the three status rows: this-qualified fields are reset
     * first, then the parameter row is highlighted.
     */
    private void selectStatus(LinearLayout selectPending, TextView pending, ImageView scheck2) {
        this.selectOpen.setBackgroundResource(R.color.white);
        this.selectPending.setBackgroundResource(R.color.white);
        this.selectClosed.setBackgroundResource(R.color.white);
        this.open.setTextColor(getResources().getColor(R.color.text_black));
        this.pending.setTextColor(getResources().getColor(R.color.text_black));
        this.closed.setTextColor(getResources().getColor(R.color.text_black));
        this.scheck1.setVisibility(View.GONE);
        this.scheck2.setVisibility(View.GONE);
        this.scheck3.setVisibility(View.GONE);
        scheck2.setVisibility(View.VISIBLE);
        pending.setTextColor(getResources().getColor(R.color.dark_blue));
        selectPending.setBackgroundResource(R.drawable.selected_bg);
    }

    private void initStatusDialog() {
        status_dialog = new Dialog(this, R.style.full_screen_dialog);
        status_dialog.setContentView(R.layout.status_dialog);
        status_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        status_dialog.getWindow().setGravity(Gravity.BOTTOM);
        status_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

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
            public void onClick(View view) {
                status_dialog.dismiss();
            }
        });

        selectOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the current status sends nothing. Otherwise the row is highlighted first
                // and the request is sent, and the shared model changes only on a "TRUE" reply.
                if (!data_model.getStatus().equals("Open")) {
                    try {
                        selectStatus(selectOpen, open, scheck1);
                        updateStatus(data_model, "Open");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        selectPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!data_model.getStatus().equals("Pending")) {
                    try {
                        selectStatus(selectPending, pending, scheck2);
                        updateStatus(data_model, "Pending");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        selectClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!data_model.getStatus().equals("Closed")) {
                    try {
                        selectStatus(selectClosed, closed, scheck3);
                        updateStatus(data_model, "Closed");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initNotesDialog() {
        notes_dialog = new Dialog(this, R.style.full_screen_dialog);
        notes_dialog.setContentView(R.layout.add_note_dialog);
        notes_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        notes_dialog.getWindow().setGravity(Gravity.BOTTOM);
        notes_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView btnClose3 = notes_dialog.findViewById(R.id.btnClose3);
        // Kept as a field so that addNotes can clear the typed text after the server accepts the
        // note.
        notes_text = notes_dialog.findViewById(R.id.notes_text);
        btnAddNote = notes_dialog.findViewById(R.id.btnAddNote);

        btnClose3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notes_dialog.dismiss();
            }
        });
    }

    /**
     * Requests the "task_data" payload for this company and user; its second data list holds the
     * designations offered in the forward dialog.
     */
    private void taskData() {
        Retrofit_Call.getApi()
                .taskData(
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                        Global_Class.ACCESS_TOKEN,
                        "task_data",
                        Global_Class.Super_Company
                )
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        // The body is read before the success check. A null body makes
                        // setupDesignation's caller throw inside the try, and the error is only
                        // printed.
                        Data_Array data_array = response.body();
                        if (response.isSuccessful()) {
                            try {
                                setupDesignation(data_array.getData2());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.task_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_edit);
        // The edit action is made visible only for the task's creator. For other users it keeps
        // whatever visibility the menu resource gives it.
        if (data_model.getMemberid().equals(shareUtils.getStringData("MY_PRIF_LOGIN_ID")))
            menuItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            // Opens the task editor in "edit" mode and finishes this screen, so pressing back from
            // the editor does not come back to these stale details.
            Intent intent = new Intent(this, AddTaskActivity.class);
            intent.putExtra("action", "edit");
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the task's notes with tag "notes". The spinner is hidden on both success and
     * failure, so a failed load leaves an empty list with no spinner.
     */
    private void getNotes(String task_id) {
        Retrofit_Call.getApi()
                .getNotes(
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        "notes",
                        task_id,
                        Global_Class.ACCESS_TOKEN,
                        Global_Class.Super_Company
                )
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        if (response.isSuccessful()) {
                            Data_Array data_array = response.body();
                            // An empty list adds nothing. Otherwise every returned note is
                            // appended to the adapter in the order the server sent them.
                            if (!data_array.getData().isEmpty())
                                taskNotesAdapter.addAll(data_array.getData());
                        }
                        spin_kit.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        Log.d("FFFFFFF", "Error : " + t);
                        spin_kit.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sends the note as Gson JSON with tag "add_note". On a "TRUE" reply the same model object is
     * added to the list, so the note appears without reloading.
     */
    private void addNotes(Data_Model data_model) {
        progressDialog.show();
        Retrofit_Call.getApi()
                .addNotes(
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        "add_note",
                        Global_Class.ACCESS_TOKEN,
                        new Gson().toJson(data_model),
                        Global_Class.Super_Company
                )
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        if (response.isSuccessful()) {
                            Data_Array data_array = response.body();
                            if (data_array.getSuccess().equals("TRUE")) {
                                notes_dialog.dismiss();
                                notes_text.setText("");
                                // The id returned by the server is stored on the note model before
                                // it is added to the adapter.
                                data_model.setId(data_array.getTask_id());
                                taskNotesAdapter.add(data_model);
                                // Scrolling is posted so it runs after the adapter change has been
                                // laid out. With three notes it scrolls to position 2, the new
                                // last row.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.scrollToPosition(taskNotesAdapter.getItemCount() - 1);
                                    }
                                });
                            }
                        }
                        // Runs on every HTTP response, accepted or not; failures are handled in
                        // onFailure below.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        Log.d("FFFFFFF", "Error : " + t);
                        Toast.makeText(TaskDetailsActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Builds the designation picker from the designation list; rows with a null name are left out
     * of the choices.
     */
    private void setupDesignation(ArrayList<Data_Model> arrayList) {
        final ArrayList<Data_Model> designation_list = arrayList;
        ArrayList<String> designation = new ArrayList<>();
        try {
            for (Data_Model data : designation_list) {
                if (data.getName() != null)
                    designation.add(data.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            spinnerDialog2 = new SpinnerDialog(this, designation, "Select or Search Designation", R.style.DialogAnimations_SmileWindow, "Close ");
            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    try {
                        // Finds the picked name in the full list. With duplicate names the last
                        // match's id wins, and with no match designation_id keeps its previous
                        // value.
                        for (Data_Model data : designation_list) {
                            if (item.equals(data.getName())) {
                                TaskDetailsActivity.this.designation.setEnabled(true);
                                designation_id = data.getId();
                            }
                        }
                        // Loads the employees for the chosen designation; their picker replaces
                        // the previous one in setupEmployee.
                        getEmployee(designation_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TaskDetailsActivity.this.designation.setText(item);
                }
            });
            // The designation field opens the picker only if the list has entries. For an empty
            // list it disables the field and shows a toast.
            TaskDetailsActivity.this.designation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!designation_list.isEmpty()) {
                        TaskDetailsActivity.this.designation.setEnabled(true);
                        spinnerDialog2.showSpinerDialog();
                    } else {
                        TaskDetailsActivity.this.designation.setEnabled(false);
                        Toast.makeText(getApplicationContext(), "Designation is empty", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches employees with tag "employee" for one designation id and builds the employee picker
     * from them.
     */
    private void getEmployee(String desig_id) {
        progressDialog.show();
        Retrofit_Call.getApi()
                .getEmployees(
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        Global_Class.ACCESS_TOKEN,
                        "employee",
                        desig_id,
                        Global_Class.Super_Company
                )
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        // A missing body, for example on an HTTP error, is sent to onFailure with
                        // the status code, which dismisses the progress dialog and shows a toast.
                        if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                        Data_Array data_array = response.body();
                        // An empty list shows the server's message and leaves the previous
                        // employee picker and text in place.
                        if (!data_array.getData().isEmpty()) {
                            setupEmployee(data_array.getData());
                        } else
                            Toast.makeText(getApplicationContext(), data_array.getMsg(), Toast.LENGTH_SHORT).show();

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Runs again for each designation pick, each time replacing spinnerDialog3 and the employee
     * field's click listener with ones built from the new list.
     */
    private void setupEmployee(ArrayList<Data_Model> arrayList) {
        final ArrayList<Data_Model> employee_list = arrayList;
        ArrayList<String> employee = new ArrayList<>();
        try {
            for (Data_Model data : employee_list) {
                if (data.getName() != null)
                    employee.add(data.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            spinnerDialog3 = new SpinnerDialog(this, employee, "Select or Search Employee", R.style.DialogAnimations_SmileWindow, "Close ");
            spinnerDialog3.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    try {
                        for (Data_Model data : employee_list) {
                            // Matching works as in setupDesignation, by name with the last match
                            // winning. The employee pick only sets employee_id and the text, and
                            // sends no request.
                            if (item.equals(data.getName())) {
                                TaskDetailsActivity.this.employee.setEnabled(true);
                                employee_id = data.getId();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TaskDetailsActivity.this.employee.setText(item);
                }
            });
            TaskDetailsActivity.this.employee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!employee_list.isEmpty()) {
                        TaskDetailsActivity.this.employee.setEnabled(true);
                        spinnerDialog3.showSpinerDialog();
                    } else {
                        TaskDetailsActivity.this.employee.setEnabled(false);
                        Toast.makeText(getApplicationContext(), "Employee List is empty", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends tag "set_priority" with the new value and the task id. The model passed in is the
     * screen's shared task, so a confirmed change updates Global_Class.taskDetails as well.
     */
    private void updatePriority(Data_Model data_model, String s) {
        progressDialog.show();
        Retrofit_Call.getApi()
                .taskPriority(
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        "set_priority",
                        Global_Class.ACCESS_TOKEN,
                        s,
                        data_model.getId(),
                        Global_Class.Super_Company
                )
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        if (response.isSuccessful()) {
                            Data_Array data_array = response.body();
                            if (data_array.getSuccess().equals("TRUE")) {
                                // On confirmation the model, the label with its dot and the dialog
                                // highlight are all updated, the dialog closes, and the static
                                // CHANGES_MADE flag is set.
                                data_model.setPriority(s);
                                setPriority(s);
                                priority_dialog.dismiss();
                                Global_Class.CHANGES_MADE=true;
                            }
                        }

                        // The progress dialog is dismissed whether or not the server accepted the
                        // change.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        Log.d("FFFFFFF", "Error : " + t);
                        Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Sends tag "set_status" with the new value and the task id. On success it updates the label
     * and the highlight only; the overdue views set in process are not changed here.
     */
    private void updateStatus(Data_Model data_model, String s) {
        progressDialog.show();
        Retrofit_Call.getApi()
                .taskStatus(
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        "set_status",
                        Global_Class.ACCESS_TOKEN,
                        s,
                        data_model.getId(),
                        Global_Class.Super_Company
                )
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        if (response.isSuccessful()) {
                            Data_Array data_array = response.body();
                            if (data_array.getSuccess().equals("TRUE")) {
                                // The model is updated only after the server confirms, so repeated
                                // taps on a row compare against the confirmed status.
                                data_model.setStatus(s);
                                setStatus(s);
                                status_dialog.dismiss();
                                Global_Class.CHANGES_MADE=true;
                            }
                        }

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        Log.d("FFFFFFF", "Error : " + t);
                        Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }

    private void forwardTask(Data_Model data_model) {
        progressDialog.show();
        // Logs the company id, the member id and the forward payload's JSON before the request is
        // sent.
        Log.d("RRRRRRRR", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id")
                + "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID")
                + "&tag=" + "update"
                + "&task_data=" + new Gson().toJson(data_model));
        // Sends the forward payload as JSON with tag "forward" through the createTask endpoint,
        // together with the company and member ids.
        Retrofit_Call.getApi()
                .createTask(
                        shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                        shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                        Global_Class.ACCESS_TOKEN,
                        "forward",
                        new Gson().toJson(data_model),
                        Global_Class.Super_Company
                )
                .enqueue(new Callback<Data_Array>() {
                    @Override
                    public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                        // A missing body is handled as a failure carrying the HTTP status code, so
                        // the progress dialog is still dismissed.
                        if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                        Data_Array data_array = response.body();
                        // On "TRUE" the labels are updated and the four assignment fields are
                        // copied into the shared task. Later btnAssign comparisons then use the
                        // new names.
                        if (data_array.getSuccess().equals("TRUE")) {
                            assgnee_dialog.dismiss();
                            depart_emp.setText(data_model.getDesg_name());
                            assignTo.setText(data_model.getTo_name());
                            TaskDetailsActivity.this.data_model.setDesg_id(data_model.getDesg_id());
                            TaskDetailsActivity.this.data_model.setDesg_name(data_model.getDesg_name());
                            TaskDetailsActivity.this.data_model.setTo_id(data_model.getTo_id());
                            TaskDetailsActivity.this.data_model.setTo_name(data_model.getTo_name());
                            Global_Class.CHANGES_MADE=true;
                        }
                        // The server's message is shown whether or not the forward was accepted.
                        Toast.makeText(getApplicationContext(), data_array.getMsg(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
