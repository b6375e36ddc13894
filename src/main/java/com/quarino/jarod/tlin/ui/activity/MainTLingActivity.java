/*
 * Hosts the main five-tab screen: a ViewPager of five fragments whose pages match five bottom tab
 * layouts. The two are kept in step both ways, since tapping a tab moves the pager and swiping
 * calls select to update the tabs. On creation it starts NewsService, as a foreground service on
 * Android O and later. It also registers an Easemob connection listener that, when the account
 * logs in on another device, clears auto-login, closes the tracked activities and opens
 * LoginActivity. The back key sends the user to the home screen instead of finishing, and
 * onDestroy unregisters the listener.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.service.NewsService;
import com.quarino.jarod.tlin.ui.adapter.FragmentAdapter;
import com.quarino.jarod.tlin.ui.fragment.MyFragment;
import com.quarino.jarod.tlin.ui.fragment.NativeMailFragment;
import com.quarino.jarod.tlin.ui.fragment.NewsFragment;
import com.quarino.jarod.tlin.ui.fragment.WordWebFragment;
import com.quarino.jarod.tlin.ui.fragment.WordsFragment;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainTLingActivity extends FragmentActivity implements View.OnClickListener{

    private View layout0, layout1, layout2, layout3, layout4;
    private ViewPager viewPager;
    private TextView unreadTv;

    private NewsFragment newsFragment;
    private MyFragment myFragment;
    private WordsFragment wordsFragment;
    private NativeMailFragment mailFragment;
    private WordWebFragment wordWebFragment;

    /**
     * Page order is fixed by the adds in onCreate: 0 wordWebFragment, 1 newsFragment, 2
     * mailFragment, 3 wordsFragment, 4 myFragment, matching layout0 to layout4 and the tab ids in
     * onClick and select.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tlinmain);
        // Registers with ActivityUtils, whose finishAll is called when the account is logged in
        // elsewhere.
        ActivityUtils.addAct(this);

        newsFragment = new NewsFragment();
        myFragment = new MyFragment();
        wordsFragment = new WordsFragment();
        mailFragment = new NativeMailFragment();
        wordWebFragment = new WordWebFragment();

        Intent intent = new Intent(this, NewsService.class);
        // From Android O on, this service is started with startForegroundService; older versions
        // use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        viewPager = findViewById(R.id.MyViewPager);
        layout0 = findViewById(R.id.firstLayout);
        layout1 = findViewById(R.id.newsLayout);
        layout2 = findViewById(R.id.mailLayout);
        layout3 = findViewById(R.id.worksLayout);
        layout4 = findViewById(R.id.myLayout);

        unreadTv = findViewById(R.id.tv_news_num);

        layout0.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);

        mFragments.add(wordWebFragment);
        mFragments.add(newsFragment);
        mFragments.add(mailFragment);
        mFragments.add(wordsFragment);
        mFragments.add(myFragment);

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragments));
        // Keeps up to three pages on each side of the current one alive, so with five pages most
        // swipes reuse existing fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                // Calls the page's onResume directly so a fragment can refresh each time it
                // becomes the selected page.
                mFragments.get(position).onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Setting page 0 on a fresh pager is not a page change, so the tab state is set explicitly
        // with select(0).
        viewPager.setCurrentItem(0);
        select(0);

        addConnectionListener();
    }

    /**
     * Shows the unread badge for any nonzero count and hides it for 0; the text is set in both
     * cases, e.g. 5 shows "5".
     */
    public void setUnreadTotalCount(int unreadTotalCount) {
        if (unreadTotalCount == 0) {
            unreadTv.setVisibility(View.GONE);
        } else {
            unreadTv.setVisibility(View.VISIBLE);
        }
        unreadTv.setText(unreadTotalCount + "");
    }

    public void back(View view) {

    }

    @Override
    public void onClick(View v) {
        // Each tab moves the pager and marks only its own layout as selected; onPageSelected then
        // runs select as well when the page actually changes.
        switch (v.getId()) {
            case R.id.firstLayout:
                viewPager.setCurrentItem(0);
                layout0.setSelected(true);
                layout1.setSelected(false);
                layout2.setSelected(false);
                layout3.setSelected(false);
                layout4.setSelected(false);
                break;
            case R.id.newsLayout:
                viewPager.setCurrentItem(1);
                layout0.setSelected(false);
                layout1.setSelected(true);
                layout2.setSelected(false);
                layout3.setSelected(false);
                layout4.setSelected(false);
                break;
            case R.id.mailLayout:
                viewPager.setCurrentItem(2);
                // Posts the string "change" on the default EventBus when the pager reports page 2,
                // so subscribers can react to the mail tab.
                if (viewPager.getCurrentItem() == 2) {
                    EventBus.getDefault().post("change");
                }
                layout0.setSelected(false);
                layout1.setSelected(false);
                layout2.setSelected(true);
                layout3.setSelected(false);
                layout4.setSelected(false);
                break;
            case R.id.worksLayout:
                viewPager.setCurrentItem(3);
                layout0.setSelected(false);
                layout1.setSelected(false);
                layout2.setSelected(false);
                layout3.setSelected(true);
                layout4.setSelected(false);
                break;
            case R.id.myLayout:
                viewPager.setCurrentItem(4);
                layout0.setSelected(false);
                layout1.setSelected(false);
                layout2.setSelected(false);
                layout3.setSelected(false);
                layout4.setSelected(true);
                break;
        }
    }

    /**
     * 根据位置设置底部标签的选中状态
     */
    private void select(int position) {
        // Marks exactly one tab layout selected for positions 0 to 4; any other position leaves
        // the tabs unchanged.
        switch (position) {
            case 0:
                layout0.setSelected(true);
                layout1.setSelected(false);
                layout2.setSelected(false);
                layout3.setSelected(false);
                layout4.setSelected(false);
                break;
            case 1:
                layout0.setSelected(false);
                layout1.setSelected(true);
                layout2.setSelected(false);
                layout3.setSelected(false);
                layout4.setSelected(false);
                break;
            case 2:
                layout0.setSelected(false);
                layout1.setSelected(false);
                layout2.setSelected(true);
                layout3.setSelected(false);
                layout4.setSelected(false);
                break;
            case 3:
                layout0.setSelected(false);
                layout1.setSelected(false);
                layout2.setSelected(false);
                layout3.setSelected(true);
                layout4.setSelected(false);
                break;
            case 4:
                layout0.setSelected(false);
                layout1.setSelected(false);
                layout2.setSelected(false);
                layout3.setSelected(false);
                layout4.setSelected(true);
                break;
        }
    }

    /**
     * 添加Easemob连接监听器
     */
    private MyConnectionListener myConnectionListener = null;

    /**
     * The null check keeps the listener from being added twice to the EMClient singleton;
     * onDestroy removes it and resets the field.
     */
    private void addConnectionListener() {
        if (myConnectionListener == null) {
            myConnectionListener = new MyConnectionListener();
            EMClient.getInstance().addConnectionListener(myConnectionListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches the home screen with CATEGORY_HOME instead of finishing, so this activity
        // and its pages stay alive in the background.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //跳到系统桌面
            Intent backHome = new Intent(Intent.ACTION_MAIN);
            backHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            backHome.addCategory(Intent.CATEGORY_HOME);
            startActivity(backHome);
            return true;//表示按键消耗了,onBackPressed()不再执行
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            // The handling is posted to the UI thread before it finishes activities and starts
            // LoginActivity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the logged-in-elsewhere error acts; other disconnect codes are ignored.
                    if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        // 帐号在其他设备登录，回到登录页面
                        XPreferencesUtils.put(MainTLingActivity.this,"LOGIN_AUTO",false);
                        // LOGIN_AUTO was cleared first, so LogoActivity will route to
                        // LoginActivity on the next launch. finishAll closes the activities
                        // tracked by ActivityUtils before the login screen opens with EXIST set to
                        // true.
                        ActivityUtils.finishAll();
                        startActivity(new Intent(MainTLingActivity.this, LoginActivity.class).putExtra("EXIST", true));
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the EMClient singleton from holding and calling into a
        // destroyed activity.
        if (myConnectionListener != null) {
            EMClient.getInstance().removeConnectionListener(myConnectionListener);
            myConnectionListener = null;
        }
        super.onDestroy();
    }


}
