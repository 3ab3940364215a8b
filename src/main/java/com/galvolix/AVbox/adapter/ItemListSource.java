package com.galvolix.AVbox.adapter;

import java.util.ArrayList;
import java.util.List;

import new_.float_.do_.Lpt4;
import new_.float_.do_.cOm1;
import new_.float_.do_.con;

public class ItemListSource extends con {


    /**
     * items and labels are parallel lists that addItem keeps the same length, so index i in one
     * matches index i in the other.
     */
    private final List<cOm1> items = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();


    public ItemListSource(Lpt4 fm) {
        super(fm);
    }


    @Override
    public int do__3() {
        return items.size();
    }


    @Override
    public CharSequence do__5(int position) {
        // Unlike public__3, an out-of-range position throws here.
        return labels.get(position);
    }


    public void addItem(cOm1 item, String label) {
        items.add(item);
        labels.add(label);
    }


    @Override
    public cOm1 public__3(int position) {
        // An out-of-range position returns null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
