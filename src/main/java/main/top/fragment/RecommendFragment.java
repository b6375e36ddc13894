/*
 * Shows one of two news screens inside a pager page, chosen by the title argument: a home screen
 * or a category screen. The home screen has a scroll view with an image banner, a flipping notice
 * strip, water-level readouts for two springs and a short news list. The category screen has a
 * four-column sub-category strip above a paged news list. setUserVisibleHint and onViewCreated
 * each set a flag and call lazyLoadData, which posts message 0 (home) or 1 (category) to the
 * handler only once both flags are set. The category path runs getSubListData, then getNewsData
 * for page 1, then onLoadMoreRequested for later pages; the last two share newsBean, pageOk,
 * numPage and the adapters. Item taps open NewsDetailActivity with SKIP_CODE, and onActivityResult
 * then sets isSkip so the next category load keeps its current sub-list.
 */
package main.top.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import asy.BaseObserver;
import asy.RetrofitNewsUtil;
import asy.bean.WaterBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.picasso.Picasso;
import com.stx.xhb.xbanner.XBanner;
import com.th.waterApp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.SubNewsListActivity;
import main.adapter.NewsAdapter;
import main.adapter.NoticeAdapter;
import main.adapter.SubNewsAdapter;
import main.top.NewsDetailActivity;
import main.top.bean.NewsBean;
import main.top.bean.SubNewsBean;
import main.util.CustomGridView;
import main.util.LoadDialog;
import main.util.ToastUtil;
import main.util.lineChartDialog;

