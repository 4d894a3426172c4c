/*
 * Feeds a ListView with parking order records, choosing each row's labels and fields from
 * BargainOrderType and, for type 1, from PayStatus. setOrderRecordinfos swaps in the list and
 * redraws. getView reuses row views through a ViewHolder tag, formats durations with
 * MathsUtil.formateTime, and formats amounts with MathsUtil.formatMoneyData after a yuan sign.
 * Type 0 rows show park name, plate, and entry and exit times. Type 1 rows show berth code and
 * order code: PayStatus 11, 21 and 31 are laid out as a payment with times and any refund, and 12
 * and 22 as a renewal with apply time and duration.
 */
package com.prirazo.btpark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.OrderRecordinfo;
import com.prirazo.btpark.util.MathsUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderlistAdapter extends BaseAdapter {
    Context context;
    /**
     * Empty until setOrderRecordinfos is called, so getCount starts at 0; the setter keeps the
     * caller's list reference, not a copy.
     */
    private List<OrderRecordinfo> orderRecordinfos = new ArrayList<>();
    public OrderlistAdapter(Context context) {
        this.context = context;
    }

    public void setOrderRecordinfos(List<OrderRecordinfo> orderRecordinfos){

        this.orderRecordinfos = orderRecordinfos;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return orderRecordinfos.size();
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
    public View getView(int postion, View converview, ViewGroup viewGroup) {
        OrderRecordinfo orderRecordinfo = orderRecordinfos.get(postion);

        ViewHolder viewHolder;
        // The eleven TextViews and orderview are looked up once per inflated row and cached in the
        // tag; later binds just cast the tag back.
        if (converview==null) {
            converview = LayoutInflater.from(context).inflate(R.layout.item_order_list, null);
            viewHolder = new ViewHolder();
            viewHolder.parkname = (TextView) converview.findViewById(R.id.item_order_parkname);
            viewHolder.PayStatus = (TextView) converview.findViewById(R.id.item_order_PayStatus);
            viewHolder.ordercode = (TextView) converview.findViewById(R.id.item_order_ordercode);
            viewHolder.ordercode_txt = (TextView) converview.findViewById(R.id.item_order_codetxt);
            viewHolder.apply_txt = (TextView) converview.findViewById(R.id.item_order_applytxt);
            viewHolder.entertime = (TextView) converview.findViewById(R.id.item_order_entertime);
            viewHolder.timelong_txt = (TextView) converview.findViewById(R.id.item_order_timelongtxt);
            viewHolder.outtime = (TextView) converview.findViewById(R.id.item_order_outtime);
            viewHolder.timelong = (TextView) converview.findViewById(R.id.item_order_parktimelong);
            viewHolder.price = (TextView) converview.findViewById(R.id.item_order_price);
            viewHolder.refundprice = (TextView) converview.findViewById(R.id.item_order_Refundprice);
            viewHolder.orderview = converview.findViewById(R.id.item_order_orderview);
            converview.setTag(viewHolder);
        }else{

            viewHolder = (ViewHolder) converview.getTag();
        }
        // Each branch sets the fields it shows because rows are recycled; type 0 clears PayStatus
        // and hides refundprice so nothing from an earlier type 1 row remains.
        if (orderRecordinfo.BargainOrderType==0) {
            viewHolder.parkname.setText(orderRecordinfo.ParkingName);
            viewHolder.PayStatus.setText("");
            viewHolder.ordercode_txt.setText("车牌号码：");
            viewHolder.ordercode.setText(orderRecordinfo.PlateNumber);
            viewHolder.apply_txt.setText("入场时间：");
            viewHolder.entertime.setText(orderRecordinfo.BerthStartParkingTime);
            viewHolder.timelong_txt.setText("离场时间：");
            viewHolder.outtime.setText(orderRecordinfo.BerthEndParkingTime);
            // formateTime receives the duration as a string built by concatenation; type 0 uses
            // ActualDuration while type 1 payment rows use Parktime.
            viewHolder.timelong.setText(MathsUtil.formateTime(""+orderRecordinfo.ActualDuration));
            viewHolder.orderview.setVisibility(View.VISIBLE);
            viewHolder.price.setText("￥"+ MathsUtil.formatMoneyData(orderRecordinfo.ActualPrice));
            viewHolder.refundprice.setVisibility(View.GONE);

        }else if (orderRecordinfo.BargainOrderType==1) {
            // Type 1 rows put the berth code in the park-name slot and label the code field as an
            // order number.
            viewHolder.parkname.setText(orderRecordinfo.BerthCode);
            viewHolder.ordercode_txt.setText("订单编号：");
            // Statuses 11 and 21 use the same layout as 31 below. The refund note appears only
            // when RefundPrice is non-zero; e.g. RefundPrice 5 shows a note with 5 yuan refunded.
            if (orderRecordinfo.PayStatus==11||orderRecordinfo.PayStatus==21){
                viewHolder.PayStatus.setText("缴费");
                viewHolder.ordercode.setText(orderRecordinfo.BargainOrderCode);
                viewHolder.apply_txt.setText("入场时间：");
                viewHolder.entertime.setText(orderRecordinfo.BerthStartParkingTime);
                viewHolder.timelong_txt.setText("离场时间：");
                viewHolder.outtime.setText(orderRecordinfo.BerthEndParkingTime);
                viewHolder.timelong.setText(MathsUtil.formateTime(""+orderRecordinfo.Parktime));
                if (orderRecordinfo.RefundPrice==0){
                    viewHolder.refundprice.setVisibility(View.GONE);
                }else{
                    viewHolder.refundprice.setVisibility(View.VISIBLE);
                    viewHolder.refundprice.setText("（已退费"+orderRecordinfo.RefundPrice+"元）");
                }
                viewHolder.orderview.setVisibility(View.VISIBLE);
                viewHolder.price.setText("￥"+ MathsUtil.formatMoneyData(orderRecordinfo.ActualPrice));
            }else if (orderRecordinfo.PayStatus==12||orderRecordinfo.PayStatus==22){
                viewHolder.PayStatus.setText("续费");
                viewHolder.ordercode.setText(orderRecordinfo.BargainOrderCode);
                viewHolder.apply_txt.setText("申请时间：");
                viewHolder.entertime.setText(orderRecordinfo.ApplyInTime);
                viewHolder.timelong_txt.setText("续费时长：");
                viewHolder.outtime.setText(MathsUtil.formateTime(""+orderRecordinfo.ApplyDuration));
                viewHolder.orderview.setVisibility(View.GONE);
                viewHolder.refundprice.setVisibility(View.GONE);
                viewHolder.price.setText("￥"+ MathsUtil.formatMoneyData(orderRecordinfo.PayPrice));
            }else if (orderRecordinfo.PayStatus==31){
                viewHolder.PayStatus.setText("缴费");
                viewHolder.ordercode.setText(orderRecordinfo.BargainOrderCode);
                viewHolder.apply_txt.setText("入场时间：");
                viewHolder.entertime.setText(orderRecordinfo.BerthStartParkingTime);
                viewHolder.timelong_txt.setText("离场时间：");
                viewHolder.outtime.setText(orderRecordinfo.BerthEndParkingTime);
                viewHolder.timelong.setText(MathsUtil.formateTime(""+orderRecordinfo.Parktime));
                if (orderRecordinfo.RefundPrice==0){
                    viewHolder.refundprice.setVisibility(View.GONE);
                }else{
                    viewHolder.refundprice.setVisibility(View.VISIBLE);
                    viewHolder.refundprice.setText("（已退费"+orderRecordinfo.RefundPrice+"元）");
                }
                viewHolder.orderview.setVisibility(View.VISIBLE);
                viewHolder.price.setText("￥"+ MathsUtil.formatMoneyData(orderRecordinfo.ActualPrice));
            }

        }
        // A type 1 row with another PayStatus, or a BargainOrderType other than 0 or 1, sets
        // nothing, so the view keeps the values of the row it last showed.
        return converview;
    }
    /**
     * orderview is held as a plain View since only its visibility changes.
     */
    public class ViewHolder {
        TextView parkname, ordercode, entertime, outtime, timelong, price,PayStatus,apply_txt,ordercode_txt,timelong_txt,refundprice;
        View orderview;
    }
}
