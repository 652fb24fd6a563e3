/*
 * Fragment listing every notice from each NoticeBean posted on EventBus, in a ListView built in
 * code with one qw_item_notice row per notice. bindNotice is the shared row binder, also used by
 * NewMessageFragment for its single item. The adapter exists only after onCreateView, so events
 * received earlier are ignored. Registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.qw.sdk.dialog.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qw.sdk.adapter.CommonAdapter;
import com.qw.sdk.adapter.ViewHolder;
import com.qw.sdk.model.NoticeBean;
import com.qw.sdk.utils.RUtils;

import de.greenrobot.event.EventBus;

/**
 * 公告的“历史消息”页：列出全部公告
 */
public class NoticeListFragment extends Fragment {
    private CommonAdapter<NoticeBean.Notice> noticeAdapter;

    /**
     * Package-private so both notice fragments fill the title, time and content views the same
     * way; each setText returns something with setText, which allows the chain.
     */
    static void bindNotice(ViewHolder holder, NoticeBean.Notice notice) {
        holder.setText(RUtils.addRInfo("id", "qw_tv_notice_title"), notice.getTitle())
                .setText(RUtils.addRInfo("id", "qw_tv_notice_time"), notice.getTime())
                .setText(RUtils.addRInfo("id", "qw_tv_notice_content"), notice.getContent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        noticeAdapter = new CommonAdapter<NoticeBean.Notice>(getActivity(), RUtils.addRInfo("layout", "qw_item_notice")) {
            @Override
            public void convert(ViewHolder holder, NoticeBean.Notice item, int position, View convertView) {
                bindNotice(holder, item);
            }
        };
        listView.setAdapter(noticeAdapter);
        return listView;
    }

    /**
     * Each posted NoticeBean with a non-null list goes to the adapter; a null list is skipped,
     * while an empty list is still passed on.
     */
    public void onEventMainThread(NoticeBean noticeBean) {
        if (noticeAdapter != null && noticeBean.getData() != null) {
            noticeAdapter.setDatas(noticeBean.getData());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
