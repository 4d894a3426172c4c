package com.prirazo.btpark.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the API's date-time text.
 */
public class DateDeserializer {

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; returns null when the text is null or not in that form.
     */
    public static Date StrToDate(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
