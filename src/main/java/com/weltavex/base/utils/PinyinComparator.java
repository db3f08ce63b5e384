/*
 * Orders contacts by sortLetters, putting "@" before and "#" after every other value and comparing
 * the rest as strings; it logs each comparison.
 */
package com.weltavex.base.utils;

import com.orhanobut.logger.Logger;
import com.weltavex.base.data.ContactEmployeeInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactEmployeeInfo> {

    @Override
    public int compare(ContactEmployeeInfo o1, ContactEmployeeInfo o2) {
        // Both sortLetters must be non-null; for example, "@" vs "B" gives -1, "#" vs "B" gives 1,
        // and "A" vs "C" gives -2.
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        }
        if (o1.sortLetters.equals("@")
                || o2.sortLetters.equals("#")) {
            Logger.i("-1  "+o1.getName()+"  o2 "+o2.getName());
            return -1;
        } else if (o1.sortLetters.equals("#")
                || o2.sortLetters.equals("@")) {
            Logger.i("1  "+o1.getName()+"  o2 "+o2.getName());
            return 1;
        } else {
            Logger.i("  "+o1.getName()+"  o2 "+o2.getName()+"  "+o1.sortLetters.compareTo(o2.sortLetters));
            return o1.sortLetters.compareTo(o2.sortLetters);
        }
    }

}
