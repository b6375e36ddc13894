/*
 * Lets the user pick a corporate domain from the list passed as the "list" extra, with a check
 * mark on the entry whose name equals the "name" extra. Tapping an entry stores its name in
 * preferences under "DOMAIN_NAME", returns the same name in the result intent with result code 0,
 * and finishes.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.BeanAction.BeanData;
import com.quarino.jarod.tlin.databinding.ActivityCorporateDomainListBinding;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CorporateDomainListActivity extends Activity {
    private ActivityCorporateDomainListBinding binding;
    /**
     * The same list backs the adapter and the click lookup, so a position indexes it directly.
     */
    private List<BeanData> list;
    private CommonAdapter<BeanData> adapter;
    private String domainName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding =  DataBindingUtil.setContentView(this, R.layout.activity_corporate_domain_list);
        // Unchecked cast from the serialized extra; the adapter reads the list as passed.
        list = (List<BeanData>) getIntent().getSerializableExtra("list");
        domainName = getIntent().getStringExtra("name");
        binding.titleBar.title.setText(R.string.select_corporate_domain);
        binding.titleBar.tvRight.setVisibility(View.GONE);
        initRecyclerView();
    }
    /**
     * The choice is written both to preferences and to the result intent. Callers must match
     * result code 0, not RESULT_OK.
     */
    private void resultFinish(String name){
        XPreferencesUtils.put(this, "DOMAIN_NAME", name);
        Intent intent = new Intent();
        intent.putExtra("DOMAIN_NAME", name);
        setResult(Constant.SELECT_DOMAIN, intent);
        finish();
    }

    private void initRecyclerView() {
        adapter = new CommonAdapter<BeanData>(this, R.layout.item_domain, list){

            @Override
            protected void convert(ViewHolder holder, BeanData beanData, int position) {
               ((TextView)holder.getView(R.id.tv_name)).setText(beanData.getName());
                // The check mark matches by exact name; a null or empty domainName marks no row.
                if (!TextUtils.isEmpty(domainName) && domainName.equals(beanData.getName())){
                    holder.getView(R.id.iv_domain_select).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_domain_select).setVisibility(View.GONE);
                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // There is no header or footer, so position maps straight to the list index.
                resultFinish(list.get(position).getName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).marginResId(R.dimen
                .dp_12,R.dimen.dp_12).colorResId(R.color.split_line_bg).build());

    }

    /**
     * Closes without setting a result, so the stored domain is left unchanged.
     */
    public void back(View view) {
        finish();
    }
}
