/*
 * Supplies the view for its screen by inflating a fixed layout, with no data loading or state of
 * its own.
 */
package com.dornenix.ralas.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dornenix.ralas.R;

public class VerifyForSalesWithOTPFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_verify_for_sales_with_o_t_p, container, false);
    }

}
