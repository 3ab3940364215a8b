/*
 * Supplies fragments and their tab titles to a FragmentPagerAdapter, kept in two parallel lists
 * that addItem grows together so index i pairs a fragment with its label.
 */
package com.galvolix.AVbox.adapter;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ItemListSource extends FragmentPagerAdapter {


    private final List<Fragment> items = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();


    public ItemListSource(FragmentManager fm) {
        super(fm);
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getItem, an out-of-range position here throws from the list lookup.
        return labels.get(position);
    }


    public void addItem(Fragment item, String label) {
        items.add(item);
        labels.add(label);
    }


    @Override
    public Fragment getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
