/*
 * Searches the text messages of one chat conversation for a typed keyword, lists the matches, and
 * opens the chat at the chosen message when a row is tapped. onCreate loads the conversation named
 * by the "id" extra and builds the list adapter. It then attaches a text watcher that calls
 * fillData on every edit. fillData rebuilds two parallel lists, the matching messages and their
 * indexes in the conversation. The adapter renders the first list and the click handler reads the
 * second. The avatar and name fields are shared scratch values, written both while binding rows
 * and on click.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.databinding.ActivitySearchImmessageTxtBinding;
import com.quarino.jarod.tlin.ui.misc.GlideRoundTransform;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchIMMessageTxtActivity extends Activity {
    private ActivitySearchImmessageTxtBinding binding;
    /**
     * Conversation indexes, as strings, of the entries in messageList; entry i here belongs to
     * message i there, so both lists must be cleared and filled together.
     */
    private List<String> positionList = new ArrayList<>();
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, because the adapter keeps this same reference.
     */
    private List<EMMessage> messageList = new ArrayList<>();
    private CommonAdapter<EMMessage> adapter;
    private String id;
    private Context context;
    private EMConversation conversation;
    String avatar = "";
    String name = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        context = this;
        id = getIntent().getStringExtra("id");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_immessage_txt);
        // The last argument true asks the chat manager to create the conversation if none exists
        // for this id, so fillData always has a conversation to read.
        conversation = EMClient.getInstance().chatManager().getConversation(id, EaseCommonUtils.getConversationType(1), true);
        // Runs before the watcher is attached, so adapter is already set when the first text
        // change arrives.
        initRecyclerView();
        binding.tvCancel.setOnClickListener(v -> finish());
        binding.edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied search box clears the results and hides the bottom line, instead of
                // matching against an empty keyword, which contains would accept for every
                // message.
                if (TextUtils.isEmpty(s.toString())) {
                    messageList.clear();
                    binding.lineBottom.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    fillData(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void fillData(String keyWord) {
        if (messageList != null && messageList.size() > 0) {
            messageList.clear();
        }
        if (positionList != null && positionList.size() > 0) {
            positionList.clear();
        }
        // position counts every message, not only text ones, so it is the message's index in
        // getAllMessages; for messages TXT "hi", IMAGE, TXT "hello" and keyword "hel", only the
        // third matches and "2" is stored.
        int position = 0;
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.getType() == EMMessage.Type.TXT) {
                // Matches against the displayed digest after smiley conversion, using a
                // case-sensitive contains.
                if (EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context)).toString().contains(keyWord)) {
                    messageList.add(message);
                    positionList.add(position + "");
                }
            }
            position++;
        }
        if (messageList.size() > 0) {
            binding.lineBottom.setVisibility(View.VISIBLE);
        } else {
            binding.lineBottom.setVisibility(View.GONE);
        }
        // Called on every search, including when nothing matched, so rows from the previous
        // keyword disappear.
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        // Each row shows the sender name and avatar taken from the message's "userName" and
        // "avatar" attributes, plus the message digest with smileys rendered.
        adapter = new CommonAdapter<EMMessage>(this, R.layout.item_contact_search, messageList) {
            @Override
            protected void convert(ViewHolder holder, EMMessage message, int position) {
                try {
                    avatar = message.getStringAttribute("avatar");
                    name = message.getStringAttribute("userName");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                ((TextView) holder.getView(R.id.tv_name)).setText(name);
                ((TextView) holder.getView(R.id.tv_domain)).setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context)));
                // An empty avatar string falls back to the bundled default picture; both paths
                // apply the same center crop and rounded transform.
                if (!TextUtils.isEmpty(avatar)) {
                    Glide.with(context).load(avatar).transform(new CenterCrop(context), new GlideRoundTransform(context)).into(((ImageView) holder.getView(R.id.iv_head)));
                } else {
                    Glide.with(context).load(R.drawable.contact_default).
                            transform(new CenterCrop(context), new GlideRoundTransform(context)).into(((ImageView) holder.getView(R.id.iv_head)));
                }
            }
        };
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.color_cccccc)
                .marginResId(R.dimen.dp_12, R.dimen.dp_12)
                .build());
        binding.recyclerView.setAdapter(adapter);
        // position is the adapter row, which indexes both messageList and positionList.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                try {
                    // Attributes are read again for the tapped message, because the shared fields
                    // hold whatever the last bound row set.
                    avatar = messageList.get(position).getStringAttribute("avatar");
                    name = messageList.get(position).getStringAttribute("userName");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // ChatActivity receives the conversation id and the message's conversation index
                // as the string extra "position".
                startActivity(new Intent(context, ChatActivity.class).putExtra("id", id)
                        .putExtra("name", name)
                        .putExtra("head", avatar)
                        .putExtra("position", positionList.get(position)));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
