/*
 * Shows the stored notices for one application and lets the user open, delete or follow them.
 * onCreate sends users without auto-login to LoginActivity. Otherwise it reads the "data" extra,
 * either a NewsDetailedBean or one BeanData, to get the application id and module name. initView
 * then registers a local broadcast receiver, builds the RecyclerView and loads the module's
 * notices from BooksDB; new notices arrive through the "action.updateUI" broadcast and are
 * appended when their application matches. Tapping a notice or the bottom bar opens
 * WordWebActivity with a portal URL carrying the saved token, and a long press deletes a notice
 * after confirmation.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.util.DateUtils;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.LoginBean;
import com.quarino.jarod.tlin.bean.NewsDetailedBean;
import com.quarino.jarod.tlin.db.BooksDB;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.DateTimeUtils;
import com.quarino.jarod.tlin.utils.DialogUtil;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 动态和工作流通知页面
 */
public class NewsActivity extends Activity implements View.OnClickListener {

    /**
     * Adapter backing list; initData, the receiver and deletion all change it and then notify
     * newsAdapter.
     */
    private ArrayList<NewsDetailedBean.BeanData> datas = new ArrayList<>();
    private CommonAdapter<NewsDetailedBean.BeanData> newsAdapter;
    private BooksDB booksDB;
    private UpdateUIBroadcastReceiver broadcastReceiver;
    /**
     * Application id from the intent extra; used to filter broadcasts, build portal URLs and
     * delete the table_news row.
     */
    private String applicationId;
    /**
     * Module name from the intent extra; used as the title and as the BooksDB key for querying and
     * updating notices.
     */
    private String name;
    private RecyclerView recyclerView;
    private Serializable data;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        // Without auto-login the screen is not built at all and the user goes to LoginActivity.
        if (!(boolean) XPreferencesUtils.get(this, "LOGIN_AUTO", false)) {
            ActivityUtils.to(this, LoginActivity.class);
            finish();
        } else {
            setContentView(R.layout.view_news);

            data = getIntent().getSerializableExtra("data");
            // A whole NewsDetailedBean takes its application from its first item, so its datas
            // list must not be empty. If the extra is neither type, applicationId and name stay
            // null.
            if(data instanceof NewsDetailedBean){
                applicationId = ((NewsDetailedBean) data).getDatas().get(0).getLinkParams().getApplication();
                name = ((NewsDetailedBean) data).getModule();
            }else if (data instanceof NewsDetailedBean.BeanData){
                applicationId = ((NewsDetailedBean.BeanData) data).getLinkParams().getApplication();
                name = ((NewsDetailedBean.BeanData) data).getModule();
            }
            initView();
        }
    }

    private void initView() {
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText(name);
        findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
        // Passes the same "data" extra on to WorkbenchSettingActivity.
        findViewById(R.id.iv_right).setOnClickListener(view -> startActivity(new Intent(this, WorkbenchSettingActivity.class).putExtra("data",data)));

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.updateUI");
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        findViewById(R.id.bottomLayout).setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        newsAdapter = new CommonAdapter<NewsDetailedBean.BeanData>(this, R.layout.item_news_details, datas) {
            @Override
            protected void convert(ViewHolder holder, NewsDetailedBean.BeanData beanData, int position) {
                // If the create time cannot be parsed, the stack trace is printed and the time
                // view is not set for this row.
                try {
                    ((TextView) holder.getView(R.id.tv_time)).setText(DateUtils.getTimestampString(DateTimeUtils.stringToDateTime(beanData.getCreateTime())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The notice line is "[event]     content", e.g. event "Approve" and content
                // "Leave" give "[Approve]     Leave".
                NewsDetailedBean.Content content = beanData.getContent();
                ((TextView) holder.getView(R.id.tvNotice)).setText("[" + content.getEvent() + "]     " + content.getContent());
                ((TextView) holder.getView(R.id.tv_who)).setText("于" + beanData.getCreateTime() + "提交该流程");
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(newsAdapter);

        newsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                openWorkDetail(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                showInputDialog(position);
                return true;
            }
        });

    }

    private void initData() {
        booksDB = new BooksDB(this);
        datas.clear();
        // Reloads from scratch: the list is cleared, refilled with the rows BooksDB returns for
        // this module, then scrolled to the last item.
        datas.addAll(booksDB.rawQueryData(name));
        newsAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(datas.size() - 1);
    }

    /**
     * 重新登录
     */
    private void toLogin() {
        // Shows a non-cancelable progress dialog while logging in again with the credentials
        // stored in preferences; both callbacks dismiss it before branching.
        dialog = ProgressDialog.show(this, "提示", "正在登录，请稍等...", false);
        final String domainName = XPreferencesUtils.get(this, "domainName", "").toString();
        final String userName = XPreferencesUtils.get(this, "userName", "").toString();
        final String userPassword = XPreferencesUtils.get(this, "userPassword", "").toString();
        Call<LoginBean> call = NetUtil.getService(this).doLogin(domainName, userName, userPassword, "");
        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                LoginBean loginBean = response.body();
                dialog.dismiss();
                if (loginBean == null) {
                    Toast.makeText(NewsActivity.this, "服务器地址出错", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(NewsActivity.this, LoginActivity.class));
                    finish();
                } else {
                    if (loginBean.getStatus() == 0) {
                        // On status 0 the screen is rebuilt with initView; a null body, nonzero
                        // status or failure sends the user to LoginActivity and finishes.
                        initView();
                    } else {
                        Toast.makeText(NewsActivity.this, loginBean.getMessage(), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(NewsActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                dialog.dismiss();
                startActivity(new Intent(NewsActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottomLayout:
                // BASE_URL2 lacks BASE_URL's last character, so this path supplies its own leading
                // slash; the saved token is appended as access_token.
                String workGroupUrl = Constant.BASE_URL2 + "/portal/phone/main.jsp?application=" + applicationId
                        + "&mode=app&access_token=" + XPreferencesUtils.get(this, "token", "");
                Intent intent = new Intent(this, WordWebActivity.class);
                intent.putExtra("data",data);
                intent.putExtra("url", workGroupUrl);
                startActivity(intent);
                break;
        }
    }

    /**
     * 删除消息
     */
    private void showInputDialog(final int position) {
        DialogUtil.showAlertDialogTwoOptions(this, "是否确定删除消息", (dialogInterface, which) -> {
            dialogInterface.dismiss();
            // The database row is deleted first, while datas.get(position) still refers to the
            // long-pressed notice.
            booksDB.deleteNewById(datas.get(position).getId());
            datas.remove(position);
            newsAdapter.notifyItemRemoved(position);
            // Rows after the removed one shift up, so they are rebound to keep later clicks on the
            // right index; e.g. removing position 2 of 5 leaves 4 rows and rebinds positions 2 and
            // 3.
            newsAdapter.notifyItemRangeChanged(position, datas.size() - position);
            // Once the last notice is gone, the application's row in table_news is deleted too.
            if (datas.size() == 0) {
                booksDB.deleteById("table_news", applicationId);
            }
        });
    }

    /**
     * 进入工作详情页面
     */
    private void openWorkDetail(int position) {
        NewsDetailedBean.LinkParams linkParams = datas.get(position).getLinkParams();
        // jumpToUrl is percent-encoded so it travels as a single parameter. Decoded, it reads
        // /portal/dynaform/document/view.action?_formid=…&_docid=…&application=…&openType=from_app_message&_backURL=/portal/share/index.jsp.
        String url = Constant.BASE_URL + "portal/phone/main.jsp?application=" + linkParams.getApplication()
                + "&mode=app&access_token=" + XPreferencesUtils.get(this, "token", "")
                + "&jumpToUrl=%2Fportal%2Fdynaform%2Fdocument%2Fview.action%3F_formid%3D" + linkParams.get_formid()
                + "%26_docid%3D" + linkParams.get_docid() + "%26application%3D" + linkParams.getApplication()
                + "%26openType%3Dfrom_app_message%26_backURL%3D%2Fportal%2Fshare%2Findex.jsp";
        Intent intent = new Intent(this, WordWebActivity.class);
        intent.putExtra("data",datas.get(position));
        intent.putExtra("url",url);
        intent.putExtra("status","message");
        startActivity(intent);
    }

    private void goWorkWeb(String url) {
        startActivity(new Intent(this, WordWebActivity.class).putExtra("data", data).putExtra("url", url));
    }

    @Override
    protected void onDestroy() {
        // Calls booksDB.update with the module name and 0, 1, the same call the receiver makes
        // after each added notice; booksDB is null when the screen was never built.
        super.onDestroy();
        if(booksDB != null){
            booksDB.update(name,0,1);
        }
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    public void back(View view) {
        finish();
    }

    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects a "bundle" extra whose "item" entry is an ArrayList of
            // NewsDetailedBean.BeanData.
            Bundle bundle = intent.getBundleExtra("bundle");
            ArrayList workGroupArrayList = (ArrayList) bundle.getSerializable("item");
            for (int i = 0; workGroupArrayList.size() > i; i++){
                // Only notices of this page's application are appended; others are skipped.
                if (applicationId.equals(((NewsDetailedBean.BeanData) workGroupArrayList.get(i)).getLinkParams().getApplication())) {
                    datas.add((NewsDetailedBean.BeanData) workGroupArrayList.get(i));
                    newsAdapter.notifyItemInserted(datas.size() - 1);
                    newsAdapter.notifyItemRangeChanged(1, datas.size() - 1);
                    booksDB.update(name, 0, 1);
                }
            }
        }

    }

}