public class RecommendFragment extends Fragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Station names passed to lineChartDialog when one of the two spring layouts is tapped in
     * onClick.
     */
    public static final String BTQ_NAME = "趵突泉";
    public static final String HHQ_NAME = "黑虎泉";

    /**
     * Argument keys read in setUserVisibleHint; the title selects the home or category screen, and
     * the id is the category listed first.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_ID = "ID";
    /**
     * Request code used by intentDetail; onActivityResult compares against it to set isSkip.
     */
    private static final int SKIP_CODE = 101;
    public boolean isSkip = false;

    /**
     * Next page number to request: 1 after a reset, 2 after a first page that reports more pages,
     * and one higher after each appended page.
     */
    private int numPage = 1;
    /**
     * Item count of the active adapter after the last appended page, compared with the response
     * total to decide when load-more ends.
     */
    private int mCurrentCounter = 0;
    private RecyclerView mNewsRecycler;
    private RecyclerView mOtherRecyclerView;
    private RecyclerView mSubRecyclerView;
    private ViewFlipper mIndexViewFlipper;
    private XBanner mXbanner;
    private ImageView mIcNotice;
    private ImageView mIcWork;
    private TextView mBaoName;
    private TextView mBaoLevel;
    private TextView mHeiLevel;
    private TextView mHeiName;
    private NestedScrollView mScrollView;
    /**
     * titles, titleImg and ids are parallel arrays indexed by grid position, so they must stay the
     * same length; the cells with an empty title show a white color instead of an icon and ignore
     * taps.
     */
    private String[] titles = {"通知公告", "重点关注", "工作动态", "政策法规", "河湖长制", "南水北调", "防汛抗旱", "机关党建", "廉政建设", "领导班子", "", ""};
    private int[] titleImg = {R.mipmap.home_sub_q, R.mipmap.home_sub_e, R.mipmap.home_sub_r, R.mipmap.home_sub_w, R.mipmap.home_sub_t, R.mipmap.home_sub_y, R.mipmap.home_sub_u, R.mipmap.home_sub_o, R.mipmap.home_sub_p, R.mipmap.home_sub_i, R.color.white, R.color.white};
    private String[] ids = {"13112", "13102", "13103", "13113", "13134", "28384", "13126", "14539", "14540", "13111", "11", "11"};
    /**
     * At most one of these is in use per category: newsAdapter when the listed id is "13102",
     * otherAdapter otherwise. Null means the next getNewsData response builds a fresh adapter for
     * page 1.
     */
    private NoticeAdapter otherAdapter;
    private NewsAdapter newsAdapter;

    /**
     * Category currently listed; it starts from the arguments and is then replaced by the first or
     * the tapped sub-category.
     */
    private String newId;
    private String title;
    /**
     * Lazy-load flags: both must be true before lazyLoadData posts a message, and both are cleared
     * once it does.
     */
    private boolean isUIVisible;
    private boolean isViewCreated;
    /**
     * Last page response; onLoadMoreRequested sets it to null and polls until getNewsData's
     * success callback fills it again.
     */
    private NewsBean newsBean;
    /**
     * False after a getNewsData error or failure, which tells the load-more poll that the page
     * will not arrive.
     */
    private boolean pageOk;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        initView(view);

        return view;
    }

    /**
     * Builds one map per title with the keys "title" and "img", the same keys handed to
     * SimpleAdapter in initView.
     */
    private List<Map<String, Object>> getSubTitleMap() {
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", titles[i]);
            map.put("img", titleImg[i]);
            mapList.add(map);
        }
        return mapList;
    }

    private void initView(View view) {
        mIcNotice = view.findViewById(R.id.ic_notice);
        mIcNotice.setOnClickListener(this);

        mNewsRecycler = view.findViewById(R.id.news_recycler);
        mScrollView = view.findViewById(R.id.scrollView);
        mXbanner = view.findViewById(R.id.xbanner);
        mIcWork = view.findViewById(R.id.ic_work);
        mIcWork.setOnClickListener(this);
        mBaoName = view.findViewById(R.id.bao_name);
        mBaoLevel = view.findViewById(R.id.bao_level);
        mHeiName = view.findViewById(R.id.hei_name);
        mHeiLevel = view.findViewById(R.id.hei_level);
        view.findViewById(R.id.layout_btq).setOnClickListener(this);
        view.findViewById(R.id.layout_hhq).setOnClickListener(this);
        view.findViewById(R.id.ic_dang).setOnClickListener(this);

        mSubRecyclerView = view.findViewById(R.id.sub_recyclerView);
        mOtherRecyclerView = view.findViewById(R.id.other_recyclerView);
        mIndexViewFlipper = view.findViewById(R.id.index_viewFlipper);
        // Banner height is half the screen width, keeping it 2:1; a 1080 px wide screen gives a
        // 540 px tall banner.
        mXbanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenWidth(getActivity()) / 2));
        mNewsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off so the list moves with the enclosing NestedScrollView instead of
        // scrolling on its own.
        mNewsRecycler.setNestedScrollingEnabled(false);
        mOtherRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSubRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        //title
        CustomGridView gridView = view.findViewById(R.id.title_gridView);
        // Binds each map's "img" resource to ItemImage and its "title" to ItemText.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), getSubTitleMap(), R.layout.item, new String[]{"img", "title"},
                new int[]{R.id.ItemImage, R.id.ItemText});
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Padding cells with an empty title do nothing when tapped.
                if (!titles[i].isEmpty()) {
                    // The cell whose id is "13111" opens one fixed detail item; every other
                    // non-empty cell opens SubNewsListActivity with its id and title.
                    if ("13111".equals(ids[i])) {
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                        intent.putExtra("id", "1094694");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SubNewsListActivity.class);
                        intent.putExtra("id", ids[i]);
                        intent.putExtra("name", titles[i]);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * 跳转新闻详情
     */
    private void intentDetail(String id) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtra("id", id);
        // Started for a result so that the return from the detail screen reaches onActivityResult
        // with SKIP_CODE.
        startActivityForResult(intent, SKIP_CODE);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Reads the default display's metrics through the WindowManager service and returns
        // widthPixels.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Null until setUserVisibleHint has read the arguments.
     */
    public String getTitle() {
        return title;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The arguments are read again on every visibility change; a missing key gives "" for both
        // values.
        Bundle bundle = getArguments();
        title = bundle.getString(KEY_TITLE, "");
        newId = bundle.getString(KEY_ID, "");

        // Becoming visible only tries a load; nothing is fetched until onViewCreated has also run.
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoadData();
        } else {
            isUIVisible = false;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the visibility flag, a load starts whichever of the two callbacks comes second.
        isViewCreated = true;
        lazyLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flags and paging state so a recreated view starts fresh, and clears isSkip so
        // the sub-list is fetched again.
        isViewCreated = false;
        isUIVisible = false;
        numPage = 1;
        mCurrentCounter = 0;
        otherAdapter = null;
        newsAdapter = null;
        pageOk = true;
        isSkip = false;
    }

    private void lazyLoadData() {
        // Example: visible first, with no view yet, so this is skipped; then onViewCreated sets
        // the second flag and the load runs. Clearing both afterwards stops one flag alone from
        // reloading.
        if (isViewCreated && isUIVisible) {
            // The title "首页" selects the home screen (message 0); any other title selects the
            // category screen (message 1).
            if (title.equals("首页")) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Home: hides the category views, shows the scroll view and starts three
                // independent requests, each filling its own views.
                case 0:
                    mOtherRecyclerView.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                    mSubRecyclerView.setVisibility(View.GONE);
                    getWaterLevelData();
                    noticeWork();
                    zhongDianWork();
                    break;
                case 1:
                    mOtherRecyclerView.setVisibility(View.VISIBLE);
                    mSubRecyclerView.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                    // isSkip is set by onActivityResult after a return from the detail screen
                    // opened with SKIP_CODE. In that case the sub-list is not fetched again. Each
                    // fragment keeps its own, and a new view clears it (onDestroyView).
                    if (!isSkip) {
                        getSubListData();
                    }
                    break;
            }
        }
    };

    private void getSubListData() {
        // Fetches the sub-categories of the current newId.
        RetrofitNewsUtil.getSubList(newId).subscribe(new BaseObserver<List<SubNewsBean>>() {
            @Override
            protected void onSuccess(List<SubNewsBean> model, String msg) throws Exception {
                // Paging state is reset before page 1 so adapters and counts from an earlier
                // category are not reused.
                numPage = 1;
                mCurrentCounter = 0;
                otherAdapter = null;
                newsAdapter = null;
                pageOk = true;
                // With no sub-categories, the category itself is listed.
                if (model.isEmpty()) {
                    getNewsData(newId, numPage);
                } else {
                    SubNewsAdapter subNewsAdapter = new SubNewsAdapter(model, getActivity());
                    mSubRecyclerView.setAdapter(subNewsAdapter);
                    // With sub-categories, the first is listed by default, and newId is replaced
                    // so load-more pages come from it.
                    newId = model.get(0).getId();
                    getNewsData(newId, numPage);

                    //选择
                    subNewsAdapter.setOnCheckedClick(new SubNewsAdapter.OnCheckedClick() {
                        @Override
                        public void onItemClick(List<CheckBox> checkBoxList, View view, int position) {
                            // Only the tapped checkbox stays checked, so exactly one sub-category
                            // looks selected.
                            if (!checkBoxList.isEmpty()) {
                                for (int i = 0; i < checkBoxList.size(); i++) {
                                    if (i == position) {
                                        checkBoxList.get(i).setChecked(true);
                                    } else {
                                        checkBoxList.get(i).setChecked(false);
                                    }
                                }
                            }
                            // Switching sub-category resets paging and drops both adapters so the
                            // next response builds a new list from page 1.
                            newId = model.get(position).getId();
                            mOtherRecyclerView.setVisibility(View.VISIBLE);
                            mSubRecyclerView.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.GONE);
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
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                Log.e("onFailure---->", String.valueOf(e.getMessage()));
            }
        });
    }

    private void getNewsData(final String id, int page) {
        // The dialog is dismissed in each of the three callbacks below.
        LoadDialog.show(getActivity());
        // Requests pages of 10 items.
        RetrofitNewsUtil.getNewsData(id, page, 10).subscribe(new BaseObserver<NewsBean>() {
            @Override
            protected void onSuccess(final NewsBean model, String msg) {
                LoadDialog.dismiss();
                // Stored for onLoadMoreRequested, which appends this page to the adapter.
                newsBean = model;
                // The id "13102" is shown with NewsAdapter; every other id uses NoticeAdapter.
                if (id.equals("13102")) {  //重点关注
                    // Only the first response after a reset builds an adapter; later pages are
                    // left here and appended by onLoadMoreRequested from newsBean.
                    if (newsAdapter == null) {
                        newsAdapter = new NewsAdapter(model.getList(), getActivity());
                        mOtherRecyclerView.setAdapter(newsAdapter);
                        newsAdapter.setEnableLoadMore(true);
                        newsAdapter.setOnLoadMoreListener(RecommendFragment.this, mOtherRecyclerView);

                        // Example: a response reporting 3 pages moves numPage from 1 to 2 so the
                        // first load-more asks for page 2; a single page ends load-more at once.
                        if (model.getPages() > 1) {
                            numPage = numPage + 1;
                        } else {
                            newsAdapter.loadMoreComplete();
                            newsAdapter.loadMoreEnd();
                        }
                    }
                    // The tap listener is set again on each response and opens the tapped item's
                    // detail.
                    newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            List<NewsBean.ListBean> mData = adapter.getData();
                            intentDetail(mData.get(position).getId());
                        }
                    });

                } else {
                    if (otherAdapter == null) {
                        otherAdapter = new NoticeAdapter(model.getList(), false);
                        mOtherRecyclerView.setAdapter(otherAdapter);
                        otherAdapter.setEnableLoadMore(true);
                        otherAdapter.setOnLoadMoreListener(RecommendFragment.this, mOtherRecyclerView);

                        if (model.getPages() > 1) {
                            numPage = numPage + 1;
                        } else {
                            otherAdapter.loadMoreComplete();
                            otherAdapter.loadMoreEnd();
                        }
                    }
                    otherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            List<NewsBean.ListBean> mData = adapter.getData();
                            intentDetail(mData.get(position).getId());
                        }
                    });
                }
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                // Marks the page as failed so the load-more poll stops waiting and reports a
                // failed load.
                pageOk = false;
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                LoadDialog.dismiss();
                pageOk = false;
                Log.e("onFailure---->", String.valueOf(e.getMessage()));
            }
        });
    }


    /**
     * 水位信息
     */
    private WaterBean waterBean = null;

    private void getWaterLevelData() {
        RetrofitNewsUtil.getWaterData().subscribe(new BaseObserver<WaterBean>() {
            @Override
            protected void onSuccess(WaterBean model, String msg) throws Exception {
                // Stored before the null check, so a null response leaves it null.
                waterBean = model;
                if (model != null) {
                    // The last entry of each list is taken as the reading to show. A station with
                    // an empty list keeps its fields as they are.
                    if (!model.getBtq().isEmpty()) {
                        String baoName = model.getBtq().get(model.getBtq().size() - 1).getName();
                        String baoLevel = model.getBtq().get(model.getBtq().size() - 1).getWaterlevel();
                        mBaoLevel.setText(baoLevel);
                        mBaoName.setText(baoName);
                    }
                    if (!model.getHhq().isEmpty()) {
                        String heiName = model.getHhq().get(model.getHhq().size() - 1).getName();
                        String heiLevel = model.getHhq().get(model.getHhq().size() - 1).getWaterlevel();
                        mHeiLevel.setText(heiLevel);
                        mHeiName.setText(heiName);
                    }
                }
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                Log.e("onFailure---->", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * 重点关注数据
     */
    private void zhongDianWork() {
        // Fetches 20 items from page 1 of "13102" for the banner and the home list.
        RetrofitNewsUtil.getNewsData("13102", 1, 20).subscribe(new BaseObserver<NewsBean>() {
            @Override
            protected void onSuccess(NewsBean model, String msg) throws Exception {
                if (model != null && !model.getList().isEmpty()) {
                    // Keeps, in order, at most the first five items that have a non-empty picture.
                    // Example: if items 0, 2, 3, 7, 8 and 9 have pictures, items 0, 2, 3, 7 and 8
                    // are kept.
                    final List<NewsBean.ListBean> showModel = new ArrayList<>();
                    for (int i = 0; i < model.getList().size(); i++) {
                        NewsBean.ListBean bean = model.getList().get(i);
                        String pic = bean.getPic();
                        if (pic != null && !pic.isEmpty()) {
                            if (showModel.size() < 5) {
                                bean.setId(bean.getId());
                                bean.setTime(bean.getTime());
                                bean.setTitle(bean.getTitle());
                                showModel.add(bean);
                            }
                        }
                    }
                    // Loads each banner page's picture with Picasso from the picture name of the
                    // item at that position.
                    mXbanner.loadImage(new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            Picasso.with(getActivity()).load("http://news.example/picture/0/" + showModel.get(position).getPic()).into((ImageView) view);
                        }
                    });
                    // The banner and the home list below it share showModel, so a position means
                    // the same item in both.
                    mXbanner.setBannerData(showModel);
                    mXbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(XBanner banner, Object model, View view, int position) {
                            intentDetail(showModel.get(position).getId());
                        }
                    });

                    NewsAdapter news = new NewsAdapter(showModel, getActivity());
                    mNewsRecycler.setAdapter(news);

                    news.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            intentDetail(showModel.get(position).getId());
                        }
                    });
                }
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                Log.e("onFailure---->", String.valueOf(e.getMessage()));
            }
        });
    }


    /**
     * 通知公告
     */
    private void noticeWork() {
        // Fetches 10 items from page 1 of "13112" for the flipping strip.
        RetrofitNewsUtil.getNewsData("13112", 1, 10).subscribe(new BaseObserver<NewsBean>() {
            @Override
            protected void onSuccess(final NewsBean model, String msg) throws Exception {
                if (model != null && !model.getList().isEmpty()) {
                    for (int i = 0; i < model.getList().size(); i++) {
                        // One flipper child is added per item, in list order, so the displayed
                        // child index selects an item from the same list.
                        View hotView = getActivity().getLayoutInflater().inflate(R.layout.hot_msg_item, null);
                        TextView tv1 = hotView.findViewById(R.id.viewFlipper_item_name);
                        tv1.setText(model.getList().get(i).getTitle());
                        TextView tv2 = hotView.findViewById(R.id.viewFlipper_item_time);
                        tv2.setText(model.getList().get(i).getTime());
                        mIndexViewFlipper.addView(hotView);

                        mIndexViewFlipper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The item shown at the moment of the tap gives the id to open.
                                String id = model.getList().get(mIndexViewFlipper.getDisplayedChild()).getId();
                                intentDetail(id);
                            }
                        });
                    }
                    mIndexViewFlipper.startFlipping();
                }
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                Log.e("onFailure---->", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One intent is prepared; only the first three cases send it.
        Intent intent = new Intent(getActivity(), SubNewsListActivity.class);
        switch (v.getId()) {
            case R.id.ic_notice:
                intent.putExtra("id", "13112");
                intent.putExtra("name", "通知公告");
                startActivity(intent);
                break;
            case R.id.ic_dang:
                intent.putExtra("id", "14539");
                intent.putExtra("name", "机关党建");
                startActivity(intent);
                break;
            case R.id.ic_work:
                intent.putExtra("id", "13102");
                intent.putExtra("name", "重点关注");
                startActivity(intent);
                break;
            case R.id.layout_btq:
                // A spring tap with data opens its chart dialog, built from the station name and
                // the whole bean; an empty station list shows a toast.
                if (waterBean != null) {
                    if (waterBean.getBtq().isEmpty()) {
                        ToastUtil.showToast(getActivity(), "没有相关数据");
                    } else {
                        new lineChartDialog(getActivity(), BTQ_NAME, waterBean).builder().setCancelable(true).show();
                    }
                }
                break;
            case R.id.layout_hhq:
                if (waterBean!= null){
                    if (waterBean.getHhq().isEmpty()) {
                        ToastUtil.showToast(getActivity(), "没有相关数据");
                    } else {
                        new lineChartDialog(getActivity(), HHQ_NAME, waterBean).builder().setCancelable(true).show();
                    }
                }
                break;
        }
    }

    /**
     * Load-more fires getNewsData for the next page, then reads newsBean one second later, or
     * later still until that response or its failure has arrived. Whichever adapter is
     * non-null receives the page, and numPage advances once per appended page.
     */
    @Override
    public void onLoadMoreRequested() {
        newsBean = null;
        getNewsData(newId, numPage);
        // The first check is one second after the request; the runnable posts itself again while
        // waiting.
        mOtherRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page has not answered yet (no newsBean, no failure): look again a second later.
                if (newsBean == null && pageOk) {
                    mOtherRecyclerView.postDelayed(this, 1000);
                    return;
                }
                // Example: a total of 25 with pages of 10; after page 3 is appended the count is
                // 25, so the next load-more ends the list.
                if (pageOk && mCurrentCounter >= newsBean.getTotal()) {
                    if (otherAdapter != null) {
                        otherAdapter.loadMoreEnd();
                    }
                    if (newsAdapter != null) {
                        newsAdapter.loadMoreEnd();
                    }
                } else {
                    // pageOk is true after every reset and after a page that arrived, so the append
                    // branch runs. A failed page sets it false: the else branch sets it back to true
                    // and reports a failed load to the adapter.
                    if (pageOk) {
                        if (otherAdapter != null) {
                            otherAdapter.addData(newsBean.getList());
                            // The count is taken from the adapter's full data size, so the first
                            // page is included.
                            mCurrentCounter = otherAdapter.getData().size();
                            numPage = numPage + 1;
                            otherAdapter.loadMoreComplete();

                        }
                        if (newsAdapter != null) {
                            newsAdapter.addData(newsBean.getList());
                            mCurrentCounter = newsAdapter.getData().size();
                            numPage = numPage + 1;
                            newsAdapter.loadMoreComplete();
                        }
                    } else {
                        // Resets the flag so the next load-more request can succeed, and reports
                        // the failed page to each adapter that exists.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result returned for SKIP_CODE sets isSkip, whatever the result code; results for
        // other request codes clear it. It stays set until another result arrives or onDestroyView
        // runs.
        if (requestCode == SKIP_CODE) {
            isSkip = true;
        } else {
            isSkip = false;
        }
    }

}
