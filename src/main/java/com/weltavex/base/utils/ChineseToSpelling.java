/*
 * Converts text to pinyin through pinyin4j, either in full or as first letters. Both public
 * methods build one output format (lowercase, no tones, ü written as v) and look up each character
 * through spell. A character with no reading is kept as it is.
 */
package com.weltavex.base.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text for searching names: the full spelling and the first letters. Other
 * characters are kept as they are; a null text gives "".
 */
public class ChineseToSpelling {

    /**
     * Built once per public call and reused for every character of the text.
     */
    private static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    private static String[] spell(char c, HanyuPinyinOutputFormat format) {
        try {
            return PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Full pinyin, e.g. "张三" gives "zhangsan". */
    public static String getPingYin(String src) {
        if (src == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = format();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            String[] py = spell(c, format);
            if (py != null && py.length > 0) {
                // A character with several readings takes the first one listed.
                sb.append(py[0]);
            } else {
                // Characters without a reading, such as digits or Latin letters, are copied
                // unchanged, so "张3" gives "zhang3".
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** First letter of each character's pinyin, e.g. "张三" gives "zs". */
    public static String getPinYinHeadChar(String src) {
        if (src == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = format();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            String[] py = spell(c, format);
            // The empty-reading check keeps charAt(0) from failing.
            if (py != null && py.length > 0 && py[0].length() > 0) {
                sb.append(py[0].charAt(0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
