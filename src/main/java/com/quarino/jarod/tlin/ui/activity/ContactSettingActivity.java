/*
 * Shows and edits the chat settings for one contact, whose id, name and avatar URL come from the
 * launching intent, with the chat conversation loaded for that id. The user can toggle pinning and
 * message blocking, search the chat history, or clear it. Pinned ids are kept as a serialized list
 * in preferences, and the block flag is kept as the string "true" or "false" in the conversation's
 * extension field. Each switch's boolean field mirrors its icon and is flipped after every tap.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.StringObjectUtils;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.databinding.ActivityContactSettingBinding;
import com.quarino.jarod.tlin.ui.misc.GlideRoundTransform;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.DialogUtil;
import com.quarino.jarod.tlin.utils.ToastUtils;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.util.LinkedList;

/**
 * 联系人设置
 */
public class ContactSettingActivity extends Activity {

    private ActivityContactSettingBinding binding;
    /**
     * Filled from the intent extras "id", "name" and "head"; id keys the conversation, the pinned
     * list and the screens launched from here.
     */
    private String id, name, head;
    // 控制消息屏蔽开关
    private boolean msgSwitch = false;
    /**
     * Fetched once in onCreate and shared by the block switch, the history search and the clear
     * action.
     */
    private EMConversation conversation;
    // 控制聊天消息置顶
    private boolean topper = false;
    /**
     * In-memory copy of the pinned ids; every toggle writes the whole list back, so preferences
     * always match it.
     */
    private LinkedList<String> topperList = new LinkedList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.addAct(this);

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        head = getIntent().getStringExtra("head");

        binding = DataBindingUtil.setContentView(this, R.layout.activity_contact_setting);

        binding.titleBar.tvRight.setVisibility(View.GONE);
        binding.titleBar.title.setText("聊天消息");

        binding.tvName.setText(name);

        conversation = EMClient.getInstance()
                .chatManager().getConversation(id, EaseCommonUtils.getConversationType(1), true);

        // An empty default means nothing was saved yet; the cast relies on the stored string
        // having come from object2String on a LinkedList, as the toggle listener writes it.
        String topperString = XPreferencesUtils.get(this, Constant.TOPPERID, "").toString();
        if (!TextUtils.isEmpty(topperString)) {
            LinkedList<String> list = (LinkedList<String>) StringObjectUtils.string2Object(topperString);
            topperList.addAll(list);
        }

        // Example: stored list [a, b] with id b turns the switch on and sets topper to true.
        if (topperList.size() > 0 && topperList.contains(id)) {
            topper = true;
            binding.ivChatLstop.setImageResource(R.drawable.icon_switch_on);
        } else {
            topper = false;
            binding.ivChatLstop.setImageResource(R.drawable.icon_switch_off);
        }

        // A null or empty avatar URL falls back to the bundled default image, with the same crop
        // and rounding.
        if (!TextUtils.isEmpty(head)) {
            Glide.with(this).load(head)
                    .transform(new CenterCrop(this), new GlideRoundTransform(this))
                    .into(binding.ivHead);
        } else {
            Glide.with(this).load(R.drawable.contact_default)
                    .transform(new CenterCrop(this), new GlideRoundTransform(this))
                    .into(binding.ivHead);
        }

        // 初始化消息屏蔽开关状态
        if (conversation.getExtField().equals("true")) {
            // Only the exact string "true" counts as blocked; any other value shows the switch
            // off.
            msgSwitch = true;
            binding.ivSmgSwitch.setImageResource(R.drawable.icon_switch_on);
        } else {
            msgSwitch = false;
            binding.ivSmgSwitch.setImageResource(R.drawable.icon_switch_off);
        }

        binding.llHead.setOnClickListener(view -> startActivity(
                new Intent(this, ContactInfoActivity.class).putExtra("id", id)));

        // 控制消息置顶开关
        binding.ivChatLstop.setOnClickListener(view -> {
            if (topper) {
                binding.ivChatLstop.setImageResource(R.drawable.icon_switch_off);

                // Unpinning removes the id, while pinning appends it at the tail, so the list
                // keeps pin order: [a] pin b gives [a, b], then unpin a gives [b].
                topperList.remove(id);
                XPreferencesUtils.put(this, Constant.TOPPERID, StringObjectUtils.object2String(topperList));
            } else {
                binding.ivChatLstop.setImageResource(R.drawable.icon_switch_on);

                topperList.addLast(id);
                XPreferencesUtils.put(this, Constant.TOPPERID, StringObjectUtils.object2String(topperList));
            }

            // Flipped after the branch, so the branch always reads the state from before the tap.
            topper = !topper;
        });

        binding.ivSmgSwitch.setOnClickListener(view -> {
            if (msgSwitch) {
                binding.ivSmgSwitch.setImageResource(R.drawable.icon_switch_off);
                // Writes the same extension field that is read at load, so the choice is seen the
                // next time this screen opens.
                conversation.setExtField("false");
            } else {
                binding.ivSmgSwitch.setImageResource(R.drawable.icon_switch_on);
                conversation.setExtField("true");
            }

            msgSwitch = !msgSwitch;
        });

        binding.llFindChatLog.setOnClickListener(view -> {
            // With no messages, a toast is shown instead of opening the search screen.
            if (conversation.getAllMsgCount() == 0) {
                ToastUtils.showShort(this, "没有消息记录");
            } else {
                startActivity(new Intent(this, SearchIMMessageTxtActivity.class).putExtra("id", id));
            }
        });

        binding.llDeleteChatLog.setOnClickListener(view -> {
            emptyHistory();
        });
    }

    /**
     * 清空聊天记录
     */
    protected void emptyHistory() {
        String msg = getResources().getString(com.hyphenate.easeui.R.string.Whether_to_empty_all_chats);
        // Clearing runs inside the listener passed to the dialog, so nothing is deleted unless
        // that listener fires.
        DialogUtil.showAlertDialogTwoOptions(this, msg, (dialog, which) -> {
            dialog.dismiss();
            if (conversation != null) {
                //清空此会话的所有消息
                conversation.clearAllMessages();
                ToastUtils.showShort(this, "已清空聊天记录");
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler, and closes this screen.
     */
    public void back(View view) {
        finish();
    }
}
