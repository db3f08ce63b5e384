package com.weltavex.base.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Orders place names the way a Chinese index does: by their pinyin spelling.
 */
public class LocalUtil {
    private static LocalUtil instance;

    private LocalUtil() {
    }

    public static synchronized LocalUtil getInstance() {
        if (instance == null) {
            instance = new LocalUtil();
        }
        return instance;
    }

    /** A new list with the names sorted by pinyin; the given list is left as it was. */
    public ArrayList<String> getOrderList(ArrayList<String> list) {
        ArrayList<String> ordered = new ArrayList<String>(list);
        Collections.sort(ordered, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return ChineseToSpelling.getPingYin(a).compareTo(ChineseToSpelling.getPingYin(b));
            }
        });
        return ordered;
    }
}
