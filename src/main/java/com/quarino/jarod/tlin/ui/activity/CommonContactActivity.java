/*
 * Lists the user's common contacts. onCreate registers on the default EventBus, builds the
 * RecyclerView, then fetches contacts through Retrofit with a token read from preferences. The
 * RecyclerView uses a HeaderAndFooterWrapper around a CommonAdapter backed by contactList. A
 * successful response refills contactList in place, updates the footer's total and notifies the
 * wrapper. Empty or failed results hide the list and show a placeholder image instead. Any String
 * posted on the bus triggers a new fetch until onDestroy unregisters.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.Contact;
import com.quarino.jarod.tlin.databinding.ActivityCommonContactBinding;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.ui.misc.GlideRoundTransform;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonContactActivity extends Activity{

    private ActivityCommonContactBinding binding ;
    /**
     * The adapter is built on this same list object, so it is only ever changed in place with
     * clear and addAll; reassigning it would leave the adapter showing the old list.
     */
    private List<Contact.Datas> contactList = new ArrayList<>();
    /**
     * The adapter actually set on the RecyclerView; change notifications go to it so the footer
     * row is counted.
     */
    private HeaderAndFooterWrapper wrapper;
    private Context context;
    /**
     * Kept so the total-count text inside the footer can be updated after each fetch.
     */
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        context = this;
        binding = DataBindingUtil.setContentView(this,R.layout.activity_common_contact);
        binding.titleBar.tvRight.setVisibility(View.GONE);
        binding.titleBar.title.setText("常用联系人");
        EventBus.getDefault().register(this);
        initRecyclerView();
        getCommonContact();
    }

    private void initRecyclerView() {
        final CommonAdapter<Contact.Datas> commonAdapter = new CommonAdapter<Contact.Datas>(context, R.layout.item_contact, contactList) {
            @Override
            protected void convert(ViewHolder holder, Contact.Datas contact, int position) {
                // A null or empty avatar falls back to the default drawable; both paths apply the
                // same center-crop and rounding transforms.
                if(!TextUtils.isEmpty(contact.getAvatar())) {
                    Glide.with(context).load(contact.getAvatar())
                            .transform(new CenterCrop(context),
                                    new GlideRoundTransform(context))
                            .into((ImageView) holder.getView(R.id.iv_head));
                } else {
                    Glide.with(context).load(R.drawable.contact_default)
                            .transform(new CenterCrop(context),
                                    new GlideRoundTransform(context))
                            .into((ImageView) holder.getView(R.id.iv_head));
                }
                holder.setText(R.id.tv_name, contact.getName());
            }
        };
        footerView = View.inflate(context, R.layout.footer_contact_rv, null);
        wrapper = new HeaderAndFooterWrapper(commonAdapter);
        wrapper.addFootView(footerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(wrapper);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.split_line_bg).build());
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // A contact of type 1 opens ContactInfoActivity, and any other type opens
                // ContactsActivity; both receive the tapped item under the "data" extra.
                if(contactList.get(position).getType() != 1)
                    startActivity(new Intent(context, ContactsActivity.class).putExtra("data", contactList.get(position)));
                else startActivity(new Intent(context, ContactInfoActivity.class).putExtra("data", contactList.get(position)));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
    }

    private void getCommonContact() {
        NetService service = NetUtil.getService(this);
        // The token is read from preferences with "" as the default and passed through toString().
        Call<Contact> call = service.getCommonContact(XPreferencesUtils.get(context,"token","").toString());
        call.enqueue(new Callback<Contact>() {
            @Override
            public void onResponse(Call<Contact> call, Response<Contact> response) {
                // error responses carry no body
                if(response.body() == null) {
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.ivNoNet.setVisibility(View.VISIBLE);
                    return;
                }
                // A non-null body is taken to always carry a data object with its list.
                Contact.Data data = response.body().getData();
                // Example: a list of 3 entries with count 3 replaces contactList, shows the list
                // and sets the footer to "共3人". The footer uses the server's count field, not the
                // list size.
                if(data.getDatas().size() >0) {
                    contactList.clear();
                    contactList.addAll(data.getDatas());
                    binding.ivNoNet.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    ((TextView) footerView.findViewById(R.id.tv_contact_total)).setText("共" + data.getCount() + "人");
                    wrapper.notifyDataSetChanged();
                }else{
                    // With an empty list, contactList keeps any earlier entries, but the list is
                    // hidden and the no-message image is shown.
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.ivNoMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Contact> call, Throwable t) {
                // Reached when the request itself fails, such as a network or parsing error,
                // rather than on an HTTP error status.
                binding.recyclerView.setVisibility(View.GONE);
                binding.ivNoNet.setVisibility(View.VISIBLE);
            }
        });
    }

    public void back(View view){
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String token) {
        getCommonContact();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running when this object is not registered.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
