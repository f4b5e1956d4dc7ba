/*
 * Shows a form for creating a new task or editing an existing one, and sends it to the server
 * through the shared Retrofit API. process() reads the "action" intent extra: for "edit" it fills
 * the form from Global_Class.taskDetails and loads that designation's employees, otherwise it
 * leaves the form blank. Both modes then fetch task types and designations, which build searchable
 * pickers; choosing a designation fetches its employees, which builds a third picker. Each picker
 * keeps the server id in a field while its TextView shows the name. On submit the checked form
 * becomes a Data_Model, sent as JSON with the tag "add" or "update".
 */
package com.dornenix.ralas.activitiys;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.dornenix.ralas.R;
import com.dornenix.ralas.apis.Retrofit_Call;
import com.dornenix.ralas.datamodels.Data_Array;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.Global_Method;
import com.dornenix.ralas.global_values.ShareUtils;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form state lives in the view fields plus the three picked ids; the request callbacks read and
 * update those same fields.
 */
public class AddTaskActivity extends AppCompatActivity {
    private Toolbar toolbar;

    /**
     * One loading dialog shared by createTask, updateTask and getEmployee; each shows it before
     * its request and dismisses it in both callbacks.
     */
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;

    /**
     * Pickers for task type, designation and employee, in that order; each is rebuilt whenever its
     * list is fetched, and the employee one exists only after a designation's employees arrive.
     */
    private SpinnerDialog spinnerDialog, spinnerDialog2, spinnerDialog3;

    private EditText title, desc;
    private TextView taskType, designation, employee, dueDate, dueTime, btnCreate;
    private Spinner taskStatus, taskPriority;

    /**
     * Server ids of the current picks; the TextViews hold only the names, so each picker sets the
     * id and the name together and both are submitted.
     */
    private String task_type_id, designation_id, employee_id;

