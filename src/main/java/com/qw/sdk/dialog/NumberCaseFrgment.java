/*
 * Shows a list of gift codes the user has already received. onCreateView registers with the
 * EventBus, inflates the layout or reuses the cached root view, builds the list adapter and
 * requests the gift list. Only entries whose had value is 1 are kept. Tapping a row opens
 * GetGiftCodeDialog with that row's code. Any GiftDatas event reloads the list. A global-layout
 * listener sends a report once the fragment is visible, and onDestroyView unregisters from the
 * bus.
 */
package com.qw.sdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qw.logreport.LogReporter;
import com.qw.sdk.adapter.CommonAdapter;
import com.qw.sdk.adapter.ViewHolder;
import com.qw.sdk.model.GiftDatas;
import com.qw.sdk.model.GiftFragmentJBean;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

/**
 * 号码箱界面，显示已领取的礼包码, 用addRinfo获取id和layout
 * 事件的注册和监听以及反注册
 *
 */

public class NumberCaseFrgment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set in onAttach and used later to build the adapter.
     */
    private Context context;
    private View rootView;// 缓存Fragment view
    protected CommonAdapter<GiftDatas> giftAdapter;
    private ListView giftListView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each view creation registers once.
        EventBus.getDefault().register(this);
        if (rootView == null) {
            rootView = inflater.inflate(
                    RUtils.addRInfo("layout", "qw_fragment_number_case"), null);
        }
        // A cached view may still be attached to the container it had before. Adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every view creation, which builds a new adapter and sends a new request.
        initGiftList();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        return rootView;
    }

    private void initGiftList() {
        giftListView = rootView.findViewById(RUtils.addRInfo("id",
                "qw_lv_number_case"));
        // CommonAdapter is used as a raw type, so convert receives an Object that is cast to
        // GiftDatas.
        giftAdapter = new CommonAdapter(context, RUtils.addRInfo("layout",
                "qw_item_number_case")) {

            @Override
            public void convert(ViewHolder holder, Object obj, int position,
                                View convertView) {
                bindGift(holder, (GiftDatas) obj, position, convertView);
            }


            public void bindGift(ViewHolder holder, GiftDatas gift,
                                 final int position, View convertView) {
                holder.setText(RUtils.addRInfo("id", "qw_tv_gift_name"), gift.getName());
                holder.setText(RUtils.addRInfo("id", "qw_tv_end_time"), gift.getE_date());
                holder.setText(RUtils.addRInfo("id", "qw_tv_gift_content"), gift.getContent());
                holder.setText(RUtils.addRInfo("id", "qw_tv_gift_code"), gift.getCode());

            }


        };
        giftListView.setAdapter(giftAdapter);
        giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftDatas gift = (GiftDatas) parent.getAdapter().getItem(position);
                new GetGiftCodeDialog(gift.getCode()).show(getFragmentManager(), "getGiftCodeDialog");
            }
        });
        // Must run after the adapter is set, because onNext writes into giftAdapter.
        loadGifts();
    }

    public void onEventMainThread(GiftDatas giftDatas) {
        loadGifts();
    }

    private void loadGifts() {
        HttpUtils.getInstance().postBASE_URL().addDo("gamecode").build().execute(new CallBackAdapter<GiftFragmentJBean>(GiftFragmentJBean.class) {
            @Override
            protected void onNext(GiftFragmentJBean data) {
                // A null list leaves the adapter's current data unchanged.
                if (data.getData() != null) {
                    // 只保留已领取的礼包
                    for (int i = data.getData().size() - 1; i >= 0; i--) {
                        if (data.getData().get(i).getHad() != 1) {
                            data.getData().remove(i);
                        }
                    }
                    giftAdapter.setDatas(data.getData());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }




    @Override
    public void onGlobalLayout() {
        // Global layout fires many times. The report is sent only when visible, and then the
        // listener removes itself, so it reports once per onCreateView.
        if (isVisible()) {
            LogReporter.getInstance().report("450");
            if (rootView != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

}
