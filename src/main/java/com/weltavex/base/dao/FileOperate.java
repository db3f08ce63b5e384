package com.weltavex.base.dao;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 打印模板文件：the templates downloaded from the server, kept as text files in the app's private
 * files directory.
 */
public class FileOperate {

    public static final String BillFormTempleteFileName = "billform_templete.txt";//单据模板
    public static final String BiaoqianTempleteFileName = "biaoqian_templete.txt";//标签模板
    public static final String CARGOTempleteFileName = "cargo_templete.txt";//配载单模板
    public static final String qianshouFileName = "qianshou_templete.txt";//签收单模板

    /**
     * 保存文件，替换原有内容
     *
     * @return 写入成功返回true
     */
    public static boolean saveFile(Context context, String fileName, String content) {
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
