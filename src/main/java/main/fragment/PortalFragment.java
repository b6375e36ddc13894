/*
 * Builds a tabbed portal: a TabLayout bound to a ViewPager, whose TitleFragmentAdapter is backed
 * by the myChannels list. loadData fetches channels through RetrofitNewsUtil and filters them with
 * ChannelDataHelepr.getShowChannels. A Handler then receives the result, refills the list and
 * refreshes the adapter. The channel helper calls back through updateData to reload, and through
 * onChannelSeleted to pick a tab. During an update the tab choice is held until the next reload
 * lands.
 */
package main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import asy.BaseObserver;
import asy.RetrofitNewsUtil;

import com.th.waterApp.R;
import com.trs.channellib.channel.channel.helper.ChannelDataHelepr;

import java.util.ArrayList;
import java.util.List;

import main.BottomTabActivity;
import main.top.adapter.TitleFragmentAdapter;
import main.top.bean.MyChannel;
import main.util.LoadDialog;

public class PortalFragment extends Fragment implements ChannelDataHelepr.ChannelDataRefreshListenter {

    TabLayout tab;
    View switch_view;
    ViewPager viewPager;
    ChannelDataHelepr<MyChannel> dataHelepr;
    List<MyChannel> myChannels;
    TitleFragmentAdapter adapter;
    /**
     * Tab index to select after the next reload. -1 means none is pending.
     */
    private int needShowPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portal, container, false);
        tab = view.findViewById(R.id.tab);
        switch_view = view.findViewById(R.id.iv_subscibe);
        viewPager = view.findViewById(R.id.viewpager);
        dataHelepr = new ChannelDataHelepr<>(getActivity(), this, BottomTabActivity.getBelow());
        dataHelepr.setSwitchView(switch_view);
        // This is the list handed to the adapter, so the handler refills it in place rather than
        // replacing it.
        myChannels = new ArrayList<>();
        adapter = new TitleFragmentAdapter(getChildFragmentManager(), myChannels);
        viewPager.setAdapter(adapter);
        tab.setupWithViewPager(viewPager);
        loadData();
        return view;
    }

    @Override
    public void updateData() {
        loadData();
    }

    @Override
    public void onChannelSeleted(boolean update, int position) {
        // Without an update the tab switches at once. With one, the position is stored and applied
        // in handleMessage after the refreshed pages are set.
        if (!update) {
            viewPager.setCurrentItem(position);
        } else {
            needShowPosition = position;
        }
    }


    private void loadData() {

        LoadDialog.show(getActivity());
        RetrofitNewsUtil.getTabData().subscribe(new BaseObserver<List<MyChannel>>() {
            @Override
            protected void onSuccess(List<MyChannel> model, String msg) throws Exception {
                LoadDialog.dismiss();
                List<MyChannel> showChannel = dataHelepr.getShowChannels(model);
                // The filtered list travels as the message object, and handleMessage casts it back
                // to List<MyChannel>.
                Message message = new Message();
                message.obj = showChannel;
                handler.sendMessage(message);
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                Log.e("onCodeError---->", code + "..." + msg);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                Log.e("onFailure---->", e.getMessage());
            }
        });
    }

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread constructing the
     * fragment. The list and adapter updates therefore run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            myChannels.clear();
            myChannels.addAll((List<MyChannel>) msg.obj);
            adapter.notifyDataSetChanged();
            // A pending position is used once and reset to -1, so later reloads leave the current
            // tab alone.
            if (needShowPosition != -1) {
                viewPager.setCurrentItem(needShowPosition);
                needShowPosition = -1;
            }
        }
    };

}
