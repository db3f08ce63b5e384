/*
 * Downloads an APK over HTTPS with OkHttp, writes it under external storage, posts progress, and
 * then opens the system package installer. It also provides a check of permission results and a
 * lookup from a Uri to a file path. downApk removes an earlier copy from the public Downloads
 * folder and calls download. The download callback runs on an OkHttp worker thread, streams the
 * body to disk, posts integer percentages on the default EventBus, calls the PassString listener,
 * and hands the file to installAPK. The constructor's Context builds the FileProvider Uri and
 * starts the installer. setPassString must be called before a download finishes, because the
 * callback uses the listener without a null check.
 */
package com.weltavex.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

public class FileUtils {

    /**
     * Listener called when a download completes; it stays null until setPassString is called.
     */
    private PassString passString;
    private Context context;
    private final String apkFileName = "G5APP.apk";
    private int last;


    public FileUtils(Context context) {
        this.context = context;
    }

    public void setPassString(PassString passString) {
        this.passString = passString;
    }

    /**
     * 检查是否有权限
     *
     * @param grantResults
     * @return
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            // An empty array counts as not granted, so a caller never proceeds on no results.
            return false;
        }
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void downApk() {
        File rootFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + apkFileName);

        // An earlier copy here is deleted first; if the delete fails, no download starts.
        if (rootFile.exists()) {
            if (rootFile.delete()) {
                download("https://apk-host.example/Download/G5APP.apk", "DownLoadApk", apkFileName);
            }

        } else {
            download("https://apk-host.example/Download/G5APP.apk", "DownLoadApk", apkFileName);
        }

    }

    /**
     * 安装应用
     */
    private void installAPK(File apkFile) {

        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri fileUri;
            // From API 24 a file Uri cannot be shared with another app, so a FileProvider Uri with
            // a read grant is used; the authority string must match the provider declared in the
            // manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.i("aaa", "path  " + apkFile.getAbsolutePath() + "  " + apkFile.exists());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(context, "com.weltavex.base.fileprovider", apkFile);//如果是7.0以上的系统，使用FileProvider开启安装程序
            } else {
                // Older systems accept a plain file Uri, and the new-task flag lets the installer
                // start from this context.
                fileUri = Uri.parse("file://" + apkFile.toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            Log.i("aaa", "path  " + fileUri.getPath());
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            //跳转
            context.startActivity(intent);
        }
    }

    /**
     * A null Uri gives null; no scheme or the file scheme gives the Uri path; the content scheme
     * reads the DATA column of the first row; any other scheme gives null.
     */
    public String getRealPathFromURI(Context context, Uri uri) {
        String filePath = null;
        if (uri == null) return filePath;
        String scheme = uri.getScheme();
        if (scheme == null)
            filePath = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column, which leaves
                    // the result null.
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        Logger.i("aaa 文件路径 " + filePath);
        return filePath;
    }

    public void download(String url, final String saveDir, final String apkFileName) {
        Request request = new Request.Builder().url(url).build();
        // A new client is built for each call with SSLSocketClient's socket factory and hostname
        // verifier; enqueue returns at once and the callbacks run later on a worker thread.
        final Call call = new OkHttpClient().setSslSocketFactory(SSLSocketClient.getSSLSocketFactory()).setHostnameVerifier(SSLSocketClient.getHostnameVerifier()).newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Failures are only logged, so no progress event or listener call follows.
                Log.d("", "" + e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // This runs before the success check and outside the try, so the directory is
                // prepared even for an error response, and an IOException from it escapes
                // onResponse.
                String savePath = isExistDir(saveDir);
                try {
                    if (!response.isSuccessful()) {
                        Log.e("", "" + response.code());
                        // The body is closed so the connection is released when a non-2xx response
                        // is dropped.
                        response.body().close();
                        return;
                    }
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length.
                    long total = response.body().contentLength();
                    File file = new File(savePath, apkFileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    // The body is copied 2048 bytes at a time, with a percentage posted after each
                    // chunk; for example, with total 4096 the first chunk gives sum 2048 and
                    // 2048*100/4096 = 50.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // An unknown length (-1) or an empty body shows 0 until the end.
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // 下载中
                        EventBus.getDefault().post(progress);
                    }
                    // When the length is known, the last chunk has already posted 100, so
                    // subscribers see 100 twice; passString then gets "100","100" before the
                    // installer starts.
                    fos.flush();
                    // 下载完成
                    EventBus.getDefault().post(100);
                    passString.setString("100", "100");
                    installAPK(file);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    // Any error while writing or installing is only logged; the finally block
                    // still closes both streams and ignores errors from closing.
                    Log.e("", "" + e.getMessage());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * @param saveDir
     * @return
     * @throws IOException 判断下载目录是否存在
     */
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
        // mkdirs returns false when the directory already exists or cannot be made; createNewFile
        // is then tried on the same path, and the path is returned either way.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        String savePath = downloadFile.getAbsolutePath();
        return savePath;
    }


}
