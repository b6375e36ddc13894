/*
 * Shows a read-only profile, filled once in onCreate from the preferences file that LoginActivity
 * writes after sign-in: name, email, phone and sex. The back icon only finishes the screen. Values
 * are not re-read, so changes saved while the screen is open do not appear.
 */
package main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.th.waterApp.R;

public class PersonActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIcBack;
    private boolean isF = true;

    private TextView mMyName;
    private TextView mMySex;
    private TextView mMyMobile;
    private TextView mMyMail;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        initView();
    }

    private void initView() {
        sp = getSharedPreferences("com.th.waterapp.sharedpreferences", MODE_PRIVATE);
        mIcBack = findViewById(R.id.ic_back);
        mIcBack.setOnClickListener(this);

        mMyName = findViewById(R.id.my_name);
        mMySex = findViewById(R.id.my_sex);
        mMyMobile = findViewById(R.id.my_mobile);
        mMyMail = findViewById(R.id.my_mail);


        mMyName.setText(sp.getString("userName", ""));
        mMyMail.setText(sp.getString("mail", ""));
        // Sex is stored as a string code. Only "0" shows 男 (male), and any other value, including
        // the empty default when the key is missing, shows 女 (female).
        if (sp.getString("sex", "").equals("0")) {
            mMySex.setText("男");
        } else {
            mMySex.setText("女");
        }
        mMyMobile.setText(sp.getString("tel", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            default:
                break;
        }
    }

}
