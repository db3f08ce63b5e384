/*
 * Small string helpers: the upper-case pinyin initial of a string, a scan code built with a
 * two-digit length prefix and its parser, a fixed 6.4 scaling, and splitting print text on a
 * marker.
 */
package com.weltavex.base.utils;

import com.weltavex.base.data.GoodsCodeBean;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 获取拼音等
 *
 */
public class CommonUtils {

    /***
     * 获取汉字首字母
     */

    public static String getPinYinHeadChar(String str) {
        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            // For a character with no Hanyu pinyin reading, pinyin4j returns null and the
            // character itself is kept; where a character has several readings, the first one is
            // used.
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert += pinyinArray[0].charAt(0);
            } else {
                convert += word;
            }
        }
        // Only the first character of the result is returned, upper-cased; an empty input makes
        // substring throw.
        return convert.substring(0, 1).toUpperCase();
    }

    public static String getSaoMaQianShouCode(String code,String num){

        int codeLength=code.length();
        // Example: code "AB12" and num "5" give "04AB125-". A code of 100 or more characters gets
        // a three-digit prefix, which splitGoodsCode cannot read back.
        return String.format("%02d", codeLength) +code+num+"-";

    }

    /**
     *  解析条形码字符串，失败时返回null
     */
    public static  GoodsCodeBean splitGoodsCode(String goodsCode){
        GoodsCodeBean codeBean=new GoodsCodeBean();
        try {
            // 前两位为编码长度


            String length=goodsCode.substring(0, 2);
            int lengthInt=Integer.valueOf(length);
            // Example: "04AB125-3" gives code "AB12", total 5 and serial 3. Input that is too
            // short, non-numeric or missing the part after the dash throws, and the catch turns it
            // into null.
            int lastIndex=lengthInt+2;
            String code=goodsCode.substring(2, lastIndex);
            String residue=goodsCode.substring(lastIndex,goodsCode.length());

            String [] residus= residue.split("-");

            String total=residus[0];
            String seial=residus[1];
            codeBean.setCode(code);
            codeBean.setTotal(Integer.valueOf(total));
            codeBean.setSerialNum(Integer.valueOf(seial));

        }catch (Exception e){
            e.printStackTrace();
            codeBean=null;
        }



       return   codeBean;
    }



    /**
     * 按系数6.4换算
     */
    public static float getJingPuUnit(float x){
       return (float) (x*6.4);
    }

    public static String[] spiltPrint(String value){
        // split treats the marker as a regex, which here contains no special characters; trailing
        // empty pieces are dropped.
        return value.split("#add#");

    }




}
