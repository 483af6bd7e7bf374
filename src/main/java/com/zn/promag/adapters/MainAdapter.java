/*
 * Pager adapter serving a fixed list of fragments by position; with the one-argument constructor
 * there is no list and it reports zero pages.
 */
package com.zn.promag.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments ;

    public MainAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainAdapter (FragmentManager fragmentManager , List<Fragment> fragments){
        super(fragmentManager);
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        // position must lie within the list's range.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
