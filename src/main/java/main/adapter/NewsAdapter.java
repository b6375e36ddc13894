/*
 * Binds each news item to the item_news row: title and time go into their text views, and the
 * picture is fetched with Picasso from a fixed server path plus the item's pic value. The ic_no
 * image shows while the picture loads and stays if loading fails.
 */
package main.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.th.waterApp.R;

import java.util.List;

import main.top.bean.NewsBean;

/**
 * 新闻列表 适配器
 */

public class NewsAdapter extends BaseQuickAdapter<NewsBean.ListBean,BaseViewHolder>{
    /**
     * Context handed to Picasso for every image load in convert.
     */
    private Context context;
    public NewsAdapter(@Nullable List<NewsBean.ListBean> data, Context context) {
        super(R.layout.item_news, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean.ListBean item) {
        helper.setText(R.id.news_title,item.getTitle());
        helper.setText(R.id.news_time,item.getTime());
        Picasso.with(context)
                .load("http://water-portal.example/picture/0/" + item.getPic())
                .error(R.mipmap.ic_no)
                .placeholder(R.mipmap.ic_no)
                .into((ImageView) helper.getView(R.id.news_image));
    }
}
