/*
 * Runs as a foreground service that polls a server for news items and listens for incoming chat
 * messages, turning both into local broadcasts and system notifications. Each onStartCommand
 * rebuilds the database helper, re-registers the chat listener and restarts a timer whose timeOut
 * polls again while isLogin holds and then restarts the timer. A poll flows toNews, then
 * toReadData, which marks the fetched IDs read on the server, then updateDb, which merges them per
 * module into BooksDB on a background thread, broadcasts ACTION_UPDATEUI and calls showNotify.
 * Chat messages flow from the listener to showIMNotify. booksDB and countUtil are shared by these
 * paths and are only set in onStartCommand, so polling depends on that call having run.
 */
package com.quarino.jarod.tlin.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DateUtils;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.Bean;
import com.quarino.jarod.tlin.bean.NewsBean;
import com.quarino.jarod.tlin.bean.NewsDetailedBean;
import com.quarino.jarod.tlin.db.BooksDB;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.ui.activity.ChatActivity;
import com.quarino.jarod.tlin.ui.activity.MainTLingActivity;
import com.quarino.jarod.tlin.ui.activity.NewsActivity;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.DateTimeUtils;
import com.quarino.jarod.tlin.utils.TimeCountUtil;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description:  消息推送服务类<br>
 */
public class NewsService extends Service {

    /**
     * Replaced on every onStartCommand; read by updateDb on a background thread and by showNotify
     * to check per-application muting.
     */
    private BooksDB booksDB;
    /**
     * Drives periodic polling; onStartCommand cancels the previous instance before replacing it,
     * and onDestroy cancels it.
     */
    private TimeCountUtil countUtil;
    public final static String TAG="NewsService";

