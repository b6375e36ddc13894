package main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.th.waterApp.R;

/**
 * 启动页: 停留片刻后进入底部导航的主界面
 */
public class GuideActivity extends AppCompatActivity {
    /**
     * true until the work tab has run the automatic update check once in this process.
     */
    public static boolean isFirst = true;
    /**
     * false only while an update package is downloading.
     */
    public static boolean isDownLoad = true;

    private static final int DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(GuideActivity.this, BottomTabActivity.class));
                finish();
            }
        }, DELAY);
    }
}
