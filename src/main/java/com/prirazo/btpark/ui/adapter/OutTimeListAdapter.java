/*
 * Binds a list of unpaid parking records (OutTimeInfo) to rows and lets the user settle one from
 * its row. Each row's pay button opens a six-digit password dialog. Once six digits are entered,
 * the dialog closes and requestArrearsPay posts the order code, hashed password and price to the
 * server. On status "1" the matching record is dropped from the list and one reminder dialog
 * appears. On "0" or a transport failure the message is toasted. The password dialog and the
 * reminder dialog are each held in a field that is set back to null whenever that dialog is
 * dismissed.
 */
package com.prirazo.btpark.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.OutTimeInfo;
import com.prirazo.btpark.bean.ResRquestBase;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.global.BotongparkApplacation;
import com.prirazo.btpark.global.Constants;
import com.prirazo.btpark.http.OkHttpClient;
import com.prirazo.btpark.ui.widget.GroupEditTextView;
import com.prirazo.btpark.ui.widget.RemindDialog;
import com.prirazo.btpark.util.ButtonUtility;
import com.prirazo.btpark.util.CommonUtility;
import com.prirazo.btpark.util.MathsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OutTimeListAdapter extends BaseAdapter {
	/**
	 * Used for row inflation, dialog creation, toasts and system-service lookups.
	 */
	Context context;
	/**
	 * The password dialog now on screen; a new tap replaces the reference, and it is nulled on
	 * dismissal so the dismiss checks skip a dialog that is already closed.
	 */
	AlertDialog paypwddDialog;
	/**
	 * Holds the very list passed to setOutTimeInfos, so the removal after a successful payment
	 * also changes the caller's list.
	 */
	private List<OutTimeInfo> outTimeInfos = new ArrayList<>();
	/**
	 * Non-null only while a reminder is showing; showremindDialog relies on it to keep at most one
	 * reminder on screen.
	 */
	private RemindDialog remindDialog=null;
	public OutTimeListAdapter(Context context) {
		this.context = context;
	}

    /**
     * Swaps in the new backing list and asks the attached ListView to rebind its rows from it.
     */
    public void setOutTimeInfos(List<OutTimeInfo> lists) {
        this.outTimeInfos=lists;
        notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		return outTimeInfos.size();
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
		// Fetched as a final local because the click listener below captures this record.
		final OutTimeInfo outTimeInfo = outTimeInfos.get(position);

		ViewHolder viewHolder = null;
		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// ViewHolder stored in its tag, so every field below must be set on each bind or old
		// values would show through.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_payment_list, null);
			viewHolder = new ViewHolder();
			viewHolder.parkname = (TextView) view
					.findViewById(R.id.item_payment_parkname);
			viewHolder.price = (TextView) view
					.findViewById(R.id.item_payment_price);
			viewHolder.entertime = (TextView) view
					.findViewById(R.id.item_payment_entertime);
			viewHolder.timelong = (TextView) view
					.findViewById(R.id.item_payment_timelong);
			viewHolder.state=(TextView) view
					.findViewById(R.id.item_payment_parkstate);
			viewHolder.pay = (Button) view
					.findViewById(R.id.item_payment_pay);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ButtonUtility.setButtonFocusChanged(viewHolder.pay);
        viewHolder.parkname.setText(outTimeInfo.SectionName + "-"+outTimeInfo.AreaName + "-"  + outTimeInfo.BerthCode);
         viewHolder.entertime.setText(outTimeInfo.StartParkingTime);
		// ArrearsPrice is parsed to a double and turned back into a string before formatting, so
		// "12" reaches formatMoneyData as "12.0"; an empty or non-numeric price throws here.
		viewHolder.price.setText("￥"+ MathsUtil.formatMoneyData(""+ Double.parseDouble(outTimeInfo.ArrearsPrice)));
		// These records always show the same fixed text in the duration column.
		viewHolder.timelong.setText("未申请");
		// Set on every bind so a recycled button pays for the record now at this position, not the
		// one it was first bound to.
		viewHolder.pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//支付未申请过的，没有bargainordercode
				showpaypwdDialog(outTimeInfo.ArrearsOrderCode,outTimeInfo.ArrearsPrice,position);
			}
		});
		return view;
	}
	/**
	 * show() runs before the window is touched so the AlertDialog has already installed its own
	 * content; setting R.layout.dialog_paypwd afterwards replaces it instead of being overwritten
	 * when the dialog is created.
	 */
	private void showpaypwdDialog(final String ArrearsOrderCode, final String ActualPrice, final int postition){
		paypwddDialog = new AlertDialog.Builder(context).create();
		paypwddDialog.show();
		paypwddDialog.setCanceledOnTouchOutside(false);
		Window window = paypwddDialog.getWindow();
		window.setContentView(R.layout.dialog_paypwd);
		window.setWindowAnimations(R.style.PopupWindowTheme);
		WindowManager.LayoutParams lp = window.getAttributes();

		window.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);//顶部水平居中
		// Offsets the top-anchored dialog by one seventh of the app height, e.g. a height of 1400
		// px gives y = 200.
		lp.y= BotongparkApplacation.getHEIGHT()/7;
		window.setAttributes(lp);

		// Clearing these flags lets the dialog window take focus and the soft keyboard, which an
		// AlertDialog without its own text field otherwise blocks.
		paypwddDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		paypwddDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//打开软键盘
		ImageView del = (ImageView) window.findViewById(R.id.dialog_paypwd_del);
		TextView content=(TextView)window.findViewById(R.id.dialog_paypwd_content);
		TextView price=(TextView)window.findViewById(R.id.dialog_paypwd_price);
		final GroupEditTextView pwd=(GroupEditTextView) window.findViewById(R.id.dialog_paypwd_group_editText);
		price.setText("￥"+MathsUtil.formatMoneyData(ActualPrice));
		// The 100 ms delay lets the newly shown dialog settle before focus is requested on the
		// inner edit view and the keyboard is opened for it.
		pwd.getEditView().postDelayed(new Runnable() {
		    @Override
		    public void run() {
		    	pwd.getEditView().setFocusable(true);
		    	pwd.getEditView().setFocusableInTouchMode(true);
		    	pwd.getEditView().requestFocus();//获取焦点
		        InputMethodManager inputManager = (InputMethodManager)pwd.getEditView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputManager.showSoftInput(pwd.getEditView(), 0); 

		    }
		 }, 100);
		pwd.setinputtype(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		pwd.setheight(CommonUtility.dip2px(36));
		pwd.settextsize(20);
		// Called as digits are entered; nothing happens until exactly six are present, then the
		// dialog is dismissed and nulled before the request is sent.
		pwd.setOnInputFinishListener(new GroupEditTextView.OnInputFinishListener() {
			@Override
			public void onInputFinish(String str) {
				if(str.length()==6){
					if (paypwddDialog!=null){
						paypwddDialog.dismiss();
						paypwddDialog=null;
					}
					requestArrearsPay(ArrearsOrderCode,str,ActualPrice,postition);
					InputMethodManager  imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard that was forced open for the password entry.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		// The close icon only dismisses; no request is sent.
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (paypwddDialog!=null){
					paypwddDialog.dismiss();
					paypwddDialog=null;
				}
			}
		});
	}


	/**
	 * The six-digit entry is passed through CommonUtility.md5 before sending; if a JSONException
	 * occurs, the fields already put stay in params and the post is still made.
	 */
	private void requestArrearsPay(String ordercode,String paypwd,String PayPrice,final int position){
		JSONObject params=new JSONObject();
		try {
			params.put("AccessToken", UserInfo.sharedUserInfo().AccessToken);
			params.put("ordercode", ordercode);
			params.put("paypwd", CommonUtility.md5(paypwd));
			params.put("PayPrice", PayPrice);
			params.put("citycode", Constants.citycode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClient.post(new OkHttpClient.OnApiResponse() {
			@Override
			public void onSuccess(Object responses) {
				ResRquestBase response=(ResRquestBase)responses;
				// Only "1" and "0" are handled; any other status leaves both the list and the
				// screen as they were.
				if(response.Data.status.equals("1")){
					showremindDialog("补缴成功");
					// Removes the first record carrying the paid order code and breaks at once, so
					// the for-each does not go on over the list it just changed.
					for (OutTimeInfo info : outTimeInfos) {
						if (info.ArrearsOrderCode.equals(ordercode)) {
							outTimeInfos.remove(info);
							break;
						}
					}
					notifyDataSetChanged();
				}else if(response.Data.status.equals("0")){
					Toast.makeText(context,response.Data.msg,Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String error) {
				Toast.makeText(context,error,Toast.LENGTH_LONG).show();

			}
		}, "http://203.0.113.10:7010/api/Transaction/NoApplyArrearspay",new ResRquestBase(),params,context);
	}
	/**
	 * Does nothing while a reminder is already shown; otherwise it builds one, lowered by a
	 * quarter of the app height (1400 px gives y = 350).
	 */
	private void showremindDialog(String msg){
		if (remindDialog==null){
			remindDialog= new RemindDialog(context);
			remindDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Any key event closes the reminder and clears the field; returning false lets
					// the key still reach the dialog's normal handling.
					remindDialog.dismiss();
					remindDialog=null;
					return false;
				}
			});
			remindDialog.setCanceledOnTouchOutside(false);
			Window window = remindDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);//顶部水平居中
			lp.y= BotongparkApplacation.getHEIGHT()/4;
			window.setAttributes(lp);
			remindDialog.show();
			TextView content=(TextView) remindDialog.findViewById(R.id.dialog_remind_content);
			TextView sure=(TextView) remindDialog.findViewById(R.id.dialog_remind_sure);

			content.setText(msg);
			// The confirm text also nulls the field, so the next successful payment can open a
			// fresh reminder.
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (remindDialog!=null){
						remindDialog.dismiss();
						remindDialog=null;
					}
				}
			});
		}
	}

	/**
	 * Caches a row's child views in its tag so findViewById runs once per inflated row.
	 */
	public class ViewHolder {
		TextView parkname;
		TextView price;
		TextView entertime;
		TextView timelong;
		TextView state;
        Button pay;
	}

}
