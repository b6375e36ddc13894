/*
 * Fetches the user's work applications from the server, lists them in a RecyclerView and opens a
 * tapped item in a web page. onCreateView inflates the layout and sets up the title bar. Once the
 * activity exists, onActivityCreated wires the adapter to the shared list and queues a request,
 * and each onResume queues another. The network callback refills the list, switches between the
 * list container and the empty placeholder, and tells the adapter to redraw. A tap builds the page
 * URL from the base address, the item's "url1" entry and the stored token.
 */
package com.quarino.jarod.tlin.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.URL;
import com.quarino.jarod.tlin.bean.WordsBean;
import com.quarino.jarod.tlin.databinding.FragmentWorksBinding;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.ui.activity.NewsActivity;
import com.quarino.jarod.tlin.ui.activity.WordWebActivity;
import com.quarino.jarod.tlin.ui.misc.GlideRoundTransform;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WordsFragment extends Fragment {
	/**
	 * Assigned in onCreateView; every later step, including the network callback, reaches views
	 * through it.
	 */
	private FragmentWorksBinding binding;
	/**
	 * The adapter is given this instance, so a refresh clears and refills it in place rather than
	 * replacing it.
	 */
	private List<WordsBean.beanData> list = new ArrayList<WordsBean.beanData>();
	private CommonAdapter<WordsBean.beanData> commonAdapter;
	private Context context;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_works,container, false);
		// The right-side text and back icon are hidden, so only the title shows.
		binding.titleBar.tvRight.setVisibility(View.GONE);
		binding.titleBar.ivBack.setVisibility(View.GONE);
		binding.titleBar.title.setText(R.string.work);
		return binding.getRoot();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Context is stored here because the adapter's convert and click handlers use it;
		// initRecyclerView runs before getWorks because the callback calls notifyDataSetChanged on
		// commonAdapter.
		context = this.getActivity();
		initRecyclerView();
		getWorks();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Queues a fresh request on every resume; on first display this follows the request
		// already queued in onActivityCreated.
		getWorks();
	}
	private void initRecyclerView() {
		commonAdapter = new CommonAdapter<WordsBean.beanData>(getActivity(), R.layout.item_application, list) {
			@Override
			protected void convert(ViewHolder holder, WordsBean.beanData beanData, int position) {

                // A logo path is loaded as BASE_URL2 plus that path; a null or empty path falls
                // back to the bundled default icon. Both are center-cropped and then rounded.
                if (!TextUtils.isEmpty(beanData.getLogourl())) {
                    Glide.with(context).load(Constant.BASE_URL2+beanData.getLogourl())
                            .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context)}).into((ImageView) holder.getView(R.id.iv_head));
                } else {
                    Glide.with(context).load(R.drawable.work_default)
                            .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context)}).into((ImageView) holder.getView(R.id.iv_head));
                }
                holder.setText(R.id.tv_name, beanData.getName());
			}
		};
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		binding.recyclerView.setAdapter(commonAdapter);
		binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.split_line_bg)
				.marginResId(R.dimen.dp_12, R.dimen.dp_12).build());

		commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// position indexes the shared list directly. The URL is BASE_URL2 + url1 path +
				// "&mode=app&access_token=" + token: with path "/x?id=7" and token "abc" it ends
				// in "/x?id=7&mode=app&access_token=abc", so the appended parts rely on url1
				// already holding a query string.
				Map<String, URL> jumpToUrl = list.get(position).getJumpToUrl();
				Intent intent = new Intent(context, WordWebActivity.class);
				intent.putExtra("data", list.get(position));
				intent.putExtra("url",Constant.BASE_URL2
						+jumpToUrl.get("url1").getUrl()+"&mode=app"+"&access_token="+XPreferencesUtils.get(getActivity(),"token", ""));
				startActivity(intent);
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Returning false leaves long presses unhandled.
				return false;
			}
		});
	}


	private void getWorks() {
	NetService netService = NetUtil.getService(getActivity());

	// The stored token, or an empty string when none is saved, is the request's only argument.
	Call<WordsBean> call = netService.doWorks(XPreferencesUtils.get(getActivity(),"token","").toString());
		call.enqueue(new Callback<WordsBean>() {
		@Override
		public void onResponse(Call<WordsBean> call, Response<WordsBean> response) {
		// An unsuccessful response has no body; treat it as an empty list
		WordsBean body = response.body();
		List<WordsBean.beanData> beanList = body != null ? body.getData() : null;

		// Only a non-empty result replaces the list. On an empty or missing result the old items
		// stay in list, but their container is hidden and the placeholder is shown.
		if (beanList != null && beanList.size() > 0) {
		list.clear();
		list.addAll(beanList);
		binding.rlNoMessage.setVisibility(View.GONE);
		binding.llApplication.setVisibility(View.VISIBLE);
		} else {
			binding.llApplication.setVisibility(View.GONE);
			binding.rlNoMessage.setVisibility(View.VISIBLE);
		}
		// Runs in both branches, so the adapter redraws after every response.
		commonAdapter.notifyDataSetChanged();

		}

		@Override
		public void onFailure(Call<WordsBean> call, Throwable t) {

		}
	});

	}

	private void gotoActivity(WordsBean.beanData bean) {
		Intent intent = new Intent(getActivity(), NewsActivity.class);
		intent.putExtra("data", bean);
		startActivity(intent);
	}
}
