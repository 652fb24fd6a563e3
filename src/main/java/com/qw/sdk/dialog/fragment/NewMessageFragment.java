/*
 * Fragment that shows only the first notice from each NoticeBean posted on EventBus, filling the
 * qw_item_notice layout through NoticeListFragment.bindNotice. It registers with EventBus in
 * onCreate and unregisters in onDestroy. Events that arrive before onCreateView has made the
 * holder are dropped, not queued.
 */
package com.qw.sdk.dialog.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qw.sdk.adapter.ViewHolder;
import com.qw.sdk.model.NoticeBean;
import com.qw.sdk.utils.RUtils;

import de.greenrobot.event.EventBus;

/**
 * 公告的“最新消息”页：显示最新一条公告
 */
public class NewMessageFragment extends Fragment {
    private ViewHolder holder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.addRInfo("layout", "qw_item_notice"), container, false);
        holder = new ViewHolder(view);
        return view;
    }

    public void onEventMainThread(NoticeBean noticeBean) {
        // The null and empty checks keep a reply with no notices from throwing on get(0).
        if (holder != null && noticeBean.getData() != null && !noticeBean.getData().isEmpty()) {
            NoticeListFragment.bindNotice(holder, noticeBean.getData().get(0));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
