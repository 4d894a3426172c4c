package com.prirazo.btpark.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money and duration formatting for display.
 */
public class MathsUtil {

    /**
     * Money with two decimals, e.g. "12" gives "12.00". Null or empty gives "0.00"; text that is
     * not a number is returned as it is.
     */
    public static String formatMoneyData(String money) {
        if (money == null || money.trim().length() == 0) {
            return "0.00";
        }
        try {
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /**
     * Minutes as text: whole hours give "H小时", more than an hour "H小时M分钟", otherwise "M分钟"
     * (the same rule as the screens' own copies; 0 gives "0小时"). Null or non-numeric text gives "".
     */
    public static String formateTime(String minutes) {
        if (minutes == null) {
            return "";
        }
        int time;
        try {
            time = Integer.parseInt(minutes.trim());
        } catch (NumberFormatException e) {
            try {
                time = (int) Double.parseDouble(minutes.trim());
            } catch (NumberFormatException e2) {
                return "";
            }
        }
        if (time % 60 == 0) {
            return time / 60 + "小时";
        } else if (time > 60) {
            return time / 60 + "小时" + time % 60 + "分钟";
        } else {
            return time + "分钟";
        }
    }
}
