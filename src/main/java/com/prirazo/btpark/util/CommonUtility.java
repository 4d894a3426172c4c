/*
 * Independent static helpers for hashing text, converting sizes, reading streams and formatting or
 * reading strings; none keep state or call one another.
 */
package com.prirazo.btpark.util;

import android.content.res.Resources;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small shared helpers.
 */
public class CommonUtility {

    /**
     * MD5 of the UTF-8 text as 32 lowercase hex digits.
     */
    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null text is hashed as an empty string.
            byte[] digest = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255, so -1 prints as ff; %02x pads to two
                // digits, giving 32 characters for the 16-byte digest.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is rethrown unchecked rather
            // than declared.
            throw new IllegalStateException(e);
        }
    }

    public static int dip2px(float dp) {
        // Uses the system density, so no Context is needed.
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.625 gives 26.25 +
        // 0.5, so 26 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String getString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // A read error returns "" and drops what was already read; finally still closes the
            // stream.
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static String longDateToStr(long time, String pattern) {
        // time is milliseconds since the epoch, formatted with the China locale in the default
        // time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * The field's text trimmed, or "" when empty.
     */
    public static String checkEditText(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }
}
