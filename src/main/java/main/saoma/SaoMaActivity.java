/*
 * Confirms a desktop login by QR code. The screen is either in a success state, holding a session
 * id ready to confirm, or a failure state inviting a rescan. The saoma and ssid intent extras set
 * the starting state. In the failure state the confirm button launches the zxing CaptureActivity.
 * In the success state it posts the stored access token and session id to the qrcode login
 * endpoint. A scan is parsed as SaoMaBean and accepted only when its mask equals a fixed constant;
 * its session id is then kept in ssId. The button's label doubles as the state flag onClick reads.
 */
package main.saoma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import asy.BaseObserver;
import asy.RetrofitUtil;
import asy.bean.SaoMaBean;

import com.google.gson.Gson;
import com.th.waterApp.R;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.HashMap;
import java.util.Map;

import main.top.util.GsonUtil;
import main.util.LoadDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SaoMaActivity extends AppCompatActivity implements View.OnClickListener {
    private Button mSaomaCancleBtn;
    private TextView mFailText;
    private TextView mSuccessText1;
    private TextView mSuccessText2;
    private Button mSaomaFirmBtn;
    private boolean saoma;
    /**
     * Request code that onActivityResult matches to recognise results from the scanner.
     */
    private static final int REQUEST_CODE_SCAN_2 = 9990;
    private SharedPreferences sp;
    /**
     * Session id sent on confirmation. It stays null until the intent or an accepted scan sets it.
     */
    private String ssId = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saoma);
        initView();
    }

    private void initView() {

        sp = getSharedPreferences("com.th.waterapp.sharedpreferences", Context.MODE_PRIVATE);

        mFailText = findViewById(R.id.fail_text);
        mSuccessText1 = findViewById(R.id.success_text_1);
        mSuccessText2 = findViewById(R.id.success_text_2);

        mSaomaFirmBtn = findViewById(R.id.saoma_firm_btn);
        mSaomaFirmBtn.setOnClickListener(this);

        mSaomaCancleBtn = findViewById(R.id.saoma_cancle_btn);
        mSaomaCancleBtn.setOnClickListener(this);

        // The extra is a string. parseBoolean is true only for "true", ignoring case, so a missing
        // extra (null) gives false and the failure state.
        saoma = Boolean.parseBoolean(getIntent().getStringExtra("saoma"));
        if (saoma) {
            ssId = getIntent().getStringExtra("ssid");
            mSaomaFirmBtn.setText("确定登录电脑端");
            mFailText.setVisibility(View.GONE);
            mSuccessText1.setVisibility(View.VISIBLE);
            mSuccessText2.setVisibility(View.VISIBLE);
        } else {
            mSaomaFirmBtn.setText("重新扫描");
            mFailText.setText("扫码失败，请重新扫码");
            mFailText.setVisibility(View.VISIBLE);
            mSuccessText1.setVisibility(View.GONE);
            mSuccessText2.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saoma_cancle_btn:
                SaoMaActivity.this.finish();
                break;
            case R.id.saoma_firm_btn:
                // The state is read back from the button label. Any label other than the
                // confirm-login text means the failure state, so a rescan is launched.
                final String content = mSaomaFirmBtn.getText().toString();
                if (!(content.equals("确定登录电脑端"))) {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    ZxingConfig config = new ZxingConfig();
                    config.setPlayBeep(true);
                    config.setShowAlbum(false);
                    config.setShake(true);
                    // Scanner options: beep and vibrate on a hit, no album picking, bar codes
                    // decoded too, and colorAccent for the frame, corners and scan line.
                    config.setDecodeBarCode(true);
                    config.setReactColor(R.color.colorAccent);
                    config.setFrameLineColor(R.color.colorAccent);
                    config.setScanLineColor(R.color.colorAccent);
                    config.setFullScreenScan(false);
                    // The config reaches CaptureActivity as an intent extra under the zxingConfig
                    // key.
                    intent.putExtra("zxingConfig", config);
                    startActivityForResult(intent, REQUEST_CODE_SCAN_2);
                } else {
                    saoMaData(ssId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed scan (any result other than RESULT_OK) leaves the screen
        // unchanged.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_SCAN_2) {
                // Reads the decoded text from the codedContent extra and parses it as JSON into
                // SaoMaBean.
                final String content = data.getStringExtra("codedContent");
                Log.i("扫描信息--->", content);
                SaoMaBean saoMaBean = (SaoMaBean) GsonUtil.jsonToBean(content, SaoMaBean.class);
                // A null bean leads to the same failure state as a mismatched mask.
                if (saoMaBean != null) {
                    final String mask = saoMaBean.getMask();
                    // The constant is on the left, so a null mask simply fails the comparison.
                    if ("dGVsbGhvdw==".equals(mask)) {
                        ssId = saoMaBean.getSessionId();
                        mSaomaFirmBtn.setText("确定登录电脑端");
                        mFailText.setVisibility(View.GONE);
                        mSuccessText1.setVisibility(View.VISIBLE);
                        mSuccessText2.setVisibility(View.VISIBLE);
                    } else {
                        mSaomaFirmBtn.setText("重新扫描");
                        mFailText.setText("扫码失败，请重新扫码");
                        mFailText.setVisibility(View.VISIBLE);
                        mSuccessText1.setVisibility(View.GONE);
                        mSuccessText2.setVisibility(View.GONE);
                    }
                } else {
                    mSaomaFirmBtn.setText("重新扫描");
                    mFailText.setText("扫码失败，请重新扫码");
                    mFailText.setVisibility(View.VISIBLE);
                    mSuccessText1.setVisibility(View.GONE);
                    mSuccessText2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posts JSON with two fields, token and sessionId, e.g. {"token":"t","sessionId":"s"}. A
     * missing access token is sent as an empty string.
     */
    private void saoMaData(String sessionId) {
        LoadDialog.show(SaoMaActivity.this);
        Map<String, Object> map = new HashMap<>();
        map.put("token", sp.getString("accessToken", ""));
        map.put("sessionId", sessionId);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        RetrofitUtil.sendData("qrcode/login.wf", requestBody).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String model, String msg) throws Exception {
                // On success the activity closes. finish() only schedules the close, so the log
                // call after it still runs.
                LoadDialog.dismiss();
                Toast.makeText(SaoMaActivity.this, "扫描登录成功", Toast.LENGTH_SHORT).show();
                SaoMaActivity.this.finish();
                Log.e("扫码信息onSuccess---->", msg + "====model===" + model);
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                Toast.makeText(SaoMaActivity.this, msg, Toast.LENGTH_SHORT).show();
                Log.e("扫码信息onCodeError---->", code + "..." + msg);
                // A server-side error returns the screen to the failure state with the server's
                // message, so the next tap rescans.
                mSaomaFirmBtn.setText("重新扫描");
                mFailText.setText(msg + "，请重新扫描");
                mFailText.setVisibility(View.VISIBLE);
                mSuccessText1.setVisibility(View.GONE);
                mSuccessText2.setVisibility(View.GONE);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                Log.e("扫码信息onFailure---->", String.valueOf(e.getMessage()));
                // A network failure also switches to rescan, but it keeps whatever failure text
                // was set last.
                mSaomaFirmBtn.setText("重新扫描");
                mFailText.setVisibility(View.VISIBLE);
                mSuccessText1.setVisibility(View.GONE);
                mSuccessText2.setVisibility(View.GONE);
            }
        });
    }
}
