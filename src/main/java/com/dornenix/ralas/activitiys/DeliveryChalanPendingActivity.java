/*
 * Gives TabsActivity its toolbar title and a two-page TabAdapter; the titles array and the
 * fragments are matched by position, so "Pending" labels the first page.
 */
package com.dornenix.ralas.activitiys;

import com.dornenix.ralas.adapters.TabAdapter;
import com.dornenix.ralas.fragments.FragmentPendingChalan;
import com.dornenix.ralas.fragments.FragmentClearChalan;

/**
 * Delivery chalans: pending ones to approve (FragmentPendingChalan) and cleared ones
 * (FragmentClearChalan).
 */
public class DeliveryChalanPendingActivity extends TabsActivity {

    @Override
    protected String title() {
        return "Delivery Chalan";
    }

    @Override
    protected TabAdapter tabs() {
        // Called once from TabsActivity.onCreate, after the layout is set.
        return new TabAdapter(getSupportFragmentManager(), new String[]{"Pending", "Cleared"},
                new FragmentPendingChalan(), new FragmentClearChalan());
    }
}
