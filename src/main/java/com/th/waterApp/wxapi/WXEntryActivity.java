/*
 * Serves two roles. When started with a flag extra, it builds a webpage share request on a
 * background thread and sends it to WeChat. Otherwise it hands the incoming intent to the WeChat
 * API so the result arrives in onResp, and onNewIntent routes later callbacks the same way. Both
 * paths end by finishing the activity; the result path first shows a toast for success, cancel or
 * failure.
 */
package com.th.waterApp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 微信分享: 把网页(extras url, title, content, 缩略图 bitmapUrl)分享给好友(flag "2")或朋友圈(flag "1"),
 * 并接收微信返回的结果
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // the app id WebViewLoadActivity checks with
    private static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * The thumbnail side in pixels; the downloaded image is scaled to 150 by 150 whatever its
     * aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // Registration runs on every creation, before either sharing or handling a callback.
        api.registerApp(APP_ID);
        if (getIntent().hasExtra("flag")) {
            share(getIntent());
        } else {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void share(final Intent intent) {
        // The thumbnail is downloaded over the network, so the work runs off the main thread.
        new Thread() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = intent.getStringExtra("url");
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = intent.getStringExtra("title");
                msg.description = intent.getStringExtra("content");
                try {
                    InputStream in = new URL(intent.getStringExtra("bitmapUrl")).openStream();
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    in.close();
                    msg.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time makes each transaction string unique.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Flag 1 shares to the timeline; any other value, including 2, shares to a single
                // chat.
                req.scene = "1".equals(intent.getStringExtra("flag")) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                finish();
            }
        }.start();
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String result;
        // Only success and user cancel have their own text; every other code shows the failure
        // message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "分享取消";
                break;
            default:
                result = "分享失败";
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        finish();
    }
}
