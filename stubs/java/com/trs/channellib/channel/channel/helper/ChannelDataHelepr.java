// Stand-in for com.trs.channellib.channel.channel.helper.ChannelDataHelepr (the TRS channel-manager library), which
// no registry serves: keeps which channels are subscribed and in what order (SharedPreferences), and a popup to
// subscribe, unsubscribe, reorder and choose channels.
package com.trs.channellib.channel.channel.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.trs.channellib.channel.channel.ChannelEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChannelDataHelepr<T extends ChannelEntity.ChannelEntityCreater> {
    private static final String PREFS = "channellib", KEY = "channels";

    private final Context context;
    private final ChannelDataRefreshListenter listener;
    private final View showView;
    /** Every channel of the last getShowChannels call, in the saved order. */
    private final List<Item> items = new ArrayList<>();
    private PopupWindow popup;
    private Item chosen;

    private class Item {
        final T channel;
        final ChannelEntity entity;
        boolean subscribed;

        Item(T channel, boolean subscribed) {
            this.channel = channel;
            this.entity = channel.createChannelEntity();
            this.subscribed = subscribed || entity.isFixed();
        }
    }

    public ChannelDataHelepr(Context context, ChannelDataRefreshListenter listener, View showView) {
        this.context = context;
        this.listener = listener;
        this.showView = showView;
    }

    /**
     * Returns the subscribed channels of all in the saved order. Channels never seen before are added, subscribed,
     * at the end; channels no longer in all are forgotten.
     */
    public List<T> getShowChannels(List<T> all) {
        List<Item> fresh = new ArrayList<>();
        for (T channel : all) {
            fresh.add(new Item(channel, true));
        }
        items.clear();
        try {
            JSONArray saved = new JSONArray(prefs().getString(KEY, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject entry = saved.getJSONObject(i);
                for (Item item : fresh) {
                    if (item.entity.getId().equals(entry.getString("id"))) {
                        item.subscribed = entry.getBoolean("sub") || item.entity.isFixed();
                        items.add(item);
                        fresh.remove(item);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        items.addAll(fresh);
        save();
        return shown();
    }

    /** A tap on switchView opens the channel manager below showView. */
    public void setSwitchView(View switchView) {
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManager(v);
            }
        });
    }

    private List<T> shown() {
        List<T> shown = new ArrayList<>();
        for (Item item : items) {
            if (item.subscribed) {
                shown.add(item.channel);
            }
        }
        return shown;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Item item : items) {
                array.put(new JSONObject().put("id", item.entity.getId()).put("sub", item.subscribed));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs().edit().putString(KEY, array.toString()).apply();
    }

    /**
     * This stub's manager is a plain list with 上移 and 下移 buttons to reorder channels, unlike the
     * library's drag-and-drop grid.
     */
    private void openManager(View switchView) {
        chosen = null;
        final List<T> before = shown();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(list);
        fillRows(list);
        popup = new PopupWindow(scroll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup = null;
                save();
                boolean changed = !before.equals(shown());
                if (chosen != null) {
                    listener.onChannelSeleted(changed, shown().indexOf(chosen.channel));
                }
                if (changed) {
                    listener.updateData();
                }
            }
        });
        popup.showAsDropDown(showView != null ? showView : switchView);
    }

    /** One row per channel: its name (tap to choose), 订阅, 上移, 下移; and 完成 at the bottom. */
    private void fillRows(final LinearLayout list) {
        list.removeAllViews();
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final Item item = items.get(i);
            final int index = i;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, 0, pad, 0);
            TextView name = new TextView(context);
            name.setText(item.entity.getName());
            name.setTextColor(item.subscribed ? Color.BLACK : Color.GRAY);
            name.setPadding(0, pad, 0, pad);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.subscribed) {
                        item.subscribed = true;
                    }
                    chosen = item;
                    popup.dismiss();
                }
            });
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            CheckBox subscribe = new CheckBox(context);
            subscribe.setText("订阅");
            subscribe.setChecked(item.subscribed);
            subscribe.setEnabled(!item.entity.isFixed());
            subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.subscribed = !item.subscribed;
                    fillRows(list);
                }
            });
            row.addView(subscribe);
            row.addView(moveButton(list, "上移", index, index - 1));
            row.addView(moveButton(list, "下移", index, index + 1));
            list.addView(row);
        }
        Button done = new Button(context);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        list.addView(done);
    }

    private Button moveButton(final LinearLayout list, String text, final int from, final int to) {
        Button button = new Button(context);
        button.setText(text);
        button.setEnabled(to >= 0 && to < items.size());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.add(to, items.remove(from));
                fillRows(list);
            }
        });
        return button;
    }

    public interface ChannelDataRefreshListenter {
        void updateData();

        void onChannelSeleted(boolean update, int posisiton);
    }
}
