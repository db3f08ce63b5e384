/*
 * Copies one file byte for byte, creating the target's folders first. It reports the result as a
 * boolean instead of throwing, and prints the stack trace of any I/O error.
 */
package com.weltavex.printer.yinmei;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 复制文件, 目标所在目录不存在时创建; 源不存在或出错返回false
     */
    public static boolean copyFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        // isFile is false both for a missing path and for a directory, so neither is copied.
        if (!from.isFile()) {
            return false;
        }
        File to = new File(toPath);
        // A target given as a bare file name has no parent, and nothing is created for it.
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The finally block still runs before this value is returned, so both streams are
            // closed on success as well as on failure.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
