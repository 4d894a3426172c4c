/*
 * Feeds a ListView with wallet bill rows. setBagInfos swaps in a new list and triggers a redraw,
 * and getCount sizes the list from it. getView binds each BagDetailInfo into a recycled row: the
 * add time, a label chosen from BillDetailsType and RechargeType, and a signed, coloured amount.
 */
package com.prirazo.btpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.BagDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class BagListAdapter extends BaseAdapter {
    Context context;
    /**
     * Starts empty so getCount returns 0 before setBagInfos is called.
     */
    private List<BagDetailInfo> bagDetailInfos = new ArrayList<BagDetailInfo>();

    public BagListAdapter(Context context) {
        this.context = context;
    }
    /**
     * Keeps the caller's list reference rather than a copy, so the list must be non-null because
     * getCount and getView read it directly.
     */
    public void setBagInfos(List<BagDetailInfo> bagDetailInfos){
        this.bagDetailInfos= bagDetailInfos;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return bagDetailInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, so getItem and getItemId both equal the index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int postion, View converview, ViewGroup viewGroup) {

        BagDetailInfo bagDetailInfo = bagDetailInfos.get(postion);
        ViewHolder viewHolder;
        // The three TextViews are looked up only when a row is first inflated; recycled rows reuse
        // the holder stored in the tag.
        if (converview == null) {
            converview = LayoutInflater.from(context).inflate(R.layout.item_bagdetail_list, null);
            viewHolder = new ViewHolder();
            viewHolder.type = (TextView) converview.findViewById(R.id.item_bag_type);
            viewHolder.time = (TextView) converview.findViewById(R.id.item_bag_time);
            viewHolder.price = (TextView) converview.findViewById(R.id.item_bag_price);
            converview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converview.getTag();
        }

        viewHolder.time.setText(bagDetailInfo.AddTime);
        // Cleared first because a recycled row keeps its previous label and some RechargeType
        // codes set no new text; e.g. type 4 with RechargeType 1 shows an empty label.
        viewHolder.type.setText("");
        // Types 4 and 7 show the amount with a minus sign and types 2 and 1 with a plus;
        // RechargePrice 12.5 on type 4 gives "-12.5". Any other type leaves the price text and
        // colour this view last showed.
        if (bagDetailInfo.BillDetailsType == 4) {
            if (bagDetailInfo.RechargeType == 2) {
                viewHolder.type.setText("微信支付");
            } else if (bagDetailInfo.RechargeType == 3) {
                viewHolder.type.setText("支付宝支付");
            }
            viewHolder.price.setText("-"+bagDetailInfo.RechargePrice);
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.title_bg));
        } else if (bagDetailInfo.BillDetailsType == 7) {
            // Withdrawals give RechargeType 1 the same label as 2, unlike the other types.
            if (bagDetailInfo.RechargeType == 2|| bagDetailInfo.RechargeType==1) {
                viewHolder.type.setText("微信提现");
            } else if (bagDetailInfo.RechargeType == 3) {
                viewHolder.type.setText("支付宝提现");
            }
            viewHolder.price.setText("-"+bagDetailInfo.RechargePrice);
            // Only withdrawals use price_red; the other handled types use title_bg.
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.price_red));
        }else if (bagDetailInfo.BillDetailsType == 2){
            viewHolder.type.setText("退款");
            viewHolder.price.setText("+"+bagDetailInfo.RechargePrice);
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.title_bg));
        }else if (bagDetailInfo.BillDetailsType == 1){
            if (bagDetailInfo.RechargeType == 2) {
                viewHolder.type.setText("微信充值");
            } else if (bagDetailInfo.RechargeType == 3) {
                viewHolder.type.setText("支付宝充值");
            }
            viewHolder.price.setText("+"+bagDetailInfo.RechargePrice);
            viewHolder.price.setTextColor(context.getResources().getColor(R.color.title_bg));
        }
        return converview;
    }
    /**
     * Attached as each row's tag so findViewById runs once per inflated row.
     */
    public class ViewHolder {

        TextView type, time, price;
    }
}
