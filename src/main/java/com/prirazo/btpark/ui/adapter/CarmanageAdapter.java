/*
 * Lists the user's plates in a ListView and lets each one be deleted after a confirmation. getView
 * binds the plate text and a delete button whose click opens a PayDialog reused as a confirm box.
 * Confirming stores the chosen plate in delcar and posts a delete request. On success the plate is
 * removed from the list held in MainActivity.resCarno, which then becomes this adapter's list
 * before the redraw. payDialog is non-null only while a dialog is open, and each of its buttons
 * and its key listener null it so the next click can build a new one.
 */
package com.prirazo.btpark.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.CarnoInfo;
import com.prirazo.btpark.bean.ResBase;
import com.prirazo.btpark.bean.ResCarno;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BotongparkApplacation;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.MainActivity;
import com.prirazo.btpark.ui.widget.PayDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarmanageAdapter extends BaseAdapter {
    Context context;
    /**
     * Starts empty so getCount is 0 until setCarnoInfos is called; after a delete it points at
     * MainActivity.resCarno.Data.Items, so the adapter and that response share one list.
     */
    private List<CarnoInfo> carnoInfos = new ArrayList<>();
    private PayDialog payDialog = null;
    public CarmanageAdapter(Context context) {
        this.context = context;
    }
    public void setCarnoInfos(List<CarnoInfo> carnoInfos){
        this.carnoInfos=carnoInfos;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return carnoInfos.size();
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
        final CarnoInfo carnoInfo = carnoInfos.get(postion);
        ViewHolder viewHolder;
        if (converview==null){
            converview = LayoutInflater.from(context).inflate(R.layout.item_carmanage,null);
            viewHolder = new ViewHolder();
            viewHolder.carnum = (TextView) converview.findViewById(R.id.item_carmanage_carnum);
            viewHolder.del = (ImageView) converview.findViewById(R.id.item_carmanage_del);
            converview.setTag(viewHolder);
        }else{

            viewHolder = (ViewHolder) converview.getTag();
        }

        viewHolder.carnum.setText(carnoInfo.CarNo);
        // A fresh listener is set on every bind because a recycled row's button must capture this
        // row's carnoInfo, not the one the view last showed.
        viewHolder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showpayDialog("确认删除车牌"+carnoInfo.CarNo+"?", carnoInfo);
            }
        });
        return converview;
    }
    public class ViewHolder{

        TextView carnum;
        ImageView del;
    }
    /**
     * Read in the success callback to choose the entry to remove; List.remove(Object) matches it
     * using CarnoInfo's equals.
     */
    private CarnoInfo delcar;
    private void showpayDialog(String msg, final CarnoInfo carnoInfo) {
        // A dialog is built and shown only when none is open; while one is open, further delete
        // clicks do nothing.
        if (payDialog==null){
            payDialog = new PayDialog(context);
            // Any key event, including Back, closes the dialog and clears the field; returning
            // false lets the event continue to default handling.
            payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    payDialog.dismiss();
                    payDialog = null;
                    return false;
                }
            });
            // Outside touches are ignored so the dialog closes only through its buttons or a key.
            payDialog.setCanceledOnTouchOutside(false);

            Window window = payDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // Places the dialog a quarter of the app's stored height below the top; e.g. a height
            // of 1920 puts it 480 down.
            lp.y = BotongparkApplacation.getHEIGHT()/4;
            window.setAttributes(lp);

            // show() comes before findViewById because a Dialog's content views exist only once it
            // has been created, which show triggers.
            payDialog.show();
            TextView content = (TextView) payDialog.findViewById(R.id.dialog_pay_content);
            TextView sure_txt = (TextView) payDialog.findViewById(R.id.dialog_pay_sure_txt);
            TextView cancel = (TextView) payDialog.findViewById(R.id.dialog_pay_cancel_txt);
            View sure = payDialog.findViewById(R.id.dialog_pay_sure);
            View order = payDialog.findViewById(R.id.dialog_pay_order);
            View del = payDialog.findViewById(R.id.dialog_pay_del);
            content.setText(msg);
            sure_txt.setText("确   认");
            cancel.setText("取   消");

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (payDialog != null) {
                        payDialog.dismiss();
                        payDialog = null;
                    }
                    // Set before the request so the success callback knows which entry to remove.
                    delcar = carnoInfo;
                    requestDeletePlate(carnoInfo.CarNo);
                }
            });
            // The order and del views both only close the dialog, acting as cancel controls.
            order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (payDialog != null) {
                        payDialog.dismiss();
                        payDialog = null;
                    }
                }
            });
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (payDialog != null) {
                        payDialog.dismiss();
                        payDialog = null;
                    }
                }
            });

        }
    }

    private void requestDeletePlate(String carno) {
        JSONObject params = new JSONObject();
        try {
            // If building params throws, the exception is only logged and the post still goes out
            // with whatever fields were already set.
            params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
            params.put("CarNo",carno);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClient.post(new OkHttpClient.OnApiResponse() {
            @Override
            public void onSuccess(Object response) {
                // Removes the plate from the shared list in MainActivity.resCarno and then adopts
                // that list, so both the screen and the cached response lose it; the response body
                // itself is not read.
                MainActivity.resCarno.Data.Items.remove(delcar);
                carnoInfos = MainActivity.resCarno.Data.Items;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String responseString) {
                // On failure the server's message is shown and the list is left unchanged.
                Toast.makeText(context, responseString, Toast.LENGTH_LONG).show();
            }
        }, "http://203.0.113.10:7010/api/Cars/Delete", new ResBase<ResCarno>(), params, context);
    }
}
