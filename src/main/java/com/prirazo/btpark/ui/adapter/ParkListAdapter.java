/*
 * Shows parking lots as rows with their name, current and total space counts, and their
 * straight-line distance from the current GPS point. setParkMapInfos swaps in the list and
 * triggers a redraw, and getView recomputes the distance on each bind.
 */
package com.prirazo.btpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ParkMapinfo;
import com.prirazo.btpark.util.ParkLatLng;

import java.util.ArrayList;
import java.util.List;

public class ParkListAdapter extends BaseAdapter {
	Context context;
	private List<ParkMapinfo> parkMapinfos = new ArrayList<>();
	/**
	 * Kept as a field but reassigned on every getView call, so it only refers to the row being
	 * bound at that moment.
	 */
	private ViewHolder viewHolder;
	public ParkListAdapter(Context context) {
		this.context = context;
	}

    public void setParkMapInfos(List<ParkMapinfo> lists) {
		parkMapinfos=lists;
        notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		return parkMapinfos.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ParkMapinfo parkMapinfo = parkMapinfos.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_park_list, null);
			viewHolder = new ViewHolder();
			viewHolder.parkname = (TextView) view.findViewById(R.id.item_parklist_parkname);
			viewHolder.remain = (TextView) view
					.findViewById(R.id.item_parklist_remain);
            viewHolder.distance = (TextView) view
                    .findViewById(R.id.item_parklist_distance);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

        viewHolder.parkname.setText(parkMapinfo.ParkingName);
        viewHolder.remain.setText("车位：" + parkMapinfo.CurrentParkingNo+"/"+parkMapinfo.TotalParkingNo);
		// Coordinates arrive as strings; a non-numeric value throws NumberFormatException here.
		LatLng end_latlng=new LatLng(Double.parseDouble(parkMapinfo.Latitude), Double.parseDouble(parkMapinfo.Longitude));
		float distance= AMapUtils.calculateLineDistance(ParkLatLng.gpsPoint().latLng(),end_latlng);
        // Under 1000 m the distance is shown as whole metres, e.g. 850.7 gives "850m". From 1000 m
        // it is shown as kilometres to one decimal, e.g. 2345 → round(23.45) = 23 → "2.3km".
        if(distance>=0&&distance<1000) {
			viewHolder.distance.setText("距离：" + (int) distance + "m");
		}else if(distance>=1000){
			viewHolder.distance.setText("距离：" + Math.round(distance/1000*10)/10f+"km");
		}

		return view;
	}


	public class ViewHolder {
		TextView parkname;
		TextView remain;
        TextView distance;
	}

}
