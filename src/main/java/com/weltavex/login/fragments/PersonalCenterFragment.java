/*
 * Shows the signed-in user's profile screen: name, branch and company text, telephone, app
 * version, and rows that open other screens by router path or show a "not yet open" toast. On
 * creation it fetches an update-info file over HTTP in the background. If the reply has code 0, a
 * non-empty updateInfo list and a versionCode above the installed one, the version label is
 * marked. When the check was started by tapping the version row, it also shows a dialog of update
 * notes whose confirm button downloads the APK through FileUtils. Download progress arrives as
 * Integer EventBus events that drive a circular progress dialog, created on the first event and
 * updated through a Handler afterwards.
 */
package com.weltavex.login.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.weltavex.base.common.ui.CircleProgressbar;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.utils.Constant;
import com.weltavex.base.utils.FileUtils;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.login.R;
import com.weltavex.login.utils.ButtonUtils;
import com.weltavex.base.utils.SSLSocketClient;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PassString so the FileUtils instance, given this fragment through setPassString, can
 * hand strings back through setString.
 */
public class PersonalCenterFragment extends Fragment implements View.OnClickListener,PassString {
    private LinearLayout ll_balance,ll_discountmall,ll_systemsetting,ll_feedback,ll_systemversion;
    private ImageView iv_erweima;
    private TextView tv_tel,tv_name;
    private Context mContext;
    private TextView tvVersion,tv_loginout;
    private final int EXIT=0;
    /**
     * Created in onCreate before the first checkUpdate call, so both network callbacks can always
     * call isShowing on it; it is only shown for checks started by a tap.
     */
    private ProgressDialog prgDialogLogining;
    /**
     * Null means no download dialog is open; updateUiEvent uses this to choose between building a
     * new dialog and updating the open one, and the dismiss listener sets it back to null.
     */
    private Dialog loadDailog;
    private CircleProgressbar progressbar;
    /**
     * Created in onCreateView, so it exists only once the view does; the update dialog that uses
     * it can only appear after a tapped check.
     */
    private FileUtils fileUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personalcenter, container,false);
        tv_name = (TextView) view.findViewById(R.id.tv_personal_name);
        tv_tel = (TextView) view.findViewById(R.id.tv_personal_tel);
        iv_erweima = (ImageView) view.findViewById(R.id.iv_personal_erweima);
        ll_balance = (LinearLayout) view.findViewById(R.id.ll_personal_balance);
        ll_discountmall = (LinearLayout) view.findViewById(R.id.ll_personal_discountmall);
        ll_systemsetting = (LinearLayout) view.findViewById(R.id.ll_personal_systemsetting);
        ll_feedback = (LinearLayout) view.findViewById(R.id.ll_personal_feedback);
        ll_systemversion = (LinearLayout) view.findViewById(R.id.ll_personal_systemversion);
        tv_loginout = (TextView) view.findViewById(R.id.tv_personal_loginout);
        tvVersion = (TextView) view.findViewById(R.id.tv_personal_sysyemversion);
        fileUtils = new FileUtils(getActivity());
        fileUtils.setPassString(this);

        ll_discountmall.setVisibility(View.GONE);//隐藏折扣商城和二维码两个布局
        // INVISIBLE, unlike GONE, keeps the QR image's space in the layout.
        iv_erweima.setVisibility(View.INVISIBLE);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for updateEvent and updateUiEvent to receive anything and is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);//Event 订阅
        prgDialogLogining = new ProgressDialog(getActivity());
        // Silent check at creation: no progress dialog and no update dialog, only the version
        // label changes when a newer build exists.
        checkUpdate(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化界面
     * */
    private void initView(View view) {
        // Kept for the toasts shown in onClick.
        mContext=view.getContext();

    //获取系统版本号
        PackageManager manager=mContext.getPackageManager();
        try {
            // The installed version name is shown here and later replaced by checkUpdate when the
            // server reports a newer build.
            PackageInfo packageInfo=manager.getPackageInfo(getContext().getPackageName(),0);
            tvVersion.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tv_name.setOnClickListener(this);
        tv_tel.setOnClickListener(this);
        iv_erweima.setOnClickListener(this);
        ll_balance.setOnClickListener(this);
        ll_discountmall.setOnClickListener(this);
        ll_systemsetting.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_systemversion.setOnClickListener(this);
        tv_loginout.setOnClickListener(this);
        // If any user-info lookup throws, the exception is swallowed and the name and phone views
        // keep their layout text.
        try {
            tv_name.setText(AppStaticInfo.getUserInfo().getEmployeeName() + "\n网点：" + AppStaticInfo.getUserInfo().getNetDeptName() + "\n公司：" + AppStaticInfo.getCompanyName());
            // The phone view is hidden entirely when no telephone is stored, instead of showing an
            // empty line.
            if (CommonFun.isNotEmpty(AppStaticInfo.getUserInfo().getTelphone())) {
                tv_tel.setText(AppStaticInfo.getUserInfo().getTelphone());
            } else {
                tv_tel.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_personal_name || id == R.id.tv_personal_tel) {
            ARouter.getInstance().build("/main/AccountInfoActivity").navigation();
        } else if (id == R.id.ll_personal_balance) {
            ToastUtil.showLarge(mContext, "该功能暂未开放!");
        } else if (id == R.id.ll_personal_discountmall) {
            ToastUtil.showLarge(mContext, "该功能暂未开放!");
        } else if (id == R.id.ll_personal_systemsetting) {
            ARouter.getInstance().build("/main/SystemSettingActivity").navigation();
        } else if (id == R.id.ll_personal_feedback) {
            ToastUtil.showLarge(getActivity(), "该功能暂未开放!");
        } else if (id == R.id.ll_personal_systemversion) {
            // When ButtonUtils reports a fast repeat tap on this row, the tap is ignored, so one
            // burst of taps starts only one check and one dialog.
            if(ButtonUtils.isFastDoubleClick(R.id.ll_personal_systemversion)){
            }else {
                checkUpdate(true);
            }
        } else if (id == R.id.tv_personal_loginout) {
            ARouter.getInstance().build("/main/LoginOutDialogActivity").navigation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("personalFragment");
    }

        /**
     * 判断是否有新的版本可用
     */
    private void checkUpdate(final boolean autoUpdate) {
        // A fresh client is built for every check, using the socket factory and hostname verifier
        // from SSLSocketClient.
        OkHttpClient client = new OkHttpClient()
                .setSslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .setHostnameVerifier(SSLSocketClient.getHostnameVerifier());//详细见utils下面SSL类

        final Request request = new Request.Builder()
                .url("http://www.updates.example/Download/updateInfo.txt")
                .build();

        // Only tapped checks show the "getting version info" dialog; the silent check at creation
        // stays invisible.
        if (autoUpdate) {
            prgDialogLogining.setTitle("升级");
            prgDialogLogining.setMessage("正在获取版本信息");
            prgDialogLogining.show();
            prgDialogLogining.setCanceledOnTouchOutside(false);
        }

        // enqueue runs the request asynchronously and calls back off the main thread, which is why
        // the label and dialog work below is posted through runOnUiThread.
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

                // A failed request is only logged; the dialog is closed so a tapped check does not
                // leave it on screen.
                Log.d("", "" + e.getMessage());

                if (prgDialogLogining.isShowing()) {
                    prgDialogLogining.dismiss();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (prgDialogLogining.isShowing()) {
                    prgDialogLogining.dismiss();
                }
                // The whole body is read as one string and parsed as a JSON object.
                String str = response.body().string();

                try {
                    JSONObject jsonRoot = new JSONObject(str);

                    //判断是否有新版本
                    final int serverCode = Integer.parseInt(jsonRoot.getString("versionCode"));

                    // When the fragment has no context, getAPPVersionCode returns 1000, so only a
                    // server versionCode above 1000 counts as newer.
                    int curVersion = getAPPVersionCode(getContext());

                    int code = Integer.parseInt(jsonRoot.getString("code"));

                    JSONArray jsonArray = new JSONArray();

                    // Only a code of 0 fills the notes array; any other code leaves it empty, and
                    // the length test below then ends the callback without any UI change.
                    if (code == 0) {
                        jsonArray = jsonRoot.getJSONArray("updateInfo");
                    }
                    if (jsonArray.length() != 0) {
                        String msg = "";
                        // Joins each entry's info with a trailing newline, e.g. entries "A" and
                        // "B" give "A\nB\n".
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject child = jsonArray.getJSONObject(i);
                            msg += child.getString("info") + "\n";
                        }
                        /**
                         * 判断服务器版本是否高于当前版本
                         */
                        if (serverCode > curVersion) {

                            final Activity activity = getActivity();
                            // Stops if the fragment was detached while the request was running,
                            // since there is no activity to post UI work to.
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvVersion.setText(getAppversionName() + " 有新版本，请点击更新");
                                }
                            });

                            if (autoUpdate) {
                                /**
                                 * 是否需要进行版本更新
                                 */
                                final String finalMsg = msg.substring(0, msg.length() - 1);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Dialog dialog = new Dialog(getContext(), R.style.dialog);
                                        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_version, null);

                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(view);

                                        TextView tv_updateInfo = (TextView) view.findViewById(R.id.tv_dialog_update_info);
                                        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
                                        TextView tv_affirm = (TextView) view.findViewById(R.id.tv_affirm);

                                        tv_updateInfo.setText(finalMsg);

                                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });

                                        tv_affirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                //进行6.0权限申请

                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    // On Android 6.0 and later only write permission is
                                                    // checked; if it is missing, both storage
                                                    // permissions are requested with request code 1 and
                                                    // the download resumes in onRequestPermissionsResult
                                                    // once granted.
                                                    int checkPermission = PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {

                                                        requestPermissions(new String[]{
                                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                                                1);
                                                    } else {
                                                        Logger.d(getAPPVersionCode(getActivity()));
                                                        fileUtils.downApk();//下载文件
                                                    }
                                                } else {
                                                    fileUtils.downApk();//下载文件
                                                }

                                                // The dialog closes right after the download or
                                                // permission request starts, whichever branch ran.
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.setCanceledOnTouchOutside(false);//点击空白处dialog不消失
                                        dialog.show();
                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 获取当前应用的版本号
     */
    private int getAPPVersionCode(Context ctx) {
        // Returns 0 when the package lookup fails and 1000 when no context is given, e.g. a server
        // versionCode of 999 is then not newer but 1001 is.
        int currentVersionCode = 0;
        if (ctx == null) {
            currentVersionCode = 1000;
        } else {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info;
            try {
                info = manager.getPackageInfo(ctx.getPackageName(), 0);
                String appVersionName = info.versionName;
                currentVersionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return currentVersionCode;
    }
    /**
     * 获取当前版本名称
     */
    private String getAppversionName() {
        // Returns an empty string if the lookup fails; it needs an attached fragment because it
        // calls getContext directly.
        String appVersionName = "";
        PackageManager manager = getContext().getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(getContext().getPackageName(), 0);
            appVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

    //SD卡读取权限申请

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // Request code 1 matches the code used by the update dialog's permission request.
            case 1:
                // The download starts on a new thread only when every requested permission was
                // granted; a denial leaves nothing happening.
                if (FileUtils.verifyPermissions(grantResults)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            fileUtils.downApk();//下载文件
                        }
                    }).start();
                }
                break;

        }
    }


    /**
     * Builds a new non-cancelable progress dialog at the given percentage; its dismiss listener
     * clears loadDailog and progressbar so the next progress event builds a fresh dialog.
     */
    private void showLoadingDialog(int progress) {
        loadDailog = new Dialog(getActivity(), R.style.corners_dialog);//去边框
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.loading_circle_progress_layout, null);
        loadDailog.setContentView(view);

        progressbar = (CircleProgressbar) view.findViewById(R.id.progressbar);

        loadDailog.setCancelable(false);
        loadDailog.setCanceledOnTouchOutside(false);
        loadDailog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                loadDailog = null;
                progressbar = null;
            }
        });

        progressbar.setProgress(progress);
        loadDailog.show();
    }

    @Override
    public void setString(String... data) {
        if(data.length==2){
        }


    }

    /**
     * Receives every String posted on the default bus, on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void updateEvent(String data){
        if(data.equals(Constant.UPDATE_INFO_RESULT_SUCCESS)){//更新完成
        }
    }

    /**
     * msg.what carries the download percentage; at 100 the dialog is dismissed, which through its
     * listener clears the dialog fields.
     */
    Handler progress_handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(progressbar!=null){
                progressbar.setProgress(msg.what);
                if(msg.what==100){
                    loadDailog.dismiss();
                }
            }
        }
    };

    /**
     * Progress values above 100 are ignored. Example: events 0, 35 and 100 build the dialog at 0,
     * move it to 35, then fill it and dismiss it; a later event of 5 would build a new dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUiEvent(Integer data){
        int currentProgress = data;
        if(currentProgress<=100){
            if (loadDailog==null){
                showLoadingDialog(currentProgress);
            }else {//修改进度
                progress_handler.sendEmptyMessage(currentProgress);
            }
        }
    }
}
