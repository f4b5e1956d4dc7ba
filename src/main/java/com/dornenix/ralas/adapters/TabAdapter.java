package com.dornenix.ralas.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dornenix.ralas.fragments.ExpiredFragment;
import com.dornenix.ralas.fragments.RenewalFragment;

/**
 * Pages of a ViewPager under a TabLayout. With (fm, totalTabs) it serves the insurance tabs: 0
 * Renewal, 1 Expired. With (fm, titles, pages) it serves the given fragments with those tab titles.
 * Only the page on screen is resumed and shows its options menu.
 */
public class TabAdapter extends FragmentPagerAdapter {
    private final int totalTabs;
    private final String[] titles;
    private final Fragment[] pages;

    public TabAdapter(@NonNull FragmentManager fm, int totalTabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.totalTabs = totalTabs;
        this.titles = new String[]{"Renewal", "Expired"};
        this.pages = null;
    }

    public TabAdapter(@NonNull FragmentManager fm, String[] titles, Fragment... pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.totalTabs = pages.length;
        this.titles = titles;
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (pages != null) {
            return pages[position];
        }
        switch (position) {
            case 0:
                return new RenewalFragment();
            default:
                return new ExpiredFragment();
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.length ? titles[position] : null;
    }
}