    /**
     * Original task in edit mode, used both to prefill the form and to tell on submit whether
     * anything changed; stays null when creating.
     */
    private Data_Model data_model;//To edit task

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);

        // init must run first because process reads and wires the views it looks up.
        init();
        process();
    }

    private void init() {
        // Created once here and reused by every request that shows a loading state.
        progressDialog = new Global_Method().Loading_Show(this);
        shareUtils = new ShareUtils(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add New Task");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The back arrow closes the screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = findViewById(R.id.title);
        taskType = findViewById(R.id.taskType);
        taskStatus = findViewById(R.id.taskStatus);
        taskPriority = findViewById(R.id.taskPriority);
        designation = findViewById(R.id.designation);
        employee = findViewById(R.id.employee);
        dueDate = findViewById(R.id.dueDate);
        dueTime = findViewById(R.id.dueTime);
        desc = findViewById(R.id.desc);
        btnCreate = findViewById(R.id.btnCreate);
    }

    private void process() {
        // The "action" extra decides the mode, so the launcher must always supply it; any value
        // other than "edit" means create.
        if (getIntent().getStringExtra("action").equals("edit")) {
            toolbar.setTitle("Edit Task");
            btnCreate.setText("Update Task");
            // Edit mode reads the task from a shared static slot rather than from the intent, so
            // the caller has to set Global_Class.taskDetails before starting this screen.
            data_model = Global_Class.taskDetails;
            title.setText(data_model.getTitle());
            taskType.setText(data_model.getType_name());
            task_type_id = data_model.getType_id();
            // Selects the status entry whose text equals the stored status; statusPosition counts
            // every entry, so a match at the third entry selects position 2. With no match the
            // spinner keeps its default, and with duplicates the last match stays selected.
            String[] stringArray = getResources().getStringArray(R.array.task_status);
            int statusPosition = 0;
            try {
                for (String val : stringArray) {
                    if(val.equals(data_model.getStatus())){
                        taskStatus.setSelection(statusPosition);
                    }
                    statusPosition += 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same matching for priority against the task_priority array.
            String[] stringArray2 = getResources().getStringArray(R.array.task_priority);
            int priorityPosition = 0;
            try {
                for (String val2 : stringArray2) {
                    if (val2.equals(data_model.getPriority())) {
                        taskPriority.setSelection(priorityPosition);
                    }
                    priorityPosition += 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            designation.setText(data_model.getDesg_name());
            // Ids are copied along with the names so that an untouched pick still submits the
            // original ids.
            designation_id = data_model.getDesg_id();
            employee.setText(data_model.getTo_name());
            employee_id = data_model.getTo_id();
            dueDate.setText(data_model.getDue_date());
            dueTime.setText(data_model.getRes_time());
            desc.setText(data_model.getDesc());
            try {
                // Loads the employees of the stored designation so the employee picker works
                // without choosing the designation again.
                getEmployee(designation_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            toolbar.setTitle("Create New Task");
            btnCreate.setText("Create Task");
        }
        try {
            // Runs in both modes to build the type and designation pickers; until its response
            // arrives, those fields have no click handlers.
            taskData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the date is left to Global_Method.pickDate2, which receives the field
                // to fill.
                Global_Method.pickDate2(AddTaskActivity.this, dueDate);
            }
        });

        dueTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time needs the date first, because pickTime compares that date with today to
                // decide whether past times are allowed.
                if (!dueDate.getText().toString().equals("")) {
                    pickTime(dueDate.getText().toString(), dueTime);
                } else {
                    Toast.makeText(getApplicationContext(), "Please select due date", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failing field, each with its own
                // toast. Only the title is trimmed, so a title of spaces is rejected while the
                // other fields just need any text.
                if (title.getText().toString().trim().equals("")) {
                    title.requestFocus();
                    Toast.makeText(AddTaskActivity.this, "Please enter title", Toast.LENGTH_SHORT).show();
                } else if (taskType.getText().toString().equals("")) {
                    Toast.makeText(AddTaskActivity.this, "Please select type", Toast.LENGTH_SHORT).show();
                } else if (taskStatus.getSelectedItemPosition() == 0) {
                    Toast.makeText(AddTaskActivity.this, "Please select status", Toast.LENGTH_SHORT).show();
                } else if (taskPriority.getSelectedItemPosition() == 0) {
                    Toast.makeText(AddTaskActivity.this, "Please select priority", Toast.LENGTH_SHORT).show();
                } else if (designation.getText().toString().equals("")) {
                    Toast.makeText(AddTaskActivity.this, "Please select designation", Toast.LENGTH_SHORT).show();
                } else if (employee.getText().toString().equals("")) {
                    Toast.makeText(AddTaskActivity.this, "Please select employee", Toast.LENGTH_SHORT).show();
                } else if (dueDate.getText().toString().equals("")) {
                    Toast.makeText(AddTaskActivity.this, "Please select due date", Toast.LENGTH_SHORT).show();
                } else if (dueTime.getText().toString().equals("")) {
                    Toast.makeText(AddTaskActivity.this, "Please select due time", Toast.LENGTH_SHORT).show();
                } else {
                    // Builds the payload from the form. create_date "Just Now" and overdue "0" are
                    // fixed values, and the due date text is sent as both res_date and due_date.
                    Data_Model data = new Data_Model();
                    data.setTitle(title.getText().toString());
                    data.setDesc(desc.getText().toString());
                    data.setType_name(taskType.getText().toString());
                    data.setType_id(task_type_id);
                    // The spinner text is sent as is, and edit mode matches it back against the
                    // same string arrays.
                    data.setStatus(taskStatus.getSelectedItem().toString());
                    data.setPriority(taskPriority.getSelectedItem().toString());
                    data.setDesg_id(designation_id);
                    data.setDesg_name(designation.getText().toString());
                    data.setTo_id(employee_id);
                    data.setTo_name(employee.getText().toString());
                    data.setRes_date(dueDate.getText().toString());
                    data.setRes_time(dueTime.getText().toString());
                    // User name, login id and photo come from stored preferences under these keys.
                    data.setUser_name(shareUtils.getStringData("MY_PRIF_user_name"));
                    data.setMemberid(shareUtils.getStringData("MY_PRIF_LOGIN_ID"));
                    data.setCreate_date("Just Now");
                    data.setDue_date(dueDate.getText().toString());
                    data.setOverdue("0");
                    data.setImg(shareUtils.getStringData("user_photo"));
                    // The mode is decided by the button label set in process, so changing that
                    // text changes which request is sent.
                    if (btnCreate.getText().toString().equals("Update Task")) {
                        try {
                            // Sends an update only if at least one shown field differs from the
                            // original. For example, editing only the description passes here,
                            // while resubmitting an untouched form shows "No changes made" and
                            // sends nothing. The ids themselves are not compared.
                            if (!title.getText().toString().equals(data_model.getTitle()) ||
                                    !taskType.getText().toString().equals(data_model.getType_name()) ||
                                    !taskStatus.getSelectedItem().toString().equals(data_model.getStatus()) ||
                                    !taskPriority.getSelectedItem().toString().equals(data_model.getPriority()) ||
                                    !designation.getText().toString().equals(data_model.getDesg_name()) ||
                                    !employee.getText().toString().equals(data_model.getTo_name()) ||
                                    !dueDate.getText().toString().equals(data_model.getDue_date()) ||
                                    !dueTime.getText().toString().equals(data_model.getRes_time()) ||
                                    !desc.getText().toString().equals(data_model.getDesc())) {
                                // The new model has no id of its own, so the original task's id is
                                // copied in for the server to know which task to change.
                                data.setId(data_model.getId());
                                updateTask(data);
                            } else {
                                Toast.makeText(AddTaskActivity.this, "No changes made", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(AddTaskActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            createTask(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(AddTaskActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the new task with the tag "add" and the model as JSON, together with the company id,
     * login id, access token and Global_Class.Super_Company.
     */
    private void createTask(final Data_Model data) {
        progressDialog.show();
        Retrofit_Call.getApi().createTask(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                Global_Class.ACCESS_TOKEN,
                "add",
                new Gson().toJson(data),
                Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A missing body is routed through onFailure with the HTTP code, so the dialog
                // still closes and the user sees the connection toast.
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // Only the exact string "TRUE" counts as success. The server's task_id is then
                // stored on the model, which is published in Global_Class.taskData with
                // RELOAD_TASK raised before the screen closes.
                if (data_array.getSuccess().equals("TRUE")) {
                    data.setId(data_array.getTask_id());
                    Global_Class.taskData = data;
                    Global_Class.RELOAD_TASK = true;
                    finish();
                }
                // The server message is shown whether or not the request succeeded, so a rejected
                // task stays on screen with the reason.
                Toast.makeText(AddTaskActivity.this, data_array.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Same endpoint as createTask but tagged "update"; the payload already carries the original id
     * set by the submit handler.
     */
    private void updateTask(final Data_Model data) {
        progressDialog.show();
        // Writes a query-style summary of the request parameters and the JSON payload to the debug
        // log.
        Log.d("RRRRRRRR", "?companyid=" + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") +
                "&member_id=" + shareUtils.getStringData("MY_PRIF_LOGIN_ID") +
                "&tag=update"+
                "&task_data=" + new Gson().toJson(data));
        Retrofit_Call.getApi().createTask(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                Global_Class.ACCESS_TOKEN,
                "update",
                new Gson().toJson(data),
                Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                if (response.body() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                if (data_array.getSuccess().equals("TRUE")) {
                    // On success only the CHANGES_MADE flag is raised; unlike createTask, the
                    // edited model is not stored anywhere shared.
                    finish();
                    Global_Class.CHANGES_MADE = true;
                }
                Toast.makeText(AddTaskActivity.this, data_array.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Fetches the task types (getData) and designations (getData2) in one request, without the
     * loading dialog.
     */
    private void taskData() {
        Retrofit_Call.getApi().taskData(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                shareUtils.getStringData("MY_PRIF_LOGIN_ID"),
                Global_Class.ACCESS_TOKEN,
                "task_data",
                Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // If the body or a list is missing, the calls below throw into the catch and the
                // remaining pickers are not built. setupType runs first, so a failure in the
                // designations still leaves the type picker working.
                Data_Array data_array = response.body();
                try {
                    setupType(data_array.getData());
                    setupDesignation(data_array.getData2());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the type picker from the fetched list. Only non-null names are offered, so positions
     * in the dialog can differ from list indices, which is why the choice is matched back by name
     * rather than by position.
     */
    private void setupType(final ArrayList<Data_Model> datList) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            for (Data_Model data : datList) {
                if (data.getName() != null) {
                    arrayList.add(data.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            spinnerDialog = new SpinnerDialog(AddTaskActivity.this, arrayList,
                    "Select or Search Type", R.style.DialogAnimations_SmileWindow, "Close ");
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    try {
                        // Every entry with the chosen name is checked, so with duplicate names the
                        // last one's id wins. The text is set even when nothing matched, and then
                        // the previous id stays.
                        for (Data_Model data : datList) {
                            if (item.equals(data.getName())) {
                                taskType.setEnabled(true);
                                task_type_id = data.getId();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    taskType.setText(item);
                }
            });
            // Replaces any earlier click handler. An empty list disables the field and explains
            // why with a toast.
            taskType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!datList.isEmpty()) {
                        taskType.setEnabled(true);
                        spinnerDialog.showSpinerDialog();
                    } else {
                        taskType.setEnabled(false);
                        Toast.makeText(getApplicationContext(), "Task type is empty", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as setupType for designations, except that a choice also fetches the employees
     * of that designation.
     */
    private void setupDesignation(final ArrayList<Data_Model> datList) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            for (Data_Model data : datList) {
                if (data.getName() != null) {
                    arrayList.add(data.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            spinnerDialog2 = new SpinnerDialog(AddTaskActivity.this, arrayList,
                    "Select or Search Designation", R.style.DialogAnimations_SmileWindow, "Close ");
            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    try {
                        for (Data_Model data : datList) {
                            if (item.equals(data.getName())) {
                                designation.setEnabled(true);
                                designation_id = data.getId();
                            }
                        }
                        // Runs after the id is updated, so the employee picker is rebuilt for the
                        // new designation; the employee name and id already chosen are not cleared
                        // here.
                        getEmployee(designation_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    designation.setText(item);
                }
            });
            designation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!datList.isEmpty()) {
                        designation.setEnabled(true);
                        spinnerDialog2.showSpinerDialog();
                    } else {
                        designation.setEnabled(false);
                        Toast.makeText(getApplicationContext(), "Designation is empty", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the employees of one designation with the tag "employee" and builds the employee
     * picker from them.
     */
    private void getEmployee(String desg_id) {
        progressDialog.show();
        Retrofit_Call.getApi().getEmployees(shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"),
                Global_Class.ACCESS_TOKEN, "employee", desg_id, Global_Class.Super_Company).enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                // A missing body or a missing list both take the failure path, so the dialog
                // closes and the connection toast shows.
                if (response.body() == null || response.body().getData() == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                Data_Array data_array = response.body();
                // An empty list only shows the server message and leaves any earlier employee
                // picker and its click handler as they were.
                if (!data_array.getData().isEmpty()) {
                    setupEmployee(data_array.getData());
                } else {
                    Toast.makeText(getApplicationContext(), data_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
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
     * Same pattern as the other pickers, setting employee_id from the name chosen in the dialog.
     */
    private void setupEmployee(final ArrayList<Data_Model> datList) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            for (Data_Model data : datList) {
                if (data.getName() != null) {
                    arrayList.add(data.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            spinnerDialog3 = new SpinnerDialog(AddTaskActivity.this, arrayList,
                    "Select or Search Employee", R.style.DialogAnimations_SmileWindow, "Close ");
            spinnerDialog3.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    try {
                        // Matching by name, as in setupType: with duplicate names the last id
                        // wins, and with no match the previous id stays.
                        for (Data_Model data : datList) {
                            if (item.equals(data.getName())) {
                                employee.setEnabled(true);
                                employee_id = data.getId();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    employee.setText(item);
                }
            });
            employee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!datList.isEmpty()) {
                        employee.setEnabled(true);
                        spinnerDialog3.showSpinerDialog();
                    } else {
                        employee.setEnabled(false);
                        Toast.makeText(getApplicationContext(), "Employee List is empty", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a time picker at the current time in 12-hour mode and writes the choice into textView
     * as zero-padded 24-hour HH:mm; priv_date is the chosen due date.
     */
    private void pickTime(final String priv_date, final TextView textView) {
        // Today as dd-MM-yyyy; the past-time check applies only when priv_date uses exactly this
        // form and equals it.
        String aaj_ka_date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // cal1 is today at the picked hour and minute, with seconds and milliseconds taken
                // from when it was created; cal2 is the current moment.
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal1.set(Calendar.HOUR_OF_DAY, selectedHour);
                cal1.set(Calendar.MINUTE, selectedMinute);

                // A due date of today rejects times earlier than now; on any other date every time
                // is accepted.
                if (priv_date.equals(aaj_ka_date)) {
                    if ((cal1.getTimeInMillis() >= cal2.getTimeInMillis())) {
                        // Pads each part below 10 with a leading zero: 9 and 5 give "09:05", 9 and
                        // 30 give "09:30", 14 and 7 give "14:07", 14 and 30 give "14:30".
                        if (selectedHour < 10 && selectedMinute < 10) {
                            textView.setText("0" + selectedHour + ":" + "0" + selectedMinute);
                        } else if (selectedHour < 10) {
                            textView.setText("0" + selectedHour + ":" + selectedMinute);
                        } else if (selectedMinute < 10) {
                            textView.setText(selectedHour + ":" + "0" + selectedMinute);
                        } else {
                            textView.setText(selectedHour + ":" + selectedMinute);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Task Time can't be smaller than current Time ", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Same padding as the branch for today, applied without any time check.
                    if (selectedHour < 10 && selectedMinute < 10) {
                        textView.setText("0" + selectedHour + ":" + "0" + selectedMinute);
                    } else if (selectedHour < 10) {
                        textView.setText("0" + selectedHour + ":" + selectedMinute);
                    } else if (selectedMinute < 10) {
                        textView.setText(selectedHour + ":" + "0" + selectedMinute);
                    } else {
                        textView.setText(selectedHour + ":" + selectedMinute);
                    }
                }
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }
}
