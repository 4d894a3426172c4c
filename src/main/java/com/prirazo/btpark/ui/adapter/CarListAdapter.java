/*
 * Turns a list of CarnoInfo into rows showing each CarNo, reusing row views through a ViewHolder
 * kept as the view's tag.
 */
package com.prirazo.btpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.CarnoInfo;

import java.util.List;

/**
 * Plate list of PlatePayActivity: one row per plate, in the order of the given list.
 */
public class CarListAdapter extends BaseAdapter {
    Context context;
    private List<CarnoInfo> carnoInfos;

    public CarListAdapter(Context context, List<CarnoInfo> carnoInfos) {
        this.context = context;
        this.carnoInfos = carnoInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn and getItem or getView are not asked
        // for positions.
        return carnoInfos == null ? 0 : carnoInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return carnoInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change when the list order changes.
        return i;
    }

    @Override
    public View getView(int position, View converview, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder, so findViewById runs only when a row is
        // first inflated.
        if (converview == null) {
            converview = LayoutInflater.from(context).inflate(R.layout.item_carlist, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.carnum = (TextView) converview.findViewById(R.id.item_carlist_carnum);
            converview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converview.getTag();
        }
        viewHolder.carnum.setText(carnoInfos.get(position).CarNo);
        return converview;
    }

    public class ViewHolder {
        TextView carnum;
    }
}
