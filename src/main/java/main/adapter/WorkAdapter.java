/*
 * Binds work-guide items to the item_notice row with title and time, showing the divider line on
 * every row except the last.
 */
package main.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.th.waterApp.R;

import java.util.List;

import main.top.bean.NewsBean;

/**
 * 办事指南 适配器
 */

public class WorkAdapter extends BaseQuickAdapter<NewsBean.ListBean,BaseViewHolder>{

    public WorkAdapter(@Nullable List<NewsBean.ListBean> data) {
        super(R.layout.item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean.ListBean item) {
        helper.setText(R.id.notice_title,item.getTitle());
        helper.setText(R.id.notice_time,item.getTime());
        // With four items, positions 0 to 2 pass true and keep the line, while position 3 passes
        // false and hides it.
        helper.setGone(R.id.notice_line,helper.getLayoutPosition()!=mData.size()-1);
    }
}
