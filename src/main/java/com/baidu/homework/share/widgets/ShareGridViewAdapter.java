/*
 * Adapter that renders each share item as an icon and a label taken from the item's drawable id
 * and text. It keeps its own list, which setData refills from the caller's list before notifying
 * the grid. Rows are reused through a ViewHolder stored in each view's tag.
 */
package com.baidu.homework.share.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.share.R;
import com.baidu.homework.share.ShareItemData;

import java.util.ArrayList;
import java.util.List;

public class ShareGridViewAdapter<T extends ShareItemData> extends BaseAdapter {
    private Context mContext;
    /**
     * Owned list, never null; setData copies into it, so later edits to the caller's list are not
     * shown until setData runs again.
     */
    private List<T> mDataList = new ArrayList<>();
    private LayoutInflater inflater;

    public ShareGridViewAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * datalist must be non-null; the old items are cleared before the new ones are copied in.
     */
    public void setData(List<T> datalist) {
        mDataList.clear();
        mDataList.addAll(datalist);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public ShareItemData getItem(int position) {
        if (mDataList == null) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder;
        ShareItemData item = mDataList.get(position);

        if (convertView == null) {
            holder = new ShareViewHolder();
            convertView = inflater.inflate(R.layout.common_dialog_new_share_item_view, null);
            holder.shareImage = convertView.findViewById(R.id.share_imageView);
            holder.shareText = convertView.findViewById(R.id.share_text);
            holder.llContainer = convertView.findViewById(R.id.common_share_ll_container);
            // The holder is kept in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }

        // A null item leaves a recycled row's previous icon and text in place.
        if (item != null) {
            holder.shareImage.setImageResource(item.getShareItemDrawableId());
            holder.shareText.setText(item.getShareItemText());
        }

        return convertView;
    }



    public class ShareViewHolder {
        ImageView shareImage;
        TextView shareText;
        StateLinearLayout llContainer;
    }


}
