/*
 * Answer options for one question, labelled A, B, C and so on by position and highlighted when
 * selected. reset sets the question type and clears the choices. toggleSelection then either
 * toggles a position (type 2, several allowed) or replaces the single choice, and the getters
 * report what was picked.
 */
package com.aldetia.accountant.exam.adapter;

import com.aldetia.accountant.exam.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class OptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private final ArrayList<Integer> selected = new ArrayList<>();
    private int type;

    public OptionAdapter(ArrayList<String> data) {
        super(R.layout.item_option, data);
    }

    public void reset(int questionType) {
        type = questionType;
        selected.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // Boxed so that remove takes the value; remove(int) would drop the entry at that index
        // instead.
        Integer p = position;
        if (type == 2) {
            if (!selected.remove(p)) selected.add(p);
        } else {
            selected.clear();
            selected.add(p);
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        // The first position picked, or -1 when nothing is picked.
        return selected.isEmpty() ? -1 : selected.get(0);
    }

    public ArrayList<Integer> getSelectedPositions() {
        // A copy in click order, or null rather than an empty list when nothing is picked.
        return selected.isEmpty() ? null : new ArrayList<>(selected);
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        int p = holder.getLayoutPosition();
        // Position 2 gives "C. " before the option text.
        holder.setText(R.id.item_option_text, (char) ('A' + p) + ". " + item);
        holder.itemView.setBackgroundResource(selected.contains(p) ? R.color.item_option_on : R.color.item_option_off);
    }
}
