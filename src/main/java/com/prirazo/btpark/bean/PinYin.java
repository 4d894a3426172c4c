package com.prirazo.btpark.bean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin, for sorting and searching the city list.
 */
public class PinYin {

    /**
     * Readings used in city names where pinyin4j lists another reading first (成都, 长沙, 长春,
     * 重庆, 厦门, 蚌埠).
     */
    private static final String CITY_CHARS = "都长重厦蚌";
    private static final String[] CITY_READINGS = {"DU", "CHANG", "CHONG", "XIA", "BENG"};

    /**
     * Uppercase pinyin without tones or separators, e.g. "北京" gives "BEIJING". Characters that
     * are not Chinese are kept; a character with several readings takes the first one, except
     * for the city readings above.
     */
    public static String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            int city = CITY_CHARS.indexOf(c);
            if (city >= 0) {
                sb.append(CITY_READINGS[city]);
                continue;
            }
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // cannot happen with the format above
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
