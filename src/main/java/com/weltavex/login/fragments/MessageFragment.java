/*
 * Shows unread counts for two message categories and opens the notice list for the tapped one.
 * loadUnread fetches the counts on a worker thread and, on the UI thread, sums them by message
 * type into the two labels; it runs on every onResume and whenever the fragment is shown again, so
 * the counts refresh after returning from a list.
 */
package com.weltavex.login.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.weltavex.base.data.UnreadInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.UnreadResult;
import com.weltavex.login.R;

/**
 * 消息页：公告（MsgType 2）与站内信（MsgType 1）两栏，显示未读条数，点开进入通知/公告列表
 */
public class MessageFragment extends Fragment implements View.OnClickListener {
    private TextView tv_noticeCount, tv_msgCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_fragment, container, false);
        tv_noticeCount = (TextView) view.findViewById(R.id.tv_notive_count);
        tv_msgCount = (TextView) view.findViewById(R.id.tv_msg_count);
        view.findViewById(R.id.rl_notice).setOnClickListener(this);
        view.findViewById(R.id.rl_msg).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUnread();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Needed when the fragment is switched with hide and show, which does not call
            // onResume.
            loadUnread();
        }
    }

    /**
     * 未读条数，列表返回后重新读取
     */
    private void loadUnread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UnreadResult result = CallHHBHttpHelper.loadUnread();
                // On a null or failed reply, a missing list or a detached fragment, the labels
                // keep their previous text.
                if (result == null || !result.isSuccess() || result.getList() == null || getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type "1" counts as a message and every other type, null included, as a
                        // notice; for example entries (1, 3), (2, 2) and (null, 1) give 3 messages
                        // and 3 notices, and a total of 0 clears the label.
                        int notices = 0, msgs = 0;
                        for (UnreadInfo info : result.getList()) {
                            if ("1".equals(info.getMsgType())) {
                                msgs += info.getCount();
                            } else {
                                notices += info.getCount();
                            }
                        }
                        tv_noticeCount.setText(notices > 0 ? notices + "条未读" : "");
                        tv_msgCount.setText(msgs > 0 ? msgs + "条未读" : "");
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // NoticeActivity: type "1" 通知，其他 公告
        String type = v.getId() == R.id.rl_msg ? "1" : "2";
        // Only rl_notice and rl_msg have this listener, so type "2" is sent for rl_notice.
        ARouter.getInstance().build("/main/NoticeActivity").withString("type", type).navigation();
    }
}
