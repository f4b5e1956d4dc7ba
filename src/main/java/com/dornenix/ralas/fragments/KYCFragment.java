package com.dornenix.ralas.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornenix.ralas.R;
import com.dornenix.ralas.activitiys.ActivityFragmentCallback;
import com.dornenix.ralas.activitiys.ImagePickerActivity;
import com.dornenix.ralas.adapters.KYC_List_Adapter;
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

/**
 * KYC step of the sales wizard. Shows the company's KYC documents (get_kyc_list.php) in
 * Global_Class.kycList, mandatory ones marked with "*", and lets a picture be attached to each
 * from the camera or the gallery. getData puts the rows with an attached file into
 * Global_Class.kyc_files (their img is the local file the host uploads) and, for a new sale,
 * refuses to go on while a mandatory document has no file. In UPDATE mode the stored documents
 * are already on the server, so only newly attached files are sent and none is required.
 */
public class KYCFragment extends Fragment implements ActivityFragmentCallback {

    public static final int REQUEST_IMAGE = 100;
    /**
     * isFrom of a row whose file was attached on this device ("server" marks a stored file).
     */
    private static final String FROM_LOCAL = "local";

    private RecyclerView recyclerView;
    private TextView no_data;
    private KYC_List_Adapter kycListAdapter;
    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;
    /**
     * Row whose camera button was tapped last; the picked picture is attached to it.
     */
    private int selected_position = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selected_position = savedInstanceState.getInt("selected_position", -1);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.x_fragment_kyc, container, false);
        Init(view);
        Start();
        return view;
    }

    private void Init(View view) {
        shareUtils = new ShareUtils(getContext());
        progressDialog = new Global_Method().Loading_Show(getActivity());
        recyclerView = view.findViewById(R.id.x_kyc_recyclerView);
        no_data = view.findViewById(R.id.x_kyc_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void Start() {
        // kycList outlives this fragment while the wizard moves between steps, so files attached
        // earlier are still there when the user comes back; the hosts empty it after a save or on
        // exit.
        if (Global_Class.kycList.isEmpty()) {
            try {
                getKycList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showList();
        }
    }

    private void showList() {
        if (Global_Class.kycList.isEmpty()) {
            no_data.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        no_data.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        kycListAdapter = new KYC_List_Adapter(Global_Class.kycList, getContext(), new KYC_List_Adapter.onButtonClick() {
            @Override
            public void onButtonClicked(int position, String id) {
                selected_position = position;
                inputType();
            }
        });
        recyclerView.setAdapter(kycListAdapter);
    }

    private void getKycList() {
        progressDialog.show();
        Call<Data_Array> call = Retrofit_Call.getApi().getKYC(Global_Class.ACCESS_TOKEN,
                shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id"), Global_Class.Super_Company);
        Log.d("KYCFragment", "Mobile_app_API/Attendance_App/get_kyc_list.php?companyid="
                + shareUtils.getStringData("MY_PRIF_LOGIN_COMPANY_id") + "&super_company=" + Global_Class.Super_Company);
        call.enqueue(new Callback<Data_Array>() {
            @Override
            public void onResponse(Call<Data_Array> call, Response<Data_Array> response) {
                progressDialog.dismiss();
                Data_Array data_array = response.body();
                ArrayList<Data_Model> rows = null;
                if (data_array != null) {
                    rows = data_array.getData();
                    if (rows == null || rows.isEmpty()) {
                        rows = data_array.getResult();
                    }
                }
                Global_Class.kycList.clear();
                if (rows != null) {
                    for (Data_Model row : rows) {
                        // KYC_List_Adapter compares filename and isFrom without null checks; a
                        // document from the list has no file yet.
                        if (row.getFilename() == null || row.getIsFrom() == null) {
                            row = withFile(row, row.getFilename() == null ? "" : row.getFilename(),
                                    row.getIsFrom() == null ? "" : row.getIsFrom(), row.getImg());
                        }
                        Global_Class.kycList.add(row);
                    }
                }
                Log.d("KYCFragment", new Gson().toJson(Global_Class.kycList));
                if (isAdded() && getView() != null) {
                    showList();
                }
            }

            @Override
            public void onFailure(Call<Data_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("FFFFF", "onFailure: " + t);
                if (isAdded() && getView() != null) {
                    new Global_Method().fetchErrorMessage(t, getContext());
                    showList();
                }
            }
        });
    }

    private void inputType() {
        final CharSequence[] items = {"Camera", "Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Attach Document");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // 0 = camera, 1 = gallery, the picker's own numbering.
                openPicker(item);
            }
        });
        builder.show();
    }

    private void openPicker(int option) {
        Intent intent = new Intent(getContext(), ImagePickerActivity.class);
        intent.putExtra("image_picker_option", option);
        // Documents keep their own shape; only the size is capped before the upload compresses
        // them further.
        intent.putExtra("lock_aspect_ratio", false);
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1600);
        intent.putExtra("max_height", 1600);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getParcelableExtra("path");
        if (uri == null || selected_position < 0 || selected_position >= Global_Class.kycList.size()) {
            return;
        }
        // The row becomes the kyc_files entry in getData: img is the file to upload, filename the
        // local file the row's thumbnail shows.
        Data_Model row = Global_Class.kycList.get(selected_position);
        Global_Class.kycList.set(selected_position, withFile(row, uri.getPath(), FROM_LOCAL, uri.getPath()));
        if (kycListAdapter != null) {
            kycListAdapter.notifyItemChanged(selected_position);
        }
    }

    /**
     * Copy of a row with filename, isFrom and img replaced. Data_Model has no setters for
     * filename and isFrom, so the copy is made through the row's JSON form (same JSON names as
     * Data_Model's @SerializedName).
     */
    private static Data_Model withFile(Data_Model row, String filename, String isFrom, String img) {
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(row).getAsJsonObject();
        json.addProperty("filename", filename);
        json.addProperty("isFrom", isFrom);
        json.addProperty("img", img);
        return gson.fromJson(json, Data_Model.class);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_position", selected_position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public String getTAG() {
        return "KYC";
    }

    @Override
    public boolean getData() {
        // Rebuilt on every call, so a file replaced on a row is not sent twice.
        Global_Class.kyc_files.clear();
        String missing = null;
        for (Data_Model row : Global_Class.kycList) {
            if (FROM_LOCAL.equals(row.getIsFrom())) {
                Global_Class.kyc_files.add(row);
            } else if (missing == null && "1".equals(row.getIs_mand()) && !"server".equals(row.getIsFrom())) {
                missing = row.getDocName();
            }
        }
        Log.d("KYCFragment", "getData: " + new Gson().toJson(Global_Class.kyc_files));

        if (Global_Class.IS_FROM.equals("UPDATE")) {
            return true;
        }
        if (Global_Class.kycList.isEmpty()) {
            Toast.makeText(getContext(), "KYC document list not loaded, please try again", Toast.LENGTH_SHORT).show();
            try {
                getKycList();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        if (missing != null) {
            Toast.makeText(getContext(), "Please attach all mandatory documents (" + missing + ")", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
