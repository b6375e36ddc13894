/*
 * Shows one level of a contact tree: the Datas passed as the "data" extra gives the title and the
 * id whose children getContact loads into contactList, with a total-count footer under the list.
 * Tapping a type 1 entry opens ContactInfoActivity, and any other entry opens another
 * ContactsActivity one level down. A search panel, opened from either search control, sends two
 * requests on every text change and fills two separate result lists, each with its own header row.
 * Any String posted on the default EventBus reloads the main list, so the registration in onCreate
 * must be paired with the unregister in onDestroy.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.Contact;
import com.quarino.jarod.tlin.bean.Contact.Data;
import com.quarino.jarod.tlin.bean.Contact.Datas;
import com.quarino.jarod.tlin.bean.SearchContact;
import com.quarino.jarod.tlin.databinding.ActivityContactsBinding;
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

public class ContactsActivity extends Activity {
    private Context context;
    private ActivityContactsBinding binding;
    /**
     * Same list instance the main adapter reads from, so getContact refills it in place instead of
     * replacing it.
     */
    private List<Datas> contactList = new ArrayList<>();
    /**
     * Backing lists of the two search adapters; they are cleared and appended to in place, and the
     * adapters see changes only after the matching wrapper is notified.
     */
    private List<Datas> searchContactList = new ArrayList<>();
    private List<Datas> searchDeptList = new ArrayList<>();
    private View footerView;
    /**
     * Node this screen shows; it is required, because onCreate reads its name straight away and
     * throws if the extra is missing.
     */
    private Datas datas;
    /**
     * Wraps the main adapter to add the count footer; notifications must go to the wrapper, which
     * is what is attached to the RecyclerView.
     */
    private HeaderAndFooterWrapper wrapper;
    private HeaderAndFooterWrapper searchContactWrapper;
    private HeaderAndFooterWrapper searchDeptWrapper;
    /**
     * Title rows above the two search result lists, hidden until a response brings at least one
     * result.
     */
    private View searchContactHeader;
    private View searchDeptHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contacts);
        context = this;
        datas = (Datas) getIntent().getSerializableExtra("data");
        binding.titleBar.title.setText(datas.getName());
        binding.titleBar.tvRight.setVisibility(View.GONE);
        binding.titleBar.ivSearch.setVisibility(View.VISIBLE);
        // setText("") fires onTextChanged, which calls fillData(""): that clears both result lists
        // and hides their headers, but also hides llContact and shows the result lists. The
        // visibility lines after it run later and undo that, leaving the panel open with the lists
        // hidden.
        binding.rlSearch.setOnClickListener(view -> {
                binding.edtSearch.setFocusable(true);
                binding.edtSearch.setFocusableInTouchMode(true);
                binding.edtSearch.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED raises the keyboard even though the focus came from code and not
                // from a touch.
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                binding.edtSearch.setText("");
                binding.uiLlSearch.setVisibility(View.VISIBLE);
                binding.viewSearchBg.setVisibility(View.VISIBLE);
                binding.rvSearchContact.setVisibility(View.GONE);
                binding.rvSearchDept.setVisibility(View.GONE);
                binding.llContact.setVisibility(View.VISIBLE);
        });
        // Same steps as the rlSearch handler, so both controls open the panel in the same state.
        binding.titleBar.ivSearch.setOnClickListener(view -> {
                binding.edtSearch.setFocusable(true);
                binding.edtSearch.setFocusableInTouchMode(true);
                binding.edtSearch.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                binding.edtSearch.setText("");
                binding.uiLlSearch.setVisibility(View.VISIBLE);
                binding.viewSearchBg.setVisibility(View.VISIBLE);
                binding.rvSearchContact.setVisibility(View.GONE);
                binding.rvSearchDept.setVisibility(View.GONE);
                binding.llContact.setVisibility(View.VISIBLE);
        });
        // Order matters: the getContact callback uses wrapper and footerView, and fillData uses
        // the search wrappers and headers, so both must exist before any response or text change
        // arrives.
        initRecyclerView();
        getContact();
        initSearchView();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on every text change. An empty keyword clears both result lists at once; otherwise each
     * list is emptied and refilled when its own request answers.
     */
    private void fillData(String keyWord) {
        binding.viewSearchBg.setVisibility(View.GONE);
        binding.llContact.setVisibility(View.GONE);
        binding.rvSearchContact.setVisibility(View.VISIBLE);
        binding.rvSearchDept.setVisibility(View.VISIBLE);
        // isEmpty is true for both null and "", so clearing the field takes this branch.
        if (TextUtils.isEmpty(keyWord)) {
            searchContactList.clear();
            searchDeptList.clear();
            searchContactWrapper.notifyDataSetChanged();
            searchDeptWrapper.notifyDataSetChanged();
            searchContactHeader.setVisibility(View.GONE);
            searchDeptHeader.setVisibility(View.GONE);
        } else {
            fillContact(keyWord);
            fillDept(keyWord);
        }
    }

    /**
     * The list is cleared before the request because the response appends with addAll instead of
     * replacing the list.
     */
    private void fillContact(String keyWord) {
        if (searchContactList != null && searchContactList.size() > 0) {
            searchContactList.clear();
            searchContactWrapper.notifyDataSetChanged();
        }
        searchContact(keyWord);
    }

    private void fillDept(String keyWord) {
        if (searchDeptList != null && searchDeptList.size() > 0) {
            searchDeptList.clear();
            searchDeptWrapper.notifyDataSetChanged();
        }
        searchDept(keyWord);
    }

    /**
     * 搜索框处理
     */
    private void initSearchView() {
        // Cancel only closes the panel; the typed text and the results stay until the panel is
        // opened again, which resets the text.
        binding.tvCancel.setOnClickListener(view -> {
            binding.uiLlSearch.setVisibility(View.GONE);
            binding.llContact.setVisibility(View.VISIBLE);
        });
        binding.edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also fires for setText from code, not just for typing.
                fillData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initSearchContactRecyclerView();
        initSearchDeptRecyclerView();
    }

    /**
     * 初始化搜索通讯录recyclerView
     */
    private void initSearchContactRecyclerView() {
        // Result rows show an avatar, the name and the dept.
        CommonAdapter searchContactAdapter = new CommonAdapter<Datas>(context, R.layout.item_contact_search, searchContactList) {

            @Override
            protected void convert(ViewHolder holder, Datas item, int position) {
                // A null or empty avatar URL falls back to the bundled default image; both cases
                // get CenterCrop followed by GlideRoundTransform.
                if (!TextUtils.isEmpty(item.getAvatar())) {
                    Glide.with(context).load(item.getAvatar()).transform(new CenterCrop(context), new
                            GlideRoundTransform(context)).into((ImageView) holder.getView(R.id.iv_head));
                } else {
                    Glide.with(context).load(R.drawable.contact_default).transform(new CenterCrop(context), new
                            GlideRoundTransform(context)).into((ImageView) holder.getView(R.id.iv_head));
                }
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_domain, item.getDept());

            }
        };
        // Inflated without a parent and hidden until searchContact gets results.
        searchContactHeader = View.inflate(context, R.layout.header_recyclerview, null);
        searchContactHeader.setVisibility(View.GONE);
        TextView headerTitleTv = searchContactHeader.findViewById(R.id.tv_title);
        headerTitleTv.setText(getString(R.string.contact));

        // The wrapper puts the header at adapter position 0, so item N of the list sits at
        // position N + 1.
        searchContactWrapper = new HeaderAndFooterWrapper(searchContactAdapter);
        searchContactWrapper.addHeaderView(searchContactHeader);
        binding.rvSearchContact.setLayoutManager(new LinearLayoutManager(context));
        binding.rvSearchContact.setAdapter(searchContactWrapper);
        binding.rvSearchContact.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.color_cccccc)
                .marginResId(R.dimen.dp_12, R.dimen.dp_12).build());
        searchContactAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 位置包含头部，需减一
                if (searchContactList.get(position - 1).getType() != 1) {
                    // Type 1 opens the detail screen; any other type opens a further level of this
                    // activity. For example, tapping position 3 passes searchContactList item 2.
                    startActivity(new Intent(context, ContactsActivity.class).putExtra("data", searchContactList.get(position - 1)));
                } else {
                    startActivity(new Intent(context, ContactInfoActivity.class).putExtra("data", searchContactList.get(position - 1)));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    private void searchContact(String keyWord) {
        NetService netService = NetUtil.getService(this);
        // The token is read from preferences with "" as the default and goes in as the second
        // argument.
        Call<SearchContact> call = netService.searchContact(keyWord, XPreferencesUtils.get(context, "token", "").toString());
        call.enqueue(new Callback<SearchContact>() {
            @Override
            public void onResponse(Call<SearchContact> call, Response<SearchContact> response) {
                // Only a non-null body with status 0 for the box's current text changes anything;
                // any other status, or an answer to an earlier keyword, leaves the list as is.
                if (keyWord.equals(binding.edtSearch.getText().toString()) && response.body() != null && response.body().getStatus() == 0) {
                    searchContactList.addAll(response.body().getData());
                    // The header is shown only when the response added at least one result.
                    if (searchContactList.size() == 0) {
                        searchContactHeader.setVisibility(View.GONE);
                    } else {
                        searchContactHeader.setVisibility(View.VISIBLE);
                    }
                    searchContactWrapper.notifyDataSetChanged();
                }
            }

            // A failed request leaves the list empty and the panel unchanged.
            @Override
            public void onFailure(Call<SearchContact> call, Throwable t) {

            }
        });

    }

    /**
     * 初始化搜索部门recyclerView
     */
    private void initSearchDeptRecyclerView() {
        // Department results reuse the item_contact layout and fill only the name.
        CommonAdapter searchDeptAdapter = new CommonAdapter<Datas>(context, R.layout.item_contact, searchDeptList) {

            @Override
            protected void convert(ViewHolder holder, Datas item, int position) {
                holder.setText(R.id.tv_name, item.getName());

            }
        };

        // Hidden until searchDept gets results; the header shifts positions by one, as in the
        // contact results list.
        searchDeptHeader = View.inflate(context, R.layout.header_recyclerview, null);
        searchDeptHeader.setVisibility(View.GONE);
        TextView headerTitleTv = searchDeptHeader.findViewById(R.id.tv_title);
        headerTitleTv.setText(getString(R.string.dept));

        searchDeptWrapper = new HeaderAndFooterWrapper(searchDeptAdapter);
        searchDeptWrapper.addHeaderView(searchDeptHeader);
        binding.rvSearchDept.setLayoutManager(new LinearLayoutManager(context));
        binding.rvSearchDept.setAdapter(searchDeptWrapper);
        binding.rvSearchDept.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.color_cccccc)
                .marginResId(R.dimen.dp_12, R.dimen.dp_12).build());
        searchDeptAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 位置包含头部，需减一
                if (searchDeptList.get(position - 1).getType() != 1) {
                    // Same routing as the contact results: type 1 opens the detail screen,
                    // anything else opens another level.
                    startActivity(new Intent(context, ContactsActivity.class).putExtra("data", searchDeptList.get(position - 1)));
                } else {
                    startActivity(new Intent(context, ContactInfoActivity.class).putExtra("data", searchDeptList
                            .get(position - 1)));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * Uses the same SearchContact response type as searchContact, and fills searchDeptList and its
     * header the same way.
     */
    private void searchDept(String keyWord) {
        NetService netService = NetUtil.getService(this);
        Call<SearchContact> call = netService.searchDept(keyWord, XPreferencesUtils.get(context, "token", "").toString());
        call.enqueue(new Callback<SearchContact>() {
            @Override
            public void onResponse(Call<SearchContact> call, Response<SearchContact> response) {
                if (keyWord.equals(binding.edtSearch.getText().toString()) && response.body() != null && response.body().getStatus() == 0) {
                    searchDeptList.addAll(response.body().getData());
                    if (searchDeptList.size() == 0) {
                        searchDeptHeader.setVisibility(View.GONE);
                    } else {
                        searchDeptHeader.setVisibility(View.VISIBLE);
                    }
                    searchDeptWrapper.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<SearchContact> call, Throwable t) {

            }
        });

    }

    private void initRecyclerView() {
        // The avatar is loaded only for type 1 entries; other rows get their image cleared. The
        // name is set for every row.
        CommonAdapter<Datas> commonAdapter = new CommonAdapter<Datas>(context, R.layout.item_contact, contactList) {
            @Override
            protected void convert(ViewHolder holder, Datas item, int position) {
                if (item.getType() == 1) {
                    if (!TextUtils.isEmpty(item.getAvatar())) {
                        Glide.with(context).load(item.getAvatar()).transform(new CenterCrop(context), new
                                GlideRoundTransform(context)).into((ImageView) holder.getView(R.id.iv_head));
                    } else {
                        Glide.with(context).load(R.drawable.contact_default).transform(new CenterCrop(context), new
                                GlideRoundTransform(context)).into((ImageView) holder.getView(R.id.iv_head));
                    }
                } else {
                    Glide.clear((ImageView) holder.getView(R.id.iv_head));
                }
                holder.setText(R.id.tv_name, item.getName());
            }
        };

        // The footer shows the total count; since it comes after the items, adapter positions
        // match list indices.
        footerView = View.inflate(context, R.layout.footer_contact_rv, null);
        wrapper = new HeaderAndFooterWrapper(commonAdapter);
        wrapper.addFootView(footerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(wrapper);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.split_line_bg)
                .marginResId(R.dimen.dp_12, R.dimen.dp_12).build());
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // No header wraps this list, so position indexes contactList directly, unlike the
                // search lists.
                if (contactList.get(position).getType() != 1) {
                    startActivity(new Intent(context, ContactsActivity.class).putExtra("data", contactList.get
                            (position)));
                } else {
                    startActivity(new Intent(context, ContactInfoActivity.class).putExtra("data", contactList.get
                            (position)));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    private void getContact() {
        NetService service = NetUtil.getService(this);
        // Here the token is the first argument and the node id the second, the reverse of the
        // token position in the search calls.
        Call<Contact> call = service.getContact(XPreferencesUtils.get(context, "token", "").toString(), datas.getId());
        call.enqueue(new Callback<Contact>() {
            @Override
            public void onResponse(Call<Contact> call, Response<Contact> response) {
                // A null body is handled the same as a response with no data.
                Data data = response.body() != null ? response.body().getData() : null;
                // On data, the list contents are replaced, the no-network view is hidden and the
                // footer shows data.getCount() from the server, not the list size. For example, a
                // count of 12 shows "共12人".
                if (data != null && data.getDatas().size() > 0) {
                    contactList.clear();
                    contactList.addAll(data.getDatas());
                    binding.rlNoNet.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    ((TextView) footerView.findViewById(R.id.tv_contact_total)).setText("共" + data.getCount() + "人");
                    wrapper.notifyDataSetChanged();
                } else {
                    // An empty result shows the no-message view; rlNoNet is not touched here.
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.rlNoMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Contact> call, Throwable t) {
                // A network failure hides the list and shows the no-network view.
                binding.recyclerView.setVisibility(View.GONE);
                binding.rlNoNet.setVisibility(View.VISIBLE);

            }
        });
    }

    public void back(View view) {
        finish();
    }

    /**
     * Runs on the main thread for any String posted to the default bus; the message text is
     * ignored and the current node is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String message) {
        getContact();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check makes sure unregister runs only when this instance is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
