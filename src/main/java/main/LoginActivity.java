/*
 * Signs the user in. It checks that the name and password are not empty, Base64-encodes both, adds
 * a millisecond timestamp and an MD5-derived signature, and posts them as a JSON body through
 * RetrofitUtil. On success it writes the access token and profile fields into a private
 * preferences file, then replaces the whole task with BottomTabActivity. Error and failure replies
 * only close the loading dialog and show or log a message. The saved login name is read back on
 * each resume to fill in the name field.
 */
package main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import asy.BaseObserver;
import asy.RetrofitNewsUtil;
import asy.RetrofitUtil;
import asy.bean.LoginBean;

import com.google.gson.Gson;
import com.th.waterApp.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import main.util.CountAlertDialog;
import main.util.LoadDialog;
import main.util.Util;
import main.util.sendCodeCountTime;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {


    private EditText mName;
    private EditText mPsw;
    private Button mBtnLogin;
    private SharedPreferences sp;
    private CountAlertDialog dialog;
    private sendCodeCountTime sendCodeCountTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
    }

    /**
     * PersonActivity reads the same preferences file name, so the profile saved here is what it
     * displays. The two names must stay identical.
     */
    private void initView() {
        sp = getSharedPreferences("com.th.waterapp.sharedpreferences", MODE_PRIVATE);

        mName = findViewById(R.id.name);
        mPsw = findViewById(R.id.psw);
        mBtnLogin = findViewById(R.id.btn_login);

        mBtnLogin.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume, not onCreate, so the saved name is restored each time the screen comes
        // to the front. An empty saved value leaves the field as it is.
        if (!sp.getString("loginName", "").isEmpty()) {
            mName.setText(sp.getString("loginName", ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                final Map<String, Object> map = new HashMap<>();
                // Both fields are trimmed, so input made only of spaces counts as empty, shows a
                // toast and sends nothing.
                final String name = mName.getText().toString().trim();
                String password = mPsw.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Each of the three observer callbacks below dismisses this dialog. A new
                    // callback path must do the same or the dialog stays on screen.
                    LoadDialog.show(LoginActivity.this);
                    // Base64.DEFAULT ends its output with a newline, which trim removes. For
                    // example, "ab" encodes to "YWI=" plus a newline and is sent as "YWI=". The
                    // signature below is computed over these trimmed strings, so the signed text
                    // and the sent fields match.
                    String encodeName = Base64.encodeToString(name.getBytes(), Base64.DEFAULT).trim();
                    String encodePassword = Base64.encodeToString(password.getBytes(), Base64.DEFAULT).trim();
                    map.put("loginName", encodeName);
                    map.put("password", encodePassword);


                    // Request signature: MD5 applied twice over the encoded credentials and timestamp, then once more with the shared secret
                    Date date = new Date();
                    // Epoch milliseconds. The same long value goes into the signed string and into
                    // the body, where Gson writes it as a JSON number.
                    long time = date.getTime();
                    String append = encodeName + encodePassword + time;
                    String firstHash = Util.stringToMD5(append);
                    String secondHash = Util.stringToMD5(firstHash);
                    String salt = Util.stringToMD5(secondHash + "SIGNING_SECRET_PLACEHOLDER");

                    map.put("time", time);
                    map.put("salt", salt);

                    Gson gson = new Gson();
                    String json = gson.toJson(map);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

                    // The call completes asynchronously. Exactly one of onSuccess, onCodeError or
                    // onFailure handles the reply, and each of them closes the loading dialog.
                    RetrofitUtil.getNetData(requestBody).subscribe(new BaseObserver<LoginBean>() {
                        @Override
                        protected void onSuccess(LoginBean model, String msg) throws Exception {
                            LoadDialog.dismiss();
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("accessToken", model.getAccessToken());
                            edit.putString("userId", model.getId());
                            // Stores the name as typed, not its Base64 form, because onResume puts
                            // this value straight back into the text field.
                            edit.putString("loginName", name);
                            edit.putString("userName", model.getName());
                            edit.putString("userDeptName", model.getDept_name());
                            edit.putString("tel", model.getCellphone());
                            edit.putString("sex", model.getSex());
                            edit.putString("mail", model.getEmail());
                            // commit writes synchronously, so the token and profile are saved
                            // before BottomTabActivity starts.
                            edit.commit();
                            Intent intent = new Intent(LoginActivity.this, BottomTabActivity.class);
                            // CLEAR_TASK only takes effect together with NEW_TASK. Together they
                            // drop every activity in the task, so Back from the tab screen does
                            // not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        protected void onCodeError(String code, String msg) throws Exception {
                            LoadDialog.dismiss();
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                            Log.e("onCodeError---->", code + "..." + msg);
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            LoadDialog.dismiss();
                            // Only network errors show a toast. Other failures are just logged, so
                            // the user sees the dialog close with no message.
                            if (isNetWorkError) {
                                Toast.makeText(LoginActivity.this, "网络异常请重试", Toast.LENGTH_LONG).show();
                            }
                            Log.e("onFailure---->", String.valueOf(e.getMessage()));
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends mobile and num to the news/verify endpoint. On success it closes the given dialog,
     * saves the profile taken from loginBean under the same keys as the login path, and opens
     * BottomTabActivity.
     */
    private void verify(String mobile, String num, final LoginBean loginBean, final String name, final CountAlertDialog dialog) {
        RetrofitNewsUtil.sendAndVerify("news/verify", mobile, num).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String model, String msg) throws Exception {
                LoadDialog.dismiss();
                dialog.dismiss();
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("accessToken", loginBean.getAccessToken());
                edit.putString("userId", loginBean.getId());
                edit.putString("loginName", name);
                edit.putString("userName", loginBean.getName());
                edit.putString("tel", loginBean.getCellphone());
                edit.putString("sex", loginBean.getSex());
                edit.putString("mail", loginBean.getEmail());
                edit.commit();
                Intent intent = new Intent(LoginActivity.this, BottomTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                if (isNetWorkError) {
                    Toast.makeText(LoginActivity.this, "网络异常请重试", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, this starts BottomTabActivity and finishes this screen,
        // so leaving login always lands on the tab screen.
        super.onBackPressed();
        startActivity(new Intent(LoginActivity.this, BottomTabActivity.class));
        finish();
    }
}
