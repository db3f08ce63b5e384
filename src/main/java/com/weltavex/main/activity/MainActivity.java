/*
 * Hosts the tab bar and four content pages, starts the basic-data sync and the upload setup on
 * worker threads, and returns to the login page when a finish event arrives. The tab fragment is
 * added once under the tag "tab". Its TabItemListener callbacks come back here: tabAfterReady
 * reselects currentIndex, and showMessage receives a one-based tab number, adds that page on first
 * use, shows it and hides the others. Pages are tagged "page0" to "page3", so after the activity
 * is recreated the fragment manager's copies are reused. The nested home-page fragment rebuilds
 * its two feature grids from the content provider each time it resumes.
 */
package com.weltavex.main.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.dao.FeatureDao;
import com.weltavex.base.dao.MainFeatureProvider;
import com.weltavex.base.data.FinishInfo;
import com.weltavex.base.data.MainFeatureInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.login.R;
import com.weltavex.login.adapter.GridAdapterMain;
import com.weltavex.login.adapter.GridAdapterOther;
import com.weltavex.login.activity.BillSearchActivity;
import com.weltavex.login.activity.WebviewActivity;
import com.weltavex.login.fragments.MailListFragment;
import com.weltavex.login.fragments.MessageFragment;
import com.weltavex.login.fragments.PersonalCenterFragment;
import com.weltavex.login.fragments.TabFragment;
import com.weltavex.login.services.AppAutoRunService;
import com.weltavex.login.datasync.BasicDatabaseSyncHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 主页面：底部选项卡（首页、消息、通讯录、个人中心），登录后同步基础数据
 */
