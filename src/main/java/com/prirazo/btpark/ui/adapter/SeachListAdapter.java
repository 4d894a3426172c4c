/*
 * Shows a list of ParkMapinfo search results, one row per item with the park name and address,
 * reusing row views through a holder stored in each row's tag.
 */
package com.prirazo.btpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ParkMapinfo;

import java.util.List;

public class SeachListAdapter extends BaseAdapter {

    private List<ParkMapinfo> mseachlist;
    private Context context;

    public SeachListAdapter(List<ParkMapinfo> seachlist, Context context) {
        this.mseachlist = seachlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return mseachlist == null ? 0 : mseachlist.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the ParkMapinfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParkMapinfo parkMapinfo = mseachlist.get(position);
        // Only a new row inflates its layout and looks up its views; a reused row takes the holder
        // saved in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_parkseach_list, null);
            viewHolder = new ViewHolder();
            viewHolder.parkname = (TextView) convertView.findViewById(R.id.item_parkseach_parkname);
            viewHolder.address = (TextView) convertView.findViewById(R.id.item_parkseach_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.parkname.setText(parkMapinfo.ParkingName);
        viewHolder.address.setText(parkMapinfo.SeationAddress);
        return convertView;
    }

    /**
     * Scratch holder that each getView call overwrites before use.
     */
    ViewHolder viewHolder;

    public class ViewHolder {
        TextView parkname;
        TextView address;
    }
}
