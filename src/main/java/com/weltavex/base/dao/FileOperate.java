/*
 * Text-file helpers for templates. saveFile writes a string to a private app file, replacing its
 * contents. readFile and readAssetsFile open a private file or a bundled asset and share one
 * reader that returns the whole text. All of them encode and decode as UTF-8, and the readers
 * return an empty string on any IOException.
 */
package com.weltavex.base.dao;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
     * Kept in the assets folder, so it is read with readAssetsFile rather than readFile.
     */
    public static final String DropShippingTempleteFileName = "dropshipping_templete.txt";//代发货模板(assets)

    /**
     * 保存文件，替换原有内容
     *
     * @return 写入成功返回true
     */
    public static boolean saveFile(Context context, String fileName, String content) {
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE without append truncates an existing file, so the new content fully
            // replaces the old.
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Encoded as UTF-8 to match the decoding in read, so Chinese template text survives a
            // round trip.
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

    /**
     * 读取文件，文件不存在时返回""
     */
    public static String readFile(Context context, String fileName) {
        try {
            // A missing file raises FileNotFoundException, which is an IOException, so it also
            // ends up as the empty string.
            return read(context.openFileInput(fileName));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 读取assets中的文件，不存在时返回""
     */
    public static String readAssetsFile(Context context, String fileName) {
        try {
            return read(context.getAssets().open(fileName));
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Buffers the entire stream in memory before decoding. The finally closes the stream even when
     * a read throws.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The loop stops when read returns -1 at end of stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
