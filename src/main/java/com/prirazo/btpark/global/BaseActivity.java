package com.prirazo.btpark.global;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirazo.btpark.R;
import com.prirazo.btpark.bean.ParkMapinfo;
import com.prirazo.btpark.bean.ResParkState;
import com.prirazo.btpark.bean.UserInfo;
import com.prirazo.btpark.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: screen transitions, toasts, sign-in check, order state and the park
 * search history.
 */
public class BaseActivity extends Activity {

    public enum FinishStyle {
        FINISH_NONE, FINISH_POP, FINISH_FADE, FINISH_DISMISS
    }

    private static final String KEY_SEACH_HISTORY = "seach_history";

    protected final String TAG = getClass().getSimpleName();

    private FinishStyle finishStyle = FinishStyle.FINISH_POP;

    /**
     * Park search history (MapSeachActivity).
     */
    public List<ParkMapinfo> seach_history = new ArrayList<ParkMapinfo>();

    public void setFinishStyle(FinishStyle style) {
        finishStyle = style;
    }

    /**
     * FINISH_NONE leaves the transition alone, so a push or present made just before finish()
     * keeps its animation.
     */
    @Override
    public void finish() {
        super.finish();
        switch (finishStyle) {
            case FINISH_POP:
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case FINISH_DISMISS:
                overridePendingTransition(R.anim.none, R.anim.slide_out_bottom);
                break;
            case FINISH_FADE:
                overridePendingTransition(R.anim.none, R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    public void pushActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void presentActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
    }

    /**
     * Goes back to the target screen, closing the screens above it. The target is created anew
     * (no SINGLE_TOP), so it reads the intent's extras in onCreate.
     */
    public void popToActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void dismissToActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.none, R.anim.slide_out_bottom);
    }

    public void toast(String msg) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isSigned() {
        return UserInfo.isSignIned();
    }

    /**
     * Copies the order state from Transaction/Parking into UserInfo: the reservation flag, the
     * order code and the city's time unit (when the server sends one).
     */
    public void setOrderState(ResParkState state) {
        if (state == null) {
            return;
        }
        UserInfo user = UserInfo.sharedUserInfo();
        if (state.MinUnit > 0) {
            user.minUnit = state.MinUnit;
        }
        if (state.data != null) {
            user.isParkOrder = "1".equals(state.data.IsBespeak);
            user.ordercode = state.data.OrderCode;
        }
    }

    /**
     * The saved search history, or null when none is saved.
     */
    public List<ParkMapinfo> get_seach_history() {
        String json = PrefUtils.getString(KEY_SEACH_HISTORY, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<ArrayList<ParkMapinfo>>() {}.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void save_seach_history() {
        if (seach_history == null) {
            PrefUtils.removeString(KEY_SEACH_HISTORY);
        } else {
            PrefUtils.putString(KEY_SEACH_HISTORY, new Gson().toJson(seach_history));
        }
    }
}
