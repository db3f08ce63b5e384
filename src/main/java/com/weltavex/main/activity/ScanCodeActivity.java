/*
 * Hosts a zxing CaptureFragment with the my_camera layout and turns its decode result into one of
 * two actions chosen by the "flag" intent extra. With no flag the text goes back to the caller
 * under "result", first reduced to its goods code when the goodScanSet preference is on; with
 * "saomakaidan" it opens NewEnteringFormActivity with the text under "billnum". The activity
 * finishes after every decode, success or failure, and checks the camera permission each time it
 * resumes.
 */
package com.weltavex.main.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.data.GoodsCodeBean;
import com.weltavex.base.utils.CommonUtils;
import com.weltavex.main.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

@Route(path = "/main/scancodeactivity")
public class ScanCodeActivity extends BaseFragmentActivity {
    @Override
    protected void onResume() {
        super.onResume();
        // Repeating the check whenever the screen returns to the foreground means a permission
        // revoked in the meantime is requested again.
        cameraPermission();
    }

    private String flag;
    private final int RESULT_FAILED = 1010;
    private SharedPreferences preferences;
    private String keyName = "isGoodScan";
    private String preferenceName = "goodScanSet";
    private boolean shouldGoodScan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_activity);
        flag = getIntent().getStringExtra("flag");
        preferences = getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // The goods-code setting is read once here, so a change made while this screen is open
        // applies only the next time the activity is created.
        shouldGoodScan = preferences.getBoolean(keyName, false);
        //载入fragment
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // Decode results arrive through analyzeCallback; the fragment replaces whatever is in
        // fl_my_container.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    /**
     * 处理二维码扫描结果
     */
    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            if (flag == null) {
                //解码成功
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                //不能使用Intent传递大于40kb的bitmap，可以使用一个单例对象存储这个bitmap
                Log.e("aaa", "  goodsBean " + shouldGoodScan);

                // With the setting on, a result that CommonUtils.splitGoodsCode recognises is
                // replaced by its code; when it returns null the raw text is kept.
                if (shouldGoodScan) {
                    //判断 是否是商品二维码
                    GoodsCodeBean goodsBean = CommonUtils.splitGoodsCode(result);
                    if (goodsBean != null) {
                        result = goodsBean.getCode();
                    }
                }
                // Only this branch trims the text and sets a result; the saomakaidan branch passes
                // the untrimmed text, and any other flag value just finishes.
                bundle.putString("result", result.trim());
                resultIntent.putExtras(bundle);
                ScanCodeActivity.this.setResult(RESULT_OK, resultIntent);
            } else if (flag.equals("saomakaidan")) {//扫码开单，把扫码结果传给开单界面
                Intent intent = new Intent(ScanCodeActivity.this, NewEnteringFormActivity.class);
                intent.putExtra("billnum", result);
                startActivity(intent);
            }
            ScanCodeActivity.this.finish();

        }

        @Override
        public void onAnalyzeFailed() {
            //解码失败
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // A failed decode still returns RESULT_OK, so callers tell it apart by result_type 2
            // and the empty result_string rather than by the result code.
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            ScanCodeActivity.this.setResult(RESULT_OK, resultIntent);
            ScanCodeActivity.this.finish();
        }
    };

    /**
     * 检测摄像头权限
     */

    @TargetApi(23)
    private void cameraPermission() {
        // Runtime permission checks exist only from API 23; on earlier versions the camera
        // permission is granted at install.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0x0b);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant outcome is only logged; a denial neither closes the screen nor changes the
        // scanner.
        if (requestCode == 0x0b) {
            // grantResults can be empty when the request is cancelled, hence the length check
            // before reading index 0.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            Log.i("aaa", " " + granted);
        } else {
            Log.i("aaa", "request  " + requestCode);
        }
    }

}