@Route(path = "/login/mainactivity")
public class MainActivity extends BaseFragmentActivity implements TabFragment.TabItemListener {
    /**
     * Indexed by tab number minus one, in the same order as pages.
     */
    private static final int[] TAB_TITLES = {R.string.tab_first_page, R.string.tab_message,
            R.string.tab_mail_list, R.string.tab_personal_center};
    private TabFragment tabFragment;
    /**
     * The order must match TAB_TITLES and the tags page0 to page3 used by showMessage.
     */
    private Fragment[] pages;
    /**
     * Four slots, one per page; a slot becomes true once that page is in the fragment manager, so
     * each page is added at most once and is hidden only if present.
     */
    private boolean[] pageAdded = new boolean[4];
    /**
     * One-based tab number: 1 is the home page, which is pages[0].
     */
    private int currentIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing here, the layout, event registration and background
        // threads are all skipped.
        if (isFinishing()) {
            return;
        }
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);//退出登录时关闭主页面

        pages = new Fragment[]{new FirstPageFragment(), new MessageFragment(), new MailListFragment(),
                new PersonalCenterFragment()};
        for (int i = 0; i < pages.length; i++) {
            // After recreation the manager restores fragments under their tags; reusing them and
            // marking them added stops showMessage from adding a second copy over the first.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("page" + i);
            if (restored != null) {
                pages[i] = restored;
                pageAdded[i] = true;
            }
        }
        tabFragment = (TabFragment) getSupportFragmentManager().findFragmentByTag("tab");
        // The same reuse applies to the tab bar, so a restored instance is not added twice.
        if (tabFragment == null) {
            tabFragment = new TabFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.tab_layout, tabFragment, "tab").commit();
        }

        //基础数据同步
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sync result comes back through syncHandler on the main thread.
                BasicDatabaseSyncHelper.UpdateBasicDataBaseInfo(MainActivity.this, syncHandler);
            }
        }).start();
        //上传间隔，启动后台服务
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallHHBHttpHelper.getUploadDate(MainActivity.this, AppAutoRunService.class);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate may return before registering, so unregister only when registration took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj: mask of the failed steps, "0" when all succeeded
            if (msg.what == BasicDatabaseSyncHelper.ON_UPDATE_BASE_DATABASE_MESSAGE_CODE
                    && !"0".equals(msg.obj)) {
                // Shown for any obj other than the string "0", null included, because equals is
                // called on the literal.
                ToastUtil.showLarge(MainActivity.this, "基础数据同步失败");
            }
        }
    };

    @Override
    public void tabAfterReady() {
        // Restores the selected tab once the tab bar exists; on first start this is tab 1, the
        // home page.
        tabFragment.setClickButton(currentIndex);
    }

    @Override
    public void showMessage(int messageNum) {
        // For example, messageNum 2 shows pages[1] under tag "page1" and sets the title from
        // TAB_TITLES[1].
        currentIndex = messageNum;
        // One transaction covers the add, the show and all the hides, so the switch applies as a
        // single step.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == messageNum - 1) {
                if (!pageAdded[i]) {
                    transaction.add(R.id.content_layout, pages[i], "page" + i);
                    pageAdded[i] = true;
                }
                transaction.show(pages[i]);
            } else if (pageAdded[i]) {
                transaction.hide(pages[i]);
            }
        }
        transaction.commit();
        setTitle(getString(TAB_TITLES[messageNum - 1]));
    }

    /**
     * LoginOutDialogActivity 退出登录后回到登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishInfo info) {
        // Only code 1 leads to the login page; events with other codes are ignored here.
        if (info.getCode() == 1) {
            // Navigate first, then finish, so there is a screen to return to.
            ARouter.getInstance().build("/login/login").navigation();
            finish();
        }
    }

    /**
     * 首页：主业务与其他功能两组，显示功能设置中选中的功能
     */
    public static class FirstPageFragment extends Fragment {
        private GridAdapterMain mainAdapter;
        private GridAdapterOther otherAdapter;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.first_page_fragment_new, container, false);
            GridView gridMain = (GridView) view.findViewById(R.id.grid_main);
            GridView gridOther = (GridView) view.findViewById(R.id.grid_other);
            //运单查询：输入单号搜索
            final EditText et_search = (EditText) view.findViewById(R.id.etsearch);
            view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String searchValue = et_search.getText().toString().trim();
                    // The text was trimmed, so spaces alone count as empty and the search page
                    // does not open.
                    if (searchValue.length() == 0) {
                        ToastUtil.show(getActivity(), "请输入搜索内容");
                    } else {
                        startActivity(new Intent(getActivity(), BillSearchActivity.class).putExtra("searchValue", searchValue));
                    }
                }
            });
            //横幅：查看详情网页
            view.findViewById(com.weltavex.main.R.id.iv_first_page_banner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WebviewActivity.class));
                }
            });
            // The grids start empty; onResume, which runs after onCreateView, fills them.
            mainAdapter = new GridAdapterMain(getActivity(), new ArrayList<MainFeatureInfo>());
            otherAdapter = new GridAdapterOther(getActivity(), new ArrayList<MainFeatureInfo>());
            gridMain.setAdapter(mainAdapter);
            gridOther.setAdapter(otherAdapter);
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            //功能设置页返回时重新读取
            ContentResolver resolver = getActivity().getContentResolver();
            // The object is created only for what its constructor does, and it is not kept.
            new FeatureDao(resolver);//功能表为空时写入默认功能
            ArrayList<MainFeatureInfo> mainList = new ArrayList<MainFeatureInfo>();
            ArrayList<MainFeatureInfo> otherList = new ArrayList<MainFeatureInfo>();
            // Only rows whose show flag equals "Y" are read; sortOrder is null, so the provider's
            // default order is used.
            Cursor cursor = resolver.query(MainFeatureProvider.CONTENT_URI, MainFeatureInfo.MAIN_INFOS,
                    MainFeatureInfo.IS_SHOW + " = ?", new String[]{"Y"}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MainFeatureInfo info = new MainFeatureInfo().toMainInfo(cursor);
                    // Flags starting with "main_" go to the main-business grid, and every other
                    // flag goes to the other-features grid.
                    if (info.getFlag().startsWith("main_")) {
                        mainList.add(info);
                    } else {
                        otherList.add(info);
                    }
                }
                // Closing the cursor inside the null check avoids calling close on a query that
                // returned nothing.
                cursor.close();
            }
            mainAdapter.updateList(mainList);
            otherAdapter.updateList(otherList);
        }
    }
}
