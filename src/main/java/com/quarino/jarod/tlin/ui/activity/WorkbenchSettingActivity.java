/*
 * Shows the settings of one workbench application and lets the user toggle its message switch or
 * open it. onCreate reads the "data" extra, which may be one of three bean types, and takes an id
 * and a name from it; for WordsBean.beanData it also takes a logo and a description. The id is the
 * key for the switch state stored in BooksDB. The open action picks WordWebActivity or
 * NewsActivity based on the bean type and, for WordsBean.beanData, on how many jump URLs it has.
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
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.NewsDetailedBean;
import com.quarino.jarod.tlin.bean.WordsBean;
import com.quarino.jarod.tlin.databinding.ActivityWorkbenchSettingBinding;
import com.quarino.jarod.tlin.db.BooksDB;
import com.quarino.jarod.tlin.ui.misc.GlideRoundTransform;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.io.Serializable;

public class WorkbenchSettingActivity extends Activity {

    private ActivityWorkbenchSettingBinding binding;

    /**
     * Kept as a field because the open-application listener checks its type again later.
     */
    private Serializable data;
    private String id;
    /**
     * avatar and description are set only for WordsBean.beanData. For the other types they stay
     * null, so the default image and the default description text are used.
     */
    private String name, avatar, description;
    private boolean msgSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_workbench_setting);
        BooksDB booksDB = new BooksDB(this);
        data = getIntent().getSerializableExtra("data");
        // If data matches none of the three types, id and name stay null.
        if (data instanceof WordsBean.beanData) {
            id = ((WordsBean.beanData) data).getId();
            name = ((WordsBean.beanData) data).getName();
            avatar = ((WordsBean.beanData) data).getLogourl();
            description = ((WordsBean.beanData) data).getDescription();
        } else if (data instanceof NewsDetailedBean) {
            id = ((NewsDetailedBean) data).getApplication();
            name = ((NewsDetailedBean) data).getModule();
        } else if (data instanceof NewsDetailedBean.BeanData) {
            // For BeanData the application id comes from its link params, not from the bean
            // itself.
            id = ((NewsDetailedBean.BeanData) data).getLinkParams().getApplication();
            name = ((NewsDetailedBean.BeanData) data).getModule();
        }
        if (!TextUtils.isEmpty(avatar)) {
            // CenterCrop is listed first, so the image is cropped to fill the view before
            // GlideRoundTransform is applied.
            Glide.with(this)
                    .load(Constant.BASE_URL2 + avatar)
                    .transform(new CenterCrop(this), new GlideRoundTransform(this))
                    .into(binding.ivWork);
        } else {
            Glide.with(this)
                    .load(R.drawable.work_default)
                    .transform(new CenterCrop(this), new GlideRoundTransform(this))
                    .into(binding.ivWork);
        }

        // Read once here. After that the field is the in-memory copy, updated on each toggle.
        msgSwitch = booksDB.getMsgSwitch(id);

        binding.titleBar.tvRight.setVisibility(View.GONE);
        binding.titleBar.title.setText(name);
        binding.tvWork.setText(name);
        binding.tvDescription.setText(TextUtils.isEmpty(description) ? "OA办公管理系统模板" : description);
        if (msgSwitch) {
            binding.ivSmgSwitch.setImageResource(R.drawable.icon_switch_on);
        } else {
            binding.ivSmgSwitch.setImageResource(R.drawable.icon_switch_off);
        }
        binding.ivSmgSwitch.setOnClickListener(v -> {
            if (msgSwitch) {
                // Each branch writes 0 or 1 for this id and flips both the icon and the field, so
                // the screen matches the stored value without reading it again.
                booksDB.updateMsgSwitch(id, 0);
                binding.ivSmgSwitch.setImageResource(R.drawable.icon_switch_off);
                msgSwitch = !msgSwitch;
            } else {
                booksDB.updateMsgSwitch(id, 1);
                binding.ivSmgSwitch.setImageResource(R.drawable.icon_switch_on);
                msgSwitch = !msgSwitch;
            }
        });
        binding.llGoApplication.setOnClickListener(v -> {
            if (data instanceof WordsBean.beanData) {
                // Exactly one jump URL opens the "url1" entry directly in WordWebActivity. Any
                // other count, including zero, sends the bean to NewsActivity instead.
                if (((WordsBean.beanData) data).getJumpToUrl().size() == 1) {
                    Intent intent = new Intent(this, WordWebActivity.class);
                    intent.putExtra("data", data);
                    // "&mode=app" and the token are added straight after the url1 path, so they
                    // extend whatever query string that path already has.
                    intent.putExtra("url", Constant.BASE_URL2 + ((WordsBean.beanData) data).getJumpToUrl().get("url1").getUrl() + "&mode=app" + "&access_token=" + XPreferencesUtils.get(WorkbenchSettingActivity.this, "token", ""));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, NewsActivity.class).putExtra("data", data));
                }
            } else {
                // Non-WordsBean data opens the portal page on BASE_URL2, with the application id
                // and the stored token appended as query parameters.
                String url = Constant.BASE_URL2 + "/portal/phone/main.jsp?application=" + id + "&mode=app" + "&access_token=" + XPreferencesUtils.get(this, "token", "");
                // The bean is passed along with the built URL, so WordWebActivity gets both.
                Intent intent = new Intent(this, WordWebActivity.class);
                intent.putExtra("data", data);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    /**
     * Closes this screen. Any switch change was already written to BooksDB at the time of the tap.
     */
    public void back(View view) {
        finish();
    }

}
