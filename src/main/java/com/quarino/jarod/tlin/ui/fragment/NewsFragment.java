/*
 * Builds one message list from two sources: chat conversations from the Hyphenate client and
 * system-message groups from the local BooksDB. Each source item is wrapped in a Row and sorted
 * into a single RecyclerView. refresh clears and refills the rows list that the adapter shares,
 * then notifies it; refresh runs on every onResume and whenever the local broadcast receiver
 * fires. bindRow fills each item from whichever side of the Row is set, and open starts
 * NewsActivity or ChatActivity for a tapped row. The receiver is registered in onActivityCreated
 * and unregistered in onDestroy.
 */
package com.quarino.jarod.tlin.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.StringObjectUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.NewsDetailedBean;
import com.quarino.jarod.tlin.databinding.FragmentNewsBinding;
import com.quarino.jarod.tlin.db.BooksDB;
import com.quarino.jarod.tlin.ui.activity.ChatActivity;
import com.quarino.jarod.tlin.ui.activity.MainTLingActivity;
import com.quarino.jarod.tlin.ui.activity.NewsActivity;
import com.quarino.jarod.tlin.ui.activity.SearchMessageActivity;
import com.quarino.jarod.tlin.ui.misc.GlideRoundTransform;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.DateTimeUtils;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息（第二个标签页）：系统消息分组（本地数据库，按模块）和聊天会话。置顶的会话排在最前，
 * 未读总数显示在主界面的标签上。NewsService 收到新通知或聊天消息时发的广播会刷新列表。
 */
public class NewsFragment extends Fragment {

    /** 列表的一行：系统消息分组 group 或聊天会话 conversation */
    private static class Row {
        /**
         * refresh sets exactly one of group and conversation on each Row; bindRow and open test
         * group for null to choose their branch.
         */
        NewsDetailedBean group;
        EMConversation conversation;
        /**
         * True only for conversations whose id is in the stored pinned list; group rows keep
         * false, so a group never sorts above a pinned chat.
         */
        boolean top;
        /**
         * Milliseconds of the newest message, used as the sort key; 0 when a group's creation time
         * fails to parse.
         */
        long time;
    }

    private FragmentNewsBinding binding;
    private BooksDB booksDB;
    /**
     * The adapter is built over this same list instance, so refresh must clear and refill it
     * rather than assign a new list, or the adapter would keep showing the old rows.
     */
    private List<Row> rows = new ArrayList<>();
    private CommonAdapter<Row> adapter;

