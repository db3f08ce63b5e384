/*
 * Reads a whole file into memory and returns its contents as a trimmed Base64 string. It returns
 * null when opening or reading fails.
 */
package com.weltavex.printer.yinmei;

import Decoder.BASE64Encoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileHandle {

    public static String toBase64(File absoluteFile) {
        String imgStr="";
        BASE64Encoder encoder = new BASE64Encoder();
        FileInputStream fin=null;
        BufferedInputStream bin=null;
        BufferedOutputStream bout=null;
        ByteArrayOutputStream baos=null;
        try {
            fin= new FileInputStream(absoluteFile);
            bin = new BufferedInputStream(fin);
            baos = new ByteArrayOutputStream();
            bout = new BufferedOutputStream(baos);
            // Reads in 1024-byte chunks until read returns -1, copying each chunk's len bytes, so
            // a 2500-byte file takes reads of 1024, 1024 and 452.
            byte[] buffer = new byte[1024];
            int len = bin.read(buffer);
            while(len != -1){
                bout.write(buffer, 0, len);
                len = bin.read(buffer);
            }
            //刷新此缓冲的输出流
            bout.flush();
            // The flush just before is needed so that bytes still held in the BufferedOutputStream
            // reach baos.
            byte[] bytes = baos.toByteArray();
            // trim strips leading and trailing whitespace from the encoder output.
            imgStr = encoder.encodeBuffer(bytes).trim();
            // The finally block still closes the streams after this return.
            return imgStr;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            //关闭资源
            try {
                if (fin != null) {
                    fin.close();
                }
                if (bin != null) {
                    bin.close();
                }
                if (bout != null) {
                    bout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after a caught exception.
        return null;
    }

}
