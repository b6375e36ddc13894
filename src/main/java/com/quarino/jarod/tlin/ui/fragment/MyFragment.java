/*
 * Shows the signed-in user's profile. onCreateView inflates the binding and hides the title bar's
 * back and right items. onActivityCreated loads the profile and makes the settings and user-info
 * rows open their screens. onResume loads the profile again, so changes made on those screens
 * appear on return. On first display both callbacks run, so two requests go out. getUserInfo sends
 * the stored token asynchronously and fills domain, email, name and avatar in the response
 * callback, which relies on binding having been set in onCreateView.
 */
package com.quarino.jarod.tlin.ui.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.MeBean;
import com.quarino.jarod.tlin.databinding.FragmentMyBinding;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.ui.activity.DetailedInformationActivity;
import com.quarino.jarod.tlin.ui.activity.SettingTLinActivity;
import com.quarino.jarod.tlin.ui.misc.GlideRoundTransform;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFragment extends Fragment {
    private FragmentMyBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my, container, false);
        View root = binding.getRoot();

        binding.titleBar.title.setText("我的");
        binding.titleBar.ivBack.setVisibility(View.GONE);
        binding.titleBar.tvRight.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getUserInfo();
        // The listeners are set here, after onCreateView, where binding already holds the inflated
        // views.
        binding.rlSetting.setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingTLinActivity.class)));
        binding.llUserInfo.setOnClickListener(v->startActivity(new Intent(getActivity(),DetailedInformationActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
    }

    private void getUserInfo() {
        NetService service = NetUtil.getService(getActivity());
        // If no token is stored, the empty default string is sent as the token.
        Call<MeBean> call = service.doMe(XPreferencesUtils.get(getActivity(), "token", "").toString());
        call.enqueue(new Callback<MeBean>() {
            @Override
            public void onResponse(Call<MeBean> call, Response<MeBean> response) {
                MeBean meBean = response.body();

                // Fields are shown only for a non-null body with status 0 while the fragment is
                // still attached; other replies, failures and late replies leave the view unchanged.
                if (meBean != null && meBean.getStatus() == 0 && getActivity() != null) {
                    MeBean.Date data = meBean.getData();
                    binding.tvDomain.setText(data.getDomain());
                    binding.tvEmail.setText(data.getEmail());
                    binding.tvName.setText(data.getName());
                    // TextUtils.isEmpty treats both null and "" as missing, so either case shows
                    // the default drawable.
                    if (!TextUtils.isEmpty(data.getAvatar())) {
                        // The image is centre-cropped first and then rounded, so the rounding
                        // applies to the cropped square.
                        Glide.with(getActivity()).load(data.getAvatar()).transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity())).into(binding.ivHead);
                    }else{
                        // The default drawable gets the same crop and rounding, so both cases look
                        // alike.
                        Glide.with(getActivity()).load(R.drawable.contact_default).transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity())).into(binding.ivHead);
                    }
                }
            }

            @Override
            public void onFailure(Call<MeBean> call, Throwable t) {
            }
        });
    }

}