    /**
     * Every broadcast matching the filter set in onActivityCreated triggers a full refresh; the
     * intent's contents are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_news, container, false);
        binding.titleBar.title.setText(R.string.news_title);
        binding.titleBar.tvRight.setVisibility(View.GONE);
        binding.titleBar.ivBack.setVisibility(View.GONE);
        binding.rlSearch.setOnClickListener(v -> startActivity(new Intent(getContext(), SearchMessageActivity.class)));
        // convert hands all per-row binding to bindRow, so both row kinds share the
        // item_news_group layout.
        adapter = new CommonAdapter<Row>(getContext(), R.layout.item_news_group, rows) {
            @Override
            protected void convert(ViewHolder holder, Row row, int position) {
                bindRow(holder, row);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position indexes rows directly, which holds because the adapter
                // displays this same list in the same order.
                open(rows.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_UPDATEUI);
        filter.addAction(Constant.ACTION_HUANXIN_NESW);
        // Registered through the activity's LocalBroadcastManager here, and removed with the same
        // receiver object in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh uses binding and adapter, which exist only after onCreateView, so it is skipped
        // until the view has been created.
        if (binding != null) {
            refresh();
        }
    }

    /**
     * 重新读取系统消息分组和聊天会话，并更新未读总数
     */
    private void refresh() {
        // The database helper is created on the first refresh, when a context is available, and
        // reused afterwards.
        if (booksDB == null) {
            booksDB = new BooksDB(getContext());
        }
        // Rows and the unread total are rebuilt from scratch on every call, so repeated refreshes
        // never duplicate entries.
        rows.clear();
        int unread = 0;
        LinkedList<String> topper = topperList();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations with no messages get no row and add nothing to the unread total.
            if (conversation.getAllMsgCount() == 0) {
                continue;
            }
            Row row = new Row();
            row.conversation = conversation;
            // Pinning is by conversation id as stored under TOPPERID; an id missing from that list
            // leaves top false.
            row.top = topper.contains(conversation.conversationId());
            row.time = conversation.getLastMessage().getMsgTime();
            rows.add(row);
            unread += conversation.getUnreadMsgCount();
        }
        // Each group from rawQueryNew gets its messages loaded by module before it is shown.
        for (NewsDetailedBean group : booksDB.rawQueryNew()) {
            // NewsActivity 从分组的第一条消息读取应用ID
            group.setDatas(booksDB.rawQueryData(group.getModule()));
            // Groups without stored messages are dropped here, which lets bindRow take the last
            // element of datas without a size check.
            if (group.getDatas().isEmpty()) {
                continue;
            }
            Row row = new Row();
            row.group = group;
            try {
                // The group's time is the last message's createTime, parsed as a 24-hour date
                // string, so it sorts against chats by real time.
                row.time = DateTimeUtils.stringToDateTime24(group.getDatas().get(group.getDatas().size() - 1).getCreateTime()).getTime();
            } catch (ParseException e) {
                // An unparsable time becomes 0, so the group still appears, but below every
                // unpinned row that has a real time.
                row.time = 0;
            }
            rows.add(row);
            // A group's unread count comes from its num field, not from counting its messages.
            unread += group.num;
        }
        // 置顶的会话在最前，其余按最新消息的时间倒序
        Collections.sort(rows, (a, b) -> a.top != b.top ? (a.top ? -1 : 1) : Long.compare(b.time, a.time));
        // Sample order after the sort above: a pinned chat from 09:00, then an unpinned chat from
        // 11:00, then a group from 10:00. Pinned rows come first whatever their time, and the rest
        // run newest first; the adapter is notified only after this sort, so the views match the
        // final order.
        adapter.notifyDataSetChanged();
        // The empty-state view and the list swap visibility, so exactly one of them is shown.
        binding.rlNoMessage.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        // The unread sum reaches the host only when it is MainTLingActivity; under any other host
        // it is computed and dropped.
        if (getActivity() instanceof MainTLingActivity) {
            ((MainTLingActivity) getActivity()).setUnreadTotalCount(unread);
        }
    }

    @SuppressWarnings("unchecked")
    private LinkedList<String> topperList() {
        // The pinned ids are kept as one serialized string; the empty default means nothing is
        // pinned.
        String s = XPreferencesUtils.get(getContext(), Constant.TOPPERID, "").toString();
        if (!TextUtils.isEmpty(s)) {
            Object list = StringObjectUtils.string2Object(s);
            // Any result other than a LinkedList after deserialization counts as no pins and
            // yields a fresh empty list.
            if (list instanceof LinkedList) {
                return (LinkedList<String>) list;
            }
        }
        return new LinkedList<>();
    }

    private void bindRow(ViewHolder holder, Row row) {
        ImageView head = holder.getView(R.id.iv_head);
        int num;
        if (row.group != null) {
            // The last element of datas is taken as the group's newest message, the same element
            // refresh used for the sort time.
            NewsDetailedBean.BeanData last = row.group.getDatas().get(row.group.getDatas().size() - 1);
            holder.setText(R.id.tv_name, row.group.getModule());
            holder.setText(R.id.tv_content, last.getContent().getContent());
            holder.setText(R.id.tv_time, last.getCreateTime());
            // Every group shows the same server image, not a per-module picture.
            Glide.with(getContext()).load(Constant.BASE_URL2 + "/app/oa.png").placeholder(R.drawable.work_default)
                    .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext())).into(head);
            num = row.group.num;
        } else {
            EMMessage last = row.conversation.getLastMessage();
            // The name and avatar come from attributes on a message received from the peer; see
            // peerAttribute.
            holder.setText(R.id.tv_name, peerName(row.conversation));
            holder.setText(R.id.tv_content, EaseSmileUtils.getSmiledText(getContext(),
                    EaseCommonUtils.getMessageDigest(last, getContext())).toString());
            holder.setText(R.id.tv_time, DateUtils.getTimestampString(new Date(last.getMsgTime())));
            String avatar = peerAttribute(row.conversation, "avatar");
            Glide.with(getContext()).load(avatar).placeholder(R.drawable.contact_default)
                    .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext())).into(head);
            num = row.conversation.getUnreadMsgCount();
        }
        // The badge text is always set but is hidden when the count is 0.
        holder.setText(R.id.tv_num, String.valueOf(num));
        holder.getView(R.id.tv_num).setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 对方的昵称/头像：取对方发来的消息上带的属性，没有时用会话ID
     */
    private String peerAttribute(EMConversation conversation, String key) {
        // Scans from newest to oldest and stops at the first received message, so only that
        // message's attribute is used; older received messages are never consulted.
        List<EMMessage> messages = conversation.getAllMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).direct() == EMMessage.Direct.RECEIVE) {
                try {
                    return messages.get(i).getStringAttribute(key);
                } catch (HyphenateException e) {
                    return "";
                }
            }
        }
        return "";
    }

    private String peerName(EMConversation conversation) {
        String name = peerAttribute(conversation, "userName");
        // Falls back to the conversation id when no received message supplies a userName, so a row
        // never shows a blank name.
        return TextUtils.isEmpty(name) ? conversation.conversationId() : name;
    }

    private void open(Row row) {
        if (row.group != null) {
            // The whole group is passed as the data extra, with the datas list that refresh filled
            // in.
            startActivity(new Intent(getContext(), NewsActivity.class).putExtra("data", row.group));
        } else {
            // The chat opens with the same id, display name and avatar that the row shows, because
            // they are computed the same way.
            startActivity(new Intent(getContext(), ChatActivity.class)
                    .putExtra("id", row.conversation.conversationId())
                    .putExtra("name", peerName(row.conversation))
                    .putExtra("head", peerAttribute(row.conversation, "avatar")));
        }
    }

    @Override
    public void onDestroy() {
        // The manager is obtained from the activity, so unregistering happens only while one is
        // attached.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
