/*
 * Runs the sign-in screen: it fills the server address, login name and saved password from local
 * storage, then on the login button either checks the typed credentials against locally stored
 * records when there is no network, or calls the remote service on a worker thread. The worker
 * posts its outcome to a Handler on the main thread, and the Handler either enters the main screen
 * or falls back to the offline check. A successful online login writes the server, user, last
 * login name and optional password back to the DAOs and to AppStaticInfo before the main screen
 * opens through ARouter.
 */
package com.weltavex.login.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.weltavex.base.application.MyApplication;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.FeatureDao;
import com.weltavex.base.dao.LoginedUserInfoDao;
import com.weltavex.base.dao.ServerInfoDao;
import com.weltavex.base.dao.UserDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ServerInfo;
import com.weltavex.base.data.UserInfo;
import com.weltavex.base.framework.common.FonYuanCommonUtils;
import com.weltavex.base.framework.common.FonYuanDialog;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.GetCompanyInfoResult;
import com.weltavex.base.utils.results.LoginResult;
import com.weltavex.login.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

/**
 * 登录页面 登录完成之后 缓存用户信息对象到application
 */
@Route(path = "/login/login")
public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * Handler message code for when the company info call fails or returns no success; the Handler
     * then dismisses the progress dialog and shows a short failure toast.
     */
    private static final int GET_ACC_FAILED = 0;
    /**
     * Handler message code whose obj carries the LoginResult from the worker thread.
     */
    private static int CALL_LOGIN_COMPLETED_MESSAGE_CODE = 0x20001;
    /**
     * Request code for the register screen; onActivityResult matches it to prefill the form and
     * log in again.
     */
    private final int REGISTER = 0;
    private final int FORGET_PSW = 1;
    private ServerInfoDao serverInfoDao;//服务器地址信息持久化库操作类
    private UserDao userDao;//用户信息持久化库操作类
    private FeatureDao featureDao;//功能信息持久化库操作类
    private AppSystemConfigDao appConfigDao;//程序配置项持久化库操作类
    private LoginedUserInfoDao loginedUserInfoDao;//曾经登录过的用户信息持久化库操作类

    private EditText et_server;//填写服务器地址文本框
    private EditText et_loginName;//填写登录名文本框
    private EditText et_psw;//填写密码文本框
    private CheckBox cb_savePsw;//记住密码多选框

    //登录done后的回调Handler
    private LoginActivityHandler handler;

    /**
     * Set in onCreate by resolving the last-login server guid to its stored ServerInfo; it stays
     * null if either lookup gives null, and then initView leaves the address field empty.
     */
    private String lastURL;//最后一次登录时使用的服务器地址
    private String lastLoginName;//最后一次登录时使用的登录名
    private String lastLoginPsw;//记住的最后一次登录名使用的密码

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long lastExitTime;

    /**
     * Created in initView and shown during the network login; it is dismissed either by
     * startMainActivity or by the Handler on failure.
     */
    private ProgressDialog prgDialogLogining;//登录中的进度提示框

    /**
     * 生命周期方法 创建页面时调用
     *
     * @param savedInstanceState 缓存数据对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.shouldRestart = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  //透明状态栏
        }


        // A private preference marks whether the app has been opened before; the default false
        // means the first launch writes true and opens the welcome screen on top of this one.
        SharedPreferences preferences = getSharedPreferences("firstopen", Context.MODE_PRIVATE);
        boolean isFirstOpen = preferences.getBoolean("first", false);
        if (!isFirstOpen) {
            // 第一次 设置为已使用过
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first", true);
            editor.apply();
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
        }
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above has to come before this call, because window features can no
        // longer be requested once content is set.
        setContentView(R.layout.activity_login);

        //初始化持久化操作类
        initDao();

        //读取最后一次登录的服务器地址和登录名
        if (appConfigDao.getLastLoginServerGuid() != null) {
            //有最后一次登陆服务器 服务器信息对象不为空 更新服务器地址
            if (serverInfoDao.selectServerInfo(appConfigDao.getLastLoginServerGuid()) != null) {
                // The server guid is looked up again here only after the null check above, so
                // getServerURL is never called on a null ServerInfo.
                this.lastURL = serverInfoDao.selectServerInfo(appConfigDao.getLastLoginServerGuid()).getServerURL();
            }
        }
        // Login name saved by startMainActivity after the last online login; initView writes it
        // into the name field if it is not null.
        this.lastLoginName = appConfigDao.getLastUserLoginName();


        // Runs after lastURL and lastLoginName are loaded, since initView copies them into the
        // text fields.
        initView();
        //主页面已在运行时 以CLEAR_TOP方式重新打开登录页
        protectApp(isExistMainActivity());
    }


    /**
     * 保护恢复APP，只打开一个实例对象
     *
     * @param isClear 是否清除登录页之上的页面
     */
    protected void protectApp(boolean isClear) {
        // With CLEAR_TOP, an instance of this screen that already sits in the task is brought
        // forward and the screens above it are closed, so only one copy stays.
        if (isClear) {
            Intent intent = new Intent(this,
                    LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * 判断MainAcivivty实例是否存在
     *
     * @return 主页面是否在运行的任务中
     */
    private boolean isExistMainActivity() {
        // Returns true when the main screen's component is the base activity of one of the first
        // ten running tasks reported by ActivityManager; onCreate then reopens this screen with
        // CLEAR_TOP.
        ComponentName cmpName = new ComponentName("com.weltavex.main", "com.weltavex.main.activity.MainActivity");
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                // Only the base activity of each task is compared, so a task where the main screen
                // sits higher up does not count.
                if (taskInfo.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 生命周期方法 页面重新展现时 调用
     */
    @Override
    protected void onResume() {
        super.onResume();

        //获取最后保存密码 不为空时重置密码文本框
        this.lastLoginPsw = appConfigDao.getLastUserLoginPassword();
        // Runs on every resume, so the saved password is written back into the field each time the
        // screen returns; an empty string is also non-null and clears the field.
        if (lastLoginPsw != null) {
            et_psw.setText(lastLoginPsw);
        }
    }


    /**
     * 重要方法 初始化持久化库连接
     */
    private void initDao() {
        serverInfoDao = new ServerInfoDao(this);
        userDao = new UserDao(LoginActivity.this);
        // Built on the main thread with no Looper argument, so it is bound to the main looper;
        // worker threads post to it so that dialogs and navigation run on the UI thread.
        handler = new LoginActivityHandler(this);
        appConfigDao = new AppSystemConfigDao(LoginActivity.this);
        loginedUserInfoDao = new LoginedUserInfoDao(LoginActivity.this);
        // FeatureDao reads through the ContentResolver, while the other DAOs take the activity as
        // context.
        featureDao = new FeatureDao(getContentResolver());
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        et_server = (EditText) findViewById(R.id.et_server_address);//填写服务器地址文本框
        et_loginName = (EditText) findViewById(R.id.et_login_name);//填写登录名文本框
        et_psw = (EditText) findViewById(R.id.et_password);//填写密码文本框

        cb_savePsw = (CheckBox) findViewById(R.id.cb_save_password);//记住密码多选框
        Button btn_login = (Button) findViewById(R.id.btn_login);//登录按钮
        Button btn_register = (Button) findViewById(R.id.btn_register);//注册按钮
        TextView tv_forgetPsw = (TextView) findViewById(R.id.tv_login_forget_psw);//忘记密码按钮
        //设置历史服务器地址
        if (lastURL != null) {
            et_server.setText(lastURL);
        }
        //设置历史登录名
        if (lastLoginName != null) {
            et_loginName.setText(lastLoginName);
        }
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_forgetPsw.setOnClickListener(this);
        // One dialog instance is reused for every login attempt, from both onClick and
        // onActivityResult.
        prgDialogLogining = new ProgressDialog(LoginActivity.this);
    }

    /**
     * 按钮点击监听 事件实现
     *
     * @param v 点击按钮
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The forgot-password screen is started without a result, and register uses
        // startActivityForResult with REGISTER so that onActivityResult can log the new account
        // in.
        if (id == R.id.tv_login_forget_psw) {//忘记密码
            Intent intent = new Intent(this, RetrieveActivity.class);
            startActivity(intent);
        } else if (id == R.id.btn_register) {
            Intent registerIntent = new Intent(this, RegisterActivity.class);
            startActivityForResult(registerIntent, REGISTER);
        } else if (id == R.id.btn_login) {
            //没网络 登录
            if (!FonYuanCommonUtils.isNetworkAvailable(this)) {
                // Offline branch: the typed address is used as entered, with no colon or scheme
                // rewriting, because the server row is looked up by the same raw text that
                // startMainActivity stores.
                String serverURL = et_server.getText().toString().trim();
                String loginName = et_loginName.getText().toString().trim();
                String password = et_psw.getText().toString().trim();
                //查询本地离线用户信息库中当前服务器地址、用户登录名 对应的guid 以guid去查询是否存在离线用户，并校验其密码
                if (serverInfoDao.selectServerInfoByAdd(serverURL) != null && serverInfoDao.selectServerInfoByAdd(serverURL).getGuid() != null && loginedUserInfoDao.checkLoginedUserInfoExist(serverInfoDao.selectServerInfoByAdd(serverURL).getGuid(), loginName)
                        && appConfigDao.checkUserPassword(serverInfoDao.selectServerInfoByAdd(serverURL).getGuid(), loginName, password)) {
                    // The server must be known, the user must have logged in on it before, and the
                    // password must match the stored one; only then is a local LoginResult built,
                    // with blank stamp and identify, and passed on as an offline login.
                    LoginResult loginresult = new LoginResult();
                    loginresult.setClientStamp("");
                    loginresult.setUserLoginName(loginName);
                    loginresult.setUserPassword(password);
                    loginresult.setIdentify("");
                    loginresult.setIsCallHTTPError(true);
                    startMainActivity(loginresult, true);
                } else {
                    FonYuanDialog.showWarningDialog(this, "当前用户登录名未正常登录过服务器,不可进行离线登录！");
                }
                return;
            }

            //联网登录
            //获取服务器地址文本框中的地址
            String serverURL = et_server.getText().toString().trim();
            // Full-width colons typed on a CJK keyboard are turned into ASCII colons before the
            // address is checked and built.
            if (serverURL.contains("：")) {
                serverURL = serverURL.replaceAll("：", ":");
            }
            // The empty-address check comes after trimming, so an address of only spaces is also
            // rejected.
            if (serverURL.length() < 1) {
                FonYuanDialog.showWarningDialog(this, "请输入服务器地址");
                return;
            }
            String loginName = et_loginName.getText().toString().trim();
            String password = et_psw.getText().toString().trim();
            if (FonYuanStringUtils.isNullOrEmpty(loginName) || FonYuanStringUtils.isNullOrEmpty(password)) {
                FonYuanDialog.showWarningDialog(this, "请正确输入账号和密码");
                return;
            }
            if (!serverURL.contains("http")) {
                serverURL = "http://" + serverURL;
            }
            if (!serverURL.startsWith("https") && !serverURL.substring(serverURL.length() - 6).contains(":")) {
                serverURL += ":80";
            }

            final String finalServerUrl = serverURL + "/AppService/OnlineService.asmx";

            prgDialogLogining.setTitle(getResources().getString(R.string.login_title));
            prgDialogLogining.setMessage(getResources().getString(R.string.login_waitting));
            prgDialogLogining.show();
            // Set after show, so tapping outside cannot dismiss the dialog while the worker is
            // running.
            prgDialogLogining.setCanceledOnTouchOutside(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Network calls run off the main thread; the company info call must succeed
                    // first because its account id is an argument to the login call.
                    GetCompanyInfoResult result = CallHHBHttpHelper.getCompanyInfo(finalServerUrl);
                    if (result != null && result.isSuccess()) {
                        // A fresh guid per attempt; it is sent with the login and then stored on
                        // the result and in AppStaticInfo as the user identify.
                        String identify = CommonFun.getGuidId();
                        AppStaticInfo.setZhangtaoName(result.getAccInfo().getAccName());
                        LoginResult loginResult = CallHHBHttpHelper.login(finalServerUrl, loginName, password, result.getAccInfo().getAccID(), identify);
                        // A null login result is turned into a failure result flagged as an HTTP
                        // error that carries the typed name and password, so the Handler can route
                        // it to checkCanOfflineLogin for the local password check.
                        if (loginResult == null) {
                            loginResult = new LoginResult();
                            loginResult.setClientStamp("");
                            loginResult.setUserLoginName(loginName);
                            loginResult.setUserPassword(password);
                            loginResult.setIdentify("");
                            loginResult.setIsCallHTTPError(true);
                        } else {
                            // On a real response the identify and endpoint are attached, and the
                            // profile fields are copied into AppStaticInfo before the Handler sees
                            // the result.
                            loginResult.setIdentify(identify);
                            loginResult.setLoginUrl(finalServerUrl);
                            AppStaticInfo.setNetDeptId(loginResult.getNetDeptId());
                            AppStaticInfo.setCompanyName(loginResult.getCompanyName());
                            AppStaticInfo.setUserName(loginResult.getUserName());
                            AppStaticInfo.setTelphone(loginResult.getTelphone());
                            AppStaticInfo.setUserIdentify(loginResult.getIdentify());
                        }
                        // The handler field is copied to a local before use, because onDestroy may
                        // set it to null while this thread is still running; after that the
                        // message is simply not sent.
                        Message msg = new Message();
                        msg.what = CALL_LOGIN_COMPLETED_MESSAGE_CODE;
                        msg.obj = loginResult;
                        Handler h = handler;
                        if (h != null) h.sendMessage(msg);
                    } else {
                        // The dialog is cancelled here as well, and the Handler dismisses it again
                        // when GET_ACC_FAILED arrives.
                        ProgressDialog d = prgDialogLogining;
                        if (d != null) d.cancel();
                        Handler h = handler;
                        if (h != null) h.sendEmptyMessage(GET_ACC_FAILED);
                    }
                }
            }).start();
        }
    }

    /**
     * 检查是否可以进行离线登录
     *
     * @param loginResult 接口方法——登录 返回实体类
     */
    private void checkCanOfflineLogin(LoginResult loginResult) {
        // Called by the Handler when a login result is not successful; only results flagged as an
        // HTTP error get the offline fallback, and any other failure shows the server's error
        // message.
        if (loginResult.getIsCallHTTPError()) {
            //查询本离线登录用户表 获取当前服务器地址、登录名对应的登陆用户 为null或密码不符时进行提示
            ServerInfo serverInfo = serverInfoDao.selectServerInfoByAdd(et_server.getText().toString().trim());
            // The server is looked up by the current text of the address field, not by the address
            // used for the request, so text edited during the call changes which server is
            // checked.
            if (serverInfo == null || !loginedUserInfoDao.checkLoginedUserInfoExist(serverInfo.getGuid(), loginResult.getUserLoginName())
                    || !appConfigDao.checkUserPassword(serverInfo.getGuid(), loginResult.getUserLoginName(), loginResult.getUserPassword())) {
                FonYuanDialog.showWarningDialog(this, getResources().getString(R.string.net_error_no_login));
            } else {
                //离线登录
                startMainActivity(loginResult, true);
            }
        } else {
            FonYuanDialog.showWarningDialog(this, loginResult.getErrorMessage());
        }
    }


    /**
     * 重要方法 登录完成进入主程序
     *
     * @param result           接口方法——登录 返回实体类
     * @param isOfflineLogin 是否离线登录
     */
    private void startMainActivity(LoginResult result, boolean isOfflineLogin) {
        // Shared by online and offline logins; a null result does nothing, which also leaves the
        // progress dialog as it is. Credentials and identify always go to AppStaticInfo, but the
        // DAO writes run only for online logins.
        if (result != null) {
            AppStaticInfo.setUserLoginName(result.getUserLoginName());
            AppStaticInfo.setUserPassword(result.getUserPassword());
            AppStaticInfo.setUserClientStamp(result.getClientStamp());
            AppStaticInfo.setUserIdentify(result.getIdentify());
            //获取当前编辑框登录服务器地址
            String serverURL = et_server.getText().toString().trim();
            //以服务器地址查询服务器信息对象
            ServerInfo tempServerInfo = serverInfoDao.selectServerInfoByAdd(serverURL);
            //查询当前用户信息对象
            UserInfo user = null;
            // The user record is looked up from local storage first, so an offline login gets the
            // UserInfo saved by an earlier online login on this server.
            if (tempServerInfo != null && tempServerInfo.getGuid() != null) {
                //以服务器guid和当前登录名 查询用户信息对象
                user = userDao.selectEmployeeInfo(tempServerInfo.getGuid(), et_loginName.getText().toString().trim());
            }
            //联网更新操作
            if (!isOfflineLogin) {

                //服务器不在本地库中
                if (tempServerInfo == null) {
                    //随机生成服务器guid
                    String tempServerGuid = UUID.randomUUID().toString();
                    // An unknown server gets a random UUID guid; that guid then keys the user
                    // record, the logged-in user entry, the password check data and the
                    // last-server setting.
                    tempServerInfo = new ServerInfo();
                    tempServerInfo.setServerURL(serverURL);
                    tempServerInfo.setGuid(tempServerGuid);
                    //将服务器存储在数据库中
                    serverInfoDao.insertServerInfo(tempServerInfo);
                    //更新用户表
                    user = new UserInfo(tempServerGuid, result);
                    userDao.saveUserInfo(tempServerGuid, user);
                    //更新最后一次成功登陆的服务器
                    appConfigDao.saveLastLoginServerGuid(tempServerGuid);
                } else {
                    // A known server keeps its guid, and the user record from the new result
                    // replaces the one stored under it.
                    user = new UserInfo(tempServerInfo.getGuid(), result);
                    userDao.saveUserInfo(tempServerInfo.getGuid(), user);
                    //更新最后一次成功登陆的服务器
                    appConfigDao.saveLastLoginServerGuid(tempServerInfo.getGuid());
                }

                //判断用户输入的ip+端号或者ip，拼装好AppService/OnlineService.asmx接口名称，保存服务器地址
                if (serverURL.contains("：")) {
                    // The same normalization as in onClick; the server rows above were written
                    // with the address as typed, and only this in-memory object is given the full
                    // endpoint below.
                    serverURL = serverURL.replaceAll("：", ":");
                }
                if (!serverURL.contains("http")) {
                    serverURL = "http://" + serverURL;
                }
                if (!serverURL.startsWith("https") && !serverURL.substring(serverURL.length() - 6).contains(":")) {
                    serverURL += ":80";
                }
                serverURL += "/AppService/OnlineService.asmx";


                // There is no further ServerInfoDao call after this, so the full endpoint is set
                // on the object that goes to AppStaticInfo.
                tempServerInfo.setServerURL(serverURL);
                //将当前登录用户插入登陆用户表
                loginedUserInfoDao.saveLoginedUserInfo(tempServerInfo.getGuid(), et_loginName.getText().toString().trim());
                // These entries are what the offline checks read later: the user must be listed
                // for this server guid and the password must pass checkUserPassword.
                appConfigDao.saveUserPasswordHash(tempServerInfo.getGuid(), et_loginName.getText().toString().trim(), result.getUserPassword());
                //更新最后一次使用的登陆名
                appConfigDao.saveLastUserLoginName(et_loginName.getText().toString().trim());
                // When the box is unchecked an empty string is saved rather than nothing, so the
                // next onResume clears the password field.
                if (cb_savePsw.isChecked()) {
                    //保存密码
                    appConfigDao.saveLastUserLoginPassword(et_psw.getText().toString().trim());
                } else {
                    //不保存密码
                    appConfigDao.saveLastUserLoginPassword("");
                }
            }

            // Set for both login types; in the offline case this is the stored server row and the
            // user found by the lookup above.
            AppStaticInfo.setLoginedServerInfo(tempServerInfo);
            AppStaticInfo.setUserInfo(user);

            AppStaticInfo.setIsOfflineLogin(isOfflineLogin);
            // Navigation goes through the ARouter path rather than a class reference.
            ARouter.getInstance().build("/login/mainactivity")
                    .navigation();
            // This screen is finished before the dialog is dismissed; the dialog still belongs to
            // this activity, so the dismiss call has to stay here.
            finish();
            if (prgDialogLogining != null) {
                prgDialogLogining.dismiss();
            }
        }
    }


    /**
     * 按键监听 两次按下返回键时退出
     *
     * @param keyCode 按键码
     * @param event   按键事件
     * @return 是否已处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to finish: a press at 10000 ms shows the toast and
        // records the time, and a press at 11500 ms has a gap of 1500, which is at most 2000, so
        // the screen finishes. A press at 13000 ms instead would show the toast again.
        boolean flag;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://按下返回键
                // Every back press is consumed by returning true; other keys go to the default
                // handling.
                if (System.currentTimeMillis() - lastExitTime > 2000) {
                    Toast.makeText(this, getResources().getString(R.string.exit_desc), Toast.LENGTH_SHORT).show();
                    lastExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    /**
     * 生命周期方法 页面有返回值时回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据对象
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the register screen is handled; the account name comes from the
        // "acc" extra, and the form is then filled and the same offline-or-online login as in
        // onClick runs.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REGISTER:
                if (resultCode == RESULT_OK) {
                    // data is read only after RESULT_OK, so a cancelled registration, which may
                    // carry no Intent, is never dereferenced here.
                    String acc = data.getStringExtra("acc");

                    //测试数据 在线登录
                    et_server.setText("login.server.example");
                    et_loginName.setText(acc);
                    et_psw.setText("11111");
                    String serverURL = et_server.getText().toString().trim();
                    String loginName = et_loginName.getText().toString().trim();
                    String password = et_psw.getText().toString().trim();

                    // The same offline check as in onClick, using the form values just set.
                    if (!FonYuanCommonUtils.isNetworkAvailable(this)) {
                        if (serverInfoDao.selectServerInfoByAdd(serverURL) != null && serverInfoDao.selectServerInfoByAdd(serverURL).getGuid() != null && loginedUserInfoDao.checkLoginedUserInfoExist(serverInfoDao.selectServerInfoByAdd(serverURL).getGuid(), loginName)
                                && appConfigDao.checkUserPassword(serverInfoDao.selectServerInfoByAdd(serverURL).getGuid(), loginName, password)) {
                            LoginResult loginresult = new LoginResult();
                            loginresult.setClientStamp("");
                            loginresult.setUserLoginName(loginName);
                            loginresult.setUserPassword(password);
                            loginresult.setIdentify("");
                            loginresult.setIsCallHTTPError(true);
                            startMainActivity(loginresult, true);
                        } else {
                            FonYuanDialog.showWarningDialog(this, "当前用户登录名未正常登录过服务器,不可进行离线登录！");
                        }
                        return;
                    }

                    //获取服务器地址文本框中的地址
                    if (serverURL.contains("：")) {
                        serverURL = serverURL.replaceAll("：", ":");
                    }
                    if (serverURL.length() < 1) {
                        FonYuanDialog.showWarningDialog(this, "请输入服务器地址");
                        return;
                    }
                    if (FonYuanStringUtils.isNullOrEmpty(loginName) || FonYuanStringUtils.isNullOrEmpty(password)) {
                        FonYuanDialog.showWarningDialog(this, "请正确输入账号和密码");
                        return;
                    }
                    if (!serverURL.contains("http")) {
                        serverURL = "http://" + serverURL;
                    }
                    if (!serverURL.substring(serverURL.length() - 6).contains(":")) {
                        serverURL += ":80";
                    }
                    final String finalServerUrl = serverURL + "/AppService/OnlineService.asmx";

                    prgDialogLogining.setTitle(getResources().getString(R.string.login_title));
                    prgDialogLogining.setMessage(getResources().getString(R.string.login_waitting));
                    prgDialogLogining.show();
                    // Unlike onClick, this worker cancels the dialog as soon as the login call
                    // returns, does not set the account name in AppStaticInfo and does not copy
                    // the identify there; startMainActivity still sets the identify from the
                    // result.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GetCompanyInfoResult result = CallHHBHttpHelper.getCompanyInfo(finalServerUrl);
                            if (result!=null&&result.isSuccess()){
                                String identify = CommonFun.getGuidId();
                                LoginResult loginResult = CallHHBHttpHelper.login(finalServerUrl, loginName, password,result.getAccInfo().getAccID(),identify);
                                // The dialog is cancelled before the result is posted, so the
                                // Handler's dismiss on failure finds it already closed.
                                ProgressDialog d = prgDialogLogining;
                                if (d != null) d.cancel();
                                if (loginResult == null) {
                                    loginResult = new LoginResult();
                                    loginResult.setClientStamp("");
                                    loginResult.setUserLoginName(loginName);
                                    loginResult.setUserPassword(password);
                                    loginResult.setIdentify("");
                                    loginResult.setIsCallHTTPError(true);
                                } else {
                                    loginResult.setIdentify(identify);
                                    loginResult.setLoginUrl(finalServerUrl);
                                    AppStaticInfo.setNetDeptId(loginResult.getNetDeptId());
                                    AppStaticInfo.setCompanyName(loginResult.getCompanyName());
                                    AppStaticInfo.setUserName(loginResult.getUserName());
                                    AppStaticInfo.setTelphone(loginResult.getTelphone());
                                }
                                Message msg = new Message();
                                msg.what = CALL_LOGIN_COMPLETED_MESSAGE_CODE;
                                msg.obj = loginResult;
                               Handler h = handler;
                               if (h != null) h.sendMessage(msg);
                            }else {
                                Handler h = handler;
                                if (h != null) h.sendEmptyMessage(GET_ACC_FAILED);
                            }
                        }
                    }).start();

                }
                break;
            default:
                break;
        }
    }

    /**
     * 生命周期方法 销毁页面时调用
     */
    @Override
    protected void onDestroy() {
        // The DAO and dialog references are cleared, and queued messages are removed before
        // handler is set to null; in the other order the remove call would hit a null field.
        super.onDestroy();
        serverInfoDao = null;
        userDao = null;
        appConfigDao = null;
        featureDao = null;
        loginedUserInfoDao = null;
        // Dropping pending messages keeps a login result that arrives after destruction from
        // starting the main screen.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        prgDialogLogining = null;
        System.gc();
    }




    /**
     * 以弱引用持有页面的自定义Handler类
     */
    private class LoginActivityHandler extends Handler {
        //弱引用避免内存泄露
        private WeakReference<LoginActivity> loginActivity;

        /**
         * The activity is held through a WeakReference; handleMessage reads it on each message and
         * ignores messages once it has been collected.
         */
        public LoginActivityHandler(LoginActivity activity) {
            loginActivity = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are also ignored once onDestroy has set the handler field to null, which
            // covers a worker thread that posts after the screen is gone.
            final LoginActivity theActivity = loginActivity.get();
            if (theActivity != null && handler != null) {
                if (msg.what == CALL_LOGIN_COMPLETED_MESSAGE_CODE) {
                    //保证返回类型的正确
                    if (msg.obj instanceof LoginResult) {
                        LoginResult result = (LoginResult) msg.obj;
                        // A successful result takes the online path, so startMainActivity saves
                        // the server, user and password data; any other result closes the dialog
                        // and goes to the offline check.
                        if (result.getIsSuccess()) {
                            startMainActivity(result, false);
                        } else {
                            if (prgDialogLogining != null) {
                                prgDialogLogining.dismiss();
                            }
                            //检查是否可以进行离线登录
                            checkCanOfflineLogin(result);
                        }
                    }
                } else if (msg.what == GET_ACC_FAILED) {
                    // A failed company info call ends here with a short toast; no offline fallback
                    // is tried on this path.
                    if (prgDialogLogining != null) {
                        prgDialogLogining.dismiss();
                    }
                    ToastUtil.showShort(LoginActivity.this, "登录失败");
                }
            }
        }
    }

}
