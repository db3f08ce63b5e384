/*
 * Typed getters and setters over one SharedPreferences file whose name is fixed at construction.
 * Every call reopens that file in private mode through the stored Context, so the helper holds no
 * cached values. Every write or removal goes through commit, which finishes the disk write before
 * returning. Reading a key with a type other than the one it was written with throws
 * ClassCastException from SharedPreferences.
 */
package com.weltavex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 保存用户xml
 */

public class SharePrefHelper {
    private Context context;
    private String sName;

    public SharePrefHelper(Context context, String sName) {
        this.context = context;
        this.sName = sName;
    }

    /**
     * An unset key gives "", the same as a stored empty string.
     */
    public String getSharePre(String sKey) {
        String sValue = "";
        SharedPreferences shareRefernece = context.getSharedPreferences(sName,
                Context.MODE_PRIVATE);
        String savedString = shareRefernece.getString(sKey, "");
        sValue = savedString;

        return sValue;
    }

    /**
     * An unset key reads as 0.
     */
    public float getSharePreFloat(String sKey) {
        float sValue = 0;
        SharedPreferences shareRefernece = context.getSharedPreferences(sName,
                Context.MODE_PRIVATE);
        float savedFloat = shareRefernece.getFloat(sKey, 0);
        sValue = savedFloat;

        return sValue;
    }

    /**
     * Unlike the other getters, an unset key reads as true, not false.
     */
    public boolean getSharePreBoolean(String key) {
        return context.getSharedPreferences(sName, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    /**
     * An unset key reads as 0, so a caller cannot tell it from a stored 0.
     */
    public int getSharePreInt(String sKey) {
        int iValue = 0;
        SharedPreferences shareRefernece = context.getSharedPreferences(sName,
                Context.MODE_PRIVATE);
        int savedInt = shareRefernece.getInt(sKey, 0);
        iValue = savedInt;

        return iValue;
    }

    /**
     * @param sKey   键
     * @param sValue 值
     */
    public void setSharePre(String sKey, String sValue) {
        SharedPreferences shareRefernece = context.getSharedPreferences(sName,
                Context.MODE_PRIVATE);
        Editor editor = shareRefernece.edit();
        editor.putString(sKey, sValue);
        // commit blocks the caller until the write is done and returns whether it succeeded; the
        // result is ignored here, as in every setter below.
        editor.commit();
    }

    public void setSharePre(String sKey, boolean sValue) {
        SharedPreferences shareRefernece = context.getSharedPreferences(sName,
                Context.MODE_PRIVATE);
        Editor editor = shareRefernece.edit();
        editor.putBoolean(sKey, sValue);
        editor.commit();
    }

    /**
     * @param sKey   键
     * @param sValue 值
     */
    public void setSharePre(String sKey, float sValue) {
        SharedPreferences shareRefernece = context.getSharedPreferences(sName,
                Context.MODE_PRIVATE);
        Editor editor = shareRefernece.edit();
        editor.putFloat(sKey, sValue);
        editor.commit();
    }

    /**
     * @param sKey   键
     * @param sValue 值
     */
    public void setSharePre(String sKey, int sValue) {
        SharedPreferences shareRefernece = context.getSharedPreferences(sName,
                Context.MODE_PRIVATE);
        Editor editor = shareRefernece.edit();
        editor.putInt(sKey, sValue);
        editor.commit();
    }
    public void setSharePre(String sKey, long sValue) {
        SharedPreferences shareRefernece = context.getSharedPreferences(sName,
                Context.MODE_PRIVATE);
        Editor editor = shareRefernece.edit();
        editor.putLong(sKey, sValue);
        editor.commit();
    }


    /**
     * Removes the key whatever its type; later reads return the getter defaults.
     */
    public void removeKew(String sKey) {
        SharedPreferences shareRefernece = context.getSharedPreferences(sName,
                Context.MODE_PRIVATE);
        Editor editor = shareRefernece.edit();
        editor.remove(sKey);
        editor.commit();
    }
}