    /**
     * Kept so the same object can be removed before a new listener is registered and in onDestroy,
     * which keeps repeated starts from stacking listeners and notifying twice per message.
     */
    private EMMessageListener msgListener;
    /**
     * Used by the pre-O foreground notification and by showNotification, so each news notification
     * replaces the previous news notification instead of piling up.
     */
    private static final int PUSH_NOTIFICATION_ID = (1);
    /**
     * Channel ID that showNotification creates with high importance on O and above before posting
     * news notifications.
     */
    public static final String PRIMARY_CHANNEL = "default";
    private static Notification notification;

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From O onward a notification needs a channel, so a dedicated one is created first; older
        // versions go foreground with an empty Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(PUSH_NOTIFICATION_ID, new Notification());
        }
    }

    /**
     * Creates a silent IMPORTANCE_NONE channel and posts an ongoing minimum-priority notification
     * under ID 2, which differs from PUSH_NOTIFICATION_ID, so news notifications do not replace
     * it.
     */
    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "com.example.simpleapp";
        String channelName = "My Background Service";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            assert manager != null;
            manager.createNotificationChannel(chan);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("App is running in background")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(2, notification);
    }

    /*查询消息*/
    private void toNews() {
        // Polling only happens when a non-empty token is stored; the same token is read again to
        // authenticate the request.
        if(!XPreferencesUtils.get(this,"token","").toString().equals("")){
            NetService service = NetUtil.getService(this);
            Call<NewsBean> call = service.doNews(XPreferencesUtils.get(NewsService.this,"token","").toString());
            call.enqueue(new Callback<NewsBean>() {
                @Override
                public void onResponse(Call<NewsBean> call, Response<NewsBean> response) {
                    NewsBean newsBean=response.body();
                    if(newsBean!=null){
                        if (newsBean.getStatus() ==0) {
                            // A missing or empty data list ends the poll without marking anything
                            // read or touching the database.
                            if (newsBean.getData()!=null&&newsBean.getData().size() > 0) {
                                toReadData(newsBean);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<NewsBean> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Builds a comma-separated ID list with no trailing comma and sends it to doReadNews; the
     * database is updated only after the server answers with status 0. For IDs 4, 7 and 9 the loop
     * appends "4," at i=0, "7," at i=1, and at i=2 skips the comma because i+1 equals the size 3,
     * giving "4,7,9".
     */
    private void toReadData(final NewsBean newsBean) {
        if(!newsBean.getData().equals("")){
            StringBuffer stringBuffer=new StringBuffer();
            for(int i=0;newsBean.getData().size()>i;i++){
                stringBuffer.append(newsBean.getData().get(i).getId());
                if((i+1)!=newsBean.getData().size()){
                    stringBuffer.append(",");
                }
            }
            NetService service = NetUtil.getService(this);
            Call<Bean> call = service.doReadNews(XPreferencesUtils.get(this,"token","").toString(),stringBuffer.toString());
            call.enqueue(new Callback<Bean>() {
                @Override
                public void onResponse(Call<Bean> call, Response<Bean> response) {
                    Bean bean = response.body();
                    // A null body, as when the response is not successful, is only logged, so the
                    // items stay unstored and are not notified.
                    if(bean==null){
                        Log.i("NetService", "域名出错");
                    }else {
                        if (bean.getStatus() ==0) {
                            updateDb(newsBean);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Bean> call, Throwable t) {
                    Log.i("NetService", t.getMessage());
                }
            });

        }

    }

    /**
     * Runs the merge in an AsyncTask so database work stays off the main thread. For each item, a
     * stored entry with the same module is marked unread and its count raised by one; otherwise a
     * new entry with count 1 is inserted. Every item is also stored via insertData. Example:
     * stored A with count 2 and incoming A, B, B gives A count 3, B inserted with 1, then B
     * updated to 2.
     */
    private void updateDb(final NewsBean newsBean){
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Stored entries are loaded once per batch; the in-memory list is then kept in
                // step with the writes below.
                ArrayList<NewsDetailedBean> newsDetailedBeanList = booksDB.rawQueryNew();
                ArrayList<NewsDetailedBean.BeanData> data = newsBean.getData();
                for (NewsDetailedBean.BeanData beanData : data) {
                    boolean has=false;
                    for (NewsDetailedBean newsDetailedBean : newsDetailedBeanList) {
                        if (beanData.getModule().equals(newsDetailedBean.getModule())) {
                            newsDetailedBean.setRead(false);
                            newsDetailedBean.num = (newsDetailedBean.num+1);
                            System.out.println("newsDetailedBean.num" + newsDetailedBean.num);
                            has=true;
                            booksDB.update(beanData.getModule(), newsDetailedBean.num);
                            break;
                        }
                    }
                    if(!has){
                        ArrayList<NewsDetailedBean.BeanData> d=new ArrayList<>();
                        d.add(beanData);
                        NewsDetailedBean newItem = new NewsDetailedBean();
                        newItem.setRead(false);
                        newItem.num = 1;
                        newItem.setDatas(d);
                        newItem.setApplication(beanData.getLinkParams().getApplication());
                        newItem.setModule(beanData.getModule());
                        // Adding the new entry to the in-memory list lets later items of the same
                        // module in this batch find it and be counted, rather than inserting a
                        // second entry.
                        newsDetailedBeanList.add(newItem);
                        booksDB.insertNews(newItem);
                    }
                    booksDB.insertData(beanData);
                }
                // The whole fetched list travels under key "item" inside a bundle stored as extra
                // "bundle"; receivers must unpack both levels.
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", newsBean.getData());
                Intent intent = new Intent(Constant.ACTION_UPDATEUI);
                intent.putExtra("bundle", bundle);
                LocalBroadcastManager.getInstance(NewsService.this).sendBroadcast(intent);
                //弹出通知栏
                showNotify(newsBean);
                System.out.println("发送广播");
                return null;
            }
        }.execute();

    }

    /**
     * Each start creates a new BooksDB, registers a fresh listener object in place of the previous
     * one and starts a new timer in place of the previous one, then polls once immediately.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // isLogin guarantees BASE_URL is non-empty, so dropping its last character cannot call
        // substring with a negative end; for "a/b/" BASE_URL2 becomes "a/b".
        if (isLogin()) {
            Constant.BASE_URL = XPreferencesUtils.get(this, "BASE_URL", "").toString();
            Constant.BASE_URL2 = Constant.BASE_URL.substring(0, Constant.BASE_URL.length() - 1);
        }
        booksDB = new BooksDB(this);
        if (msgListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        }
        initMsgListener();
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        toNews();
        // 定时器
        TimeCountUtil.TimeUtil timeUtil = new TimeCountUtil.TimeUtil() {
            @Override
            public void timeOut() {
                if(isLogin()){//判断是否为登录状态
                    toNews();//查询消息
                }
                countUtil.start();
            }
        };
        if (countUtil != null) {
            countUtil.cancel();
        }
        countUtil = new TimeCountUtil(timeUtil);
        countUtil.start();
        // START_STICKY是service被kill后，会尝试重新创建它
        return START_STICKY;
    }

    /**
     * After cleanup the service starts itself again, as a foreground service from O onward, so
     * destroying it leads to a fresh onStartCommand.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        //移除消息监听器
        if(msgListener!=null){
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        }
        if (countUtil != null) {
            countUtil.cancel();
        }
        Intent intent = new Intent(this, NewsService.class);
        // android O 对启动后台Service 所做的限制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        Log.d(TAG, "onDestroy() executed");
    }

    /**
     * True only when BASE_URL and DOMAIN_NAME are both stored non-empty and LOGIN_AUTO is true; a
     * missing LOGIN_AUTO defaults to false.
     */
    private boolean isLogin() {
        if (XPreferencesUtils.get(this,"BASE_URL", "").equals("")) {
            return false;
        }

        if (XPreferencesUtils.get(this,"DOMAIN_NAME", "").equals("")) {
            return false;
        }
        Boolean b = (Boolean) XPreferencesUtils.get(this,"LOGIN_AUTO", false);
        if (!b) {
            return false;
        } else {
            return true;
        }
    }

    /* 通知栏消息*/
    private void showNotify(NewsBean newsBean) {
        // MSG_SWITCH defaults to true, so notifications show until the user turns them off. The
        // mute check uses the first item's application while showNotification displays the last
        // item; for a batch of three, item 0 decides and item 2 is shown.
        Boolean isSwitch = (Boolean) XPreferencesUtils.get(this,"MSG_SWITCH", true);
        if (isSwitch) {// 判断是否开启消息通知
            // 判断该应用的消息是否被屏蔽
            if (!booksDB.getMsgSwitch(newsBean.getData().get(0).getLinkParams().getApplication())) {
                    showNotification(this,newsBean);
            }
        }

    }

    /**
     * Only onMessageReceived acts: it logs the first sender, sends one ACTION_HUANXIN_NESW
     * broadcast per batch and then one notification attempt per message. The other callbacks
     * ignore their events.
     */
    private void initMsgListener(){

        msgListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                System.out.println("收到消息：" + messages.get(0).getFrom());
                try {
                    // A missing userName attribute throws HyphenateException, which is only
                    // printed so the broadcast and notifications still go ahead.
                    System.out.println("昵称："+messages.get(0).getStringAttribute("userName"));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

                // 发送广播进行更新
                LocalBroadcastManager.getInstance(NewsService.this).sendBroadcast(new Intent(Constant.ACTION_HUANXIN_NESW));
                for (EMMessage message : messages) {
                    // 显示通知
                    showIMNotify(message);
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {

            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {

            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {

            }
        };
    }

    /**
     * The conversation is fetched with the create flag set so its extension field can be read even
     * for a first message from this sender; no notification appears while the main or chat screen
     * is on top.
     */
    private void showIMNotify(EMMessage message) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getFrom(), EaseCommonUtils.getConversationType(1), true);

        //判断当前是否为主界面或聊天界面
        if (!isIMNewsActivityTop()) {
            Boolean isSwitch = (Boolean) XPreferencesUtils.get(this, "MSG_SWITCH", true);
            //判断免打扰
            String extField = conversation.getExtField();
            // 判断是否开启消息通知
            if (isSwitch && !extField.equals("true")) {
                showIMNotification(this,message);
            }
        }
    }


    /**
     * Builds a notification that opens ChatActivity with the sender's id, userName and avatar; a
     * missing attribute leaves that extra unset. It is posted under ID 0, so each chat
     * notification replaces the previous one, and FLAG_CANCEL_CURRENT with request code 1 makes
     * the click intent carry the latest sender's extras.
     */
    public static void showIMNotification(Context context, EMMessage message){
        // 点击通知跳转到聊天界面
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("id", message.getFrom());
        try {
            intent.putExtra("name",message.getStringAttribute("userName"));
            intent.putExtra("head",message.getStringAttribute("avatar"));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_news);

        try {
            contentView.setTextViewText(R.id.title1, message.getStringAttribute("userName"));
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // Each string in the default emoji set is replaced with a fixed text placeholder, since
        // the custom RemoteViews line shows plain text only.
        String []emojis = EaseDefaultEmojiconDatas.getEmojis();
        String content = EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context)).toString();
        for (String emoji:emojis){
            content = content.replace(emoji,"[表情]");
        }
        contentView.setTextViewText(R.id.tv_hint,content);
        // The library formats the message's millisecond send time into a relative timestamp
        // string.
        contentView.setTextViewText(R.id.tv_time,DateUtils.getTimestampString(new Date(message.getMsgTime())));

        Notification notification = new NotificationCompat.Builder(context)
                // 设置打开该通知，该通知自动消失
                .setContent(contentView)
                .setSmallIcon(R.drawable.ic_launcher_app)
                .setTicker("通知来了")
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(PendingIntent.getActivity(context, 1, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT)).build();

        // 获取状态通知栏管理
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 通过通知管理器发送通知(ID:0就是在启动广播的应用中,每条通知消息的的加载状态以及点击状态的唯一标志)
        mNotificationManager.notify(0, notification);
    }


    /**
     * Displays only the last item of the batch: its module as title, its content text and its
     * createTime. A createTime that fails to parse leaves the time view as the layout defines it.
     * When NOTE_VOICE is true, the sound and vibration defaults are left out; otherwise both are
     * requested.
     */
    public static void showNotification(Context context,NewsBean newsBean) {
        NewsDetailedBean.BeanData beanData = newsBean.getData().get(newsBean.getData().size()-1);
        String title = beanData.getModule();
        String content = beanData.getContent().getContent();
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("data",beanData );
        intent.putExtra("login", false);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_news);
        contentView.setTextViewText(R.id.title1, title);
        contentView.setTextViewText(R.id.tv_hint, content);
        try {
            contentView.setTextViewText(R.id.tv_time,DateUtils.getTimestampString (DateTimeUtils.stringToDateTime(beanData.getCreateTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Boolean noteVoice = (Boolean) XPreferencesUtils.get(context, "NOTE_VOICE", false);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        // From O onward notifications must name a channel, so PRIMARY_CHANNEL is created before
        // the builder is bound to it; older versions use the channel-less builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan1 = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_HIGH);
            chan1.setLightColor(Color.GREEN);
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(chan1);
            mBuilder = new NotificationCompat.Builder(context, PRIMARY_CHANNEL);
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }
        if (!noteVoice) {
            mBuilder.setContent(contentView)
                    .setSmallIcon(R.drawable.ic_launcher_app)
                    .setTicker("通知来了")
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setContentIntent(PendingIntent.getActivity(context, 1, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT));
        } else {
            mBuilder.setContent(contentView)
                    .setSmallIcon(R.drawable.ic_launcher_app)
                    .setTicker("通知来了")
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setContentIntent(PendingIntent.getActivity(context, 1, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT));
        }
        Notification notify = mBuilder.build();
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // Posting under PUSH_NOTIFICATION_ID replaces any earlier news notification instead of
        // adding another.
        mNotificationManager.notify(PUSH_NOTIFICATION_ID,notify);
    }

    /*获取当前应用在后台还是在界面上*/
    public boolean isAppOnForeground() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String mPackageName = getPackageName();
        List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            if (mPackageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
                return true;
            }
        }

        return false;
    }




    // 判断当前是否为消息通知页面
    private boolean isSystemNewsActivityTop() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); // 获取当前activity 所在的栈
        String name = manager.getRunningTasks(1).get(0).topActivity.getClassName(); // 获取正在展示的activity
        if (name.equals(NewsActivity.class.getName()) || name.equals(MainTLingActivity.class.getName())) {
            return true;
        } else {
            return false;
        }
    }

    // 判断当前是否为主界面或聊天页面
    private boolean isIMNewsActivityTop() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE); // 获取当前activity 所在的栈
        String name = manager.getRunningTasks(1).get(0).topActivity.getClassName(); // 获取正在展示的activity
        if (name.equals(MainTLingActivity.class.getName()) || name.equals(ChatActivity.class.getName())) {
            return true;
        } else {
            return false;
        }
    }

}
