/*
 * Shows a list of IItemData entries in a RecyclerView, one inflated row per entry with its text,
 * and gives one chosen row a different text colour. setListItem copies new entries into the
 * adapter's own list and refreshes. updateSelectedPosition records the chosen row. Each bind reads
 * both through setSelectTextColor.
 */
package com.syronix.design.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syronix.design.R;
import com.syronix.design.menu.listener.IItemData;

import java.util.ArrayList;
import java.util.List;

public class RegionAdapter<T extends IItemData> extends RecyclerView.Adapter<RegionAdapter.ViewHolder> {
    private List<T> mListItem = new ArrayList<>();
    private Context mContext;
    /**
     * -1 matches no adapter position, so no row is highlighted until a caller sets one.
     */
    private int provinceIndex = -1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;

        public ViewHolder(View view) {
            super(view);
            mName = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public RegionAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The entries are copied rather than the caller's list kept, so later edits to that list reach
     * the view only when this runs again. The list must not be null.
     */
    public void setListItem(List<T> list) {
        if (this.mListItem != null) {
            this.mListItem.clear();
            this.mListItem.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void updateSelectedPosition(int provinceIndex) {
        // This only stores the index. Rows on screen keep their old colour until rebound, so the
        // caller must trigger a refresh.
        this.provinceIndex = provinceIndex;
    }

    public int getSelectedPosition() {
        return provinceIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.common_ui_picker_region_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mListItem != null) {
            if (mListItem.isEmpty()) return;
            if (mListItem.get(position) instanceof IItemData) {
                IItemData itemData = (IItemData) mListItem.get(position);
                holder.mName.setText(itemData.getItemText());
            }
            // The colour is set on every bind so a recycled holder that was highlighted goes back
            // to the normal colour.
            setSelectTextColor(holder.mName, position);
        }
    }

    public void setSelectTextColor(TextView textView, int position) {
        if (textView == null) return;
        if (provinceIndex == position) {
            textView.setTextColor(mContext.getResources().getColor(R.color.c7_1));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.c1_2));
        }
    }

    @Override
    public int getItemCount() {
        return mListItem == null ? 0 : mListItem.size();
    }

    public Object getItem(int position) {
        // The position is not checked, and an out-of-range value throws as List.get does.
        return mListItem == null ? null : mListItem.get(position);
    }
}
