/*
 * Shows a category screen: a four-column grid of sub-categories above a paged list of items, both
 * loaded through RetrofitNewsUtil. initView reads the "id" and "name" extras and fetches the
 * sub-categories; the first sub-category's id, or the original id when there are none, then drives
 * getNewsData for page 1. Tapping a grid entry resets the shared paging fields and loads page 1
 * for that entry. Later pages come through onLoadMoreRequested, which starts a request and checks
 * every second until newsBean or pageOk shows the outcome, then appends the page or marks loading
 * as ended or failed.
 */
package main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import asy.BaseObserver;
import asy.RetrofitNewsUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.th.waterApp.R;

import java.util.List;

import main.adapter.NewsAdapter;
import main.adapter.NoticeAdapter;
import main.adapter.SubNewsAdapter;
import main.top.NewsDetailActivity;
import main.top.bean.NewsBean;
import main.top.bean.SubNewsBean;
import main.util.LoadDialog;

/**
 * Serves as the back icon's click listener and as the load-more listener of whichever list adapter
 * is current.
 */
public class SubNewsListActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ImageView mIcBack;
    private TextView mNewsTitle;
    private RecyclerView mNewsSubRecycler;
    private RecyclerView mNewsRecycler;
    /**
     * Starts as the id from the intent and is replaced by the selected sub-category's id;
     * load-more requests use it.
     */
    private String newId;
    /**
     * Next page number to request. A first page whose getPages() is 3 moves it from 1 to 2, so the
     * first load-more asks for page 2.
     */
    private int numPage;
    /**
     * Stays 0 while only page 1 is shown; each appended page sets it to the adapter's full item
     * count, which is compared with getTotal().
     */
    private int mCurrentCounter;
    /**
     * Which of these two adapters gets built depends on whether the requested id equals "13102";
     * every reset sets both to null so the next page-1 response builds a new one.
     */
    private NoticeAdapter otherAdapter;
    private NewsAdapter newsAdapter;
    /**
     * False after the latest getNewsData call ended in a code error or failure; read by the
     * load-more check.
     */
    private boolean pageOk;
    /**
     * Latest successful page response; onLoadMoreRequested clears it first, so a non-null value
     * means the new page has arrived.
     */
    private NewsBean newsBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_news_list);
        initView();
    }

    private void initView() {
        numPage = 1;
        mCurrentCounter = 0;
        otherAdapter = null;
        newsAdapter = null;
        pageOk = true;
        mIcBack = findViewById(R.id.ic_back);
        mIcBack.setOnClickListener(this);
        mNewsTitle = findViewById(R.id.news_title);
        mNewsRecycler = findViewById(R.id.news_recycler);
        mNewsSubRecycler = findViewById(R.id.news_sub_recycler);
        mNewsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Sub-categories are laid out four per row.
        mNewsSubRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        mNewsRecycler.setNestedScrollingEnabled(false);
        mNewsSubRecycler.setNestedScrollingEnabled(false);
        newId = getIntent().getStringExtra("id");
        mNewsTitle.setText(getIntent().getStringExtra("name"));
        getSubListData();
    }

    private void getSubListData() {
        RetrofitNewsUtil.getSubList(newId).subscribe(new BaseObserver<List<SubNewsBean>>() {
            @Override
            protected void onSuccess(final List<SubNewsBean> model, String msg) throws Exception {
                // Resets paging before page 1 so getNewsData builds a fresh adapter instead of
                // treating the response as an extra page.
                numPage = 1;
                mCurrentCounter = 0;
                otherAdapter = null;
                newsAdapter = null;
                pageOk = true;
                // With no sub-categories the grid is hidden and the items of the parent id are
                // listed.
                if (model.isEmpty()) {
                    mNewsSubRecycler.setVisibility(View.GONE);
                    getNewsData(newId, numPage);
                } else {
                    mNewsSubRecycler.setVisibility(View.VISIBLE);
                    SubNewsAdapter subNewsAdapter = new SubNewsAdapter(model, SubNewsListActivity.this);
                    mNewsSubRecycler.setAdapter(subNewsAdapter);
                    // With sub-categories, the first one's id replaces newId and its items are
                    // loaded first.
                    newId = model.get(0).getId();
                    getNewsData(newId, numPage);
                    subNewsAdapter.setOnCheckedClick(new SubNewsAdapter.OnCheckedClick() {
                        @Override
                        public void onItemClick(List<CheckBox> checkBoxList, View view, int position) {
                            // Checks only the tapped box and unchecks the rest, so one entry is
                            // selected at a time.
                            if (!checkBoxList.isEmpty()) {
                                for (int i = 0; i < checkBoxList.size(); i++) {
                                    if (i == position) {
                                        checkBoxList.get(i).setChecked(true);
                                    } else {
                                        checkBoxList.get(i).setChecked(false);
                                    }
                                }
                            }
                            // Same reset as above: the old list is replaced by the new
                            // sub-category's page 1 rather than appended to.
                            newId = model.get(position).getId();
                            numPage = 1;
                            mCurrentCounter = 0;
                            otherAdapter = null;
                            newsAdapter = null;
                            pageOk = true;
                            getNewsData(newId, numPage);
                        }
                    });
                }
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                Toast.makeText(SubNewsListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                Log.e("onFailure---->", String.valueOf(e.getMessage()));
            }
        });
    }


    private void getNewsData(final String id, int page) {
        // Each of the three callbacks below dismisses this dialog.
        LoadDialog.show(SubNewsListActivity.this);
        RetrofitNewsUtil.getNewsData(id, page, 10).subscribe(new BaseObserver<NewsBean>() {
            @Override
            protected void onSuccess(final NewsBean model, String msg) {
                LoadDialog.dismiss();
                newsBean = model;
                // Compares the id this request was made for, captured at call time, not the
                // current newId.
                if (id.equals("13102")) {//新闻列表
                    // Only the page-1 response, when no adapter exists yet, fills the list here;
                    // later responses just set newsBean for the load-more check to append.
                    if (newsAdapter == null) {
                        newsAdapter = new NewsAdapter(model.getList(), SubNewsListActivity.this);
                        mNewsRecycler.setAdapter(newsAdapter);
                        newsAdapter.setEnableLoadMore(true);
                        newsAdapter.setOnLoadMoreListener(SubNewsListActivity.this, mNewsRecycler);
                        // With more than one page, numPage moves to 2 for the next load-more;
                        // otherwise loading more is shut off at once.
                        if (model.getPages() > 1) {
                            numPage++;
                        } else {
                            newsAdapter.loadMoreComplete();
                            newsAdapter.loadMoreEnd();
                        }
                    }
                    // Set again on every response; opens NewsDetailActivity with the id of the
                    // tapped item taken from the adapter's current data.
                    newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            List<NewsBean.ListBean> mData = adapter.getData();
                            Intent intent = new Intent(SubNewsListActivity.this, NewsDetailActivity.class);
                            intent.putExtra("id", mData.get(position).getId());
                            startActivity(intent);
                        }
                    });
                } else {
                    if (otherAdapter == null) {
                        otherAdapter = new NoticeAdapter(model.getList(), false);
                        mNewsRecycler.setAdapter(otherAdapter);
                        otherAdapter.setEnableLoadMore(true);
                        otherAdapter.setOnLoadMoreListener(SubNewsListActivity.this, mNewsRecycler);
                        if (model.getPages() > 1) {
                            numPage++;
                        } else {
                            otherAdapter.loadMoreComplete();
                            otherAdapter.loadMoreEnd();
                        }
                    }
                    otherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            List<NewsBean.ListBean> mData = adapter.getData();
                            Intent intent = new Intent(SubNewsListActivity.this, NewsDetailActivity.class);
                            intent.putExtra("id", mData.get(position).getId());
                            startActivity(intent);
                        }
                    });
                }


            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                // newsBean stays null here, so pageOk false is what lets the waiting load-more
                // check finish.
                pageOk = false;
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                pageOk = false;
                Log.e("onFailure---->", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Clearing the previous page lets the check below tell when this request's response has
        // come in.
        newsBean = null;
        getNewsData(newId, numPage);
        // First check runs one second after the request is sent.
        mNewsRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page has not answered yet (no newsBean, no failure): look again a second later.
                if (newsBean == null && pageOk) {
                    mNewsRecycler.postDelayed(this, 1000);
                    return;
                }
                // Runs once this page's response (newsBean) or its failure (pageOk false) is in.
                if (pageOk && mCurrentCounter >= newsBean.getTotal()) {
                    if (otherAdapter != null) {
                        otherAdapter.loadMoreEnd();
                    }
                    if (newsAdapter != null) {
                        newsAdapter.loadMoreEnd();
                    }
                } else {
                    // pageOk is set true in every reset and false by a failed page request, which
                    // the branch below reports to the adapter (a tap on the footer asks again).
                    if (pageOk) {
                        if (otherAdapter != null) {
                            otherAdapter.addData(newsBean.getList());
                            // Counts every item in the adapter, page 1 included, not just the
                            // appended ones.
                            mCurrentCounter = otherAdapter.getData().size();
                            numPage++;
                            otherAdapter.loadMoreComplete();
                        }
                        if (newsAdapter != null) {
                            newsAdapter.addData(newsBean.getList());
                            mCurrentCounter = newsAdapter.getData().size();
                            numPage++;
                            newsAdapter.loadMoreComplete();
                        }
                    } else {
                        // Reset so the next load-more attempt is judged by its own request.
                        pageOk = true;
                        if (otherAdapter != null) {
                            otherAdapter.loadMoreFail();
                        }
                        if (newsAdapter != null) {
                            newsAdapter.loadMoreFail();
                        }
                    }

                }

            }
        }, 1000);
    }
}
