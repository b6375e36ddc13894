/*
 * Shows an address book screen that loads the top-level contact list from the network into a list
 * with a footer showing the total count, and offers a search overlay. Each change to the search
 * box clears two result lists and sends two parallel requests, one for people and one for
 * departments. Responses fill lists that their adapters read directly, so every change is followed
 * by a notify on the wrapping adapter. Tapping a row in any list opens one of two activities,
 * chosen by the row's type. Any String posted on the default EventBus reloads the main list. Setup
 * order matters: the wrappers, headers and footer must exist before any network callback or text
 * change reaches them.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.Contact;
import com.quarino.jarod.tlin.bean.SearchContact;
import com.quarino.jarod.tlin.databinding.FragmentNativeMailBinding;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.ui.activity.CommonContactActivity;
import com.quarino.jarod.tlin.ui.activity.ContactInfoActivity;
import com.quarino.jarod.tlin.ui.activity.ContactsActivity;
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

public class NativeMailFragment extends Fragment {
    /**
     * Set in onCreateView and used by every later method, so nothing here may run before the view
     * is inflated.
     */
    private FragmentNativeMailBinding binding;
    private Context context;
    /**
     * Backing list of the main adapter; it is cleared and refilled in place and never replaced, so
     * the adapter keeps seeing the same list.
     */
    private List<Contact.Datas> contactList = new ArrayList<>();
    /**
     * Results of the person search; cleared before each request and appended to by the response
     * callback.
     */
    private List<Contact.Datas> searchContactList = new ArrayList<>();
    /**
     * Results of the department search, handled the same way as searchContactList.
     */
    private List<Contact.Datas> searchDeptList = new ArrayList<>();
    /**
     * Wraps the main adapter to add the footer, so refreshes must call notify on this wrapper
     * rather than on the inner adapter.
     */
    private HeaderAndFooterWrapper wrapper;
    private HeaderAndFooterWrapper searchContactWrapper;
    private HeaderAndFooterWrapper searchDeptWrapper;
    /**
     * Footer of the main list; getContact writes the total count into its text view.
     */
    private View footerView;
    /**
     * Header rows titled for each result section, kept hidden until a search returns at least one
     * row.
     */
    private View searchContactHeader;
    private View searchDeptHeader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_native_mail, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is the host activity and is only set here, so the init methods below that use it
        // must run after this line.
        context = getActivity();
        binding.titleBar.title.setText(getString(R.string.address_books));
        // Title bar shows only the search icon; the right text and back arrow are hidden.
        binding.titleBar.tvRight.setVisibility(View.GONE);
        binding.titleBar.ivSearch.setVisibility(View.VISIBLE);
        binding.titleBar.ivBack.setVisibility(View.GONE);

        Glide.with(context)
                .load(R.drawable.icon_contact_common)
                .transform(new CenterCrop(context), new GlideRoundTransform(context))
                .into(binding.ivCommon);
        // Opens the common contacts screen.
        binding.llContactCommon.setOnClickListener(v -> {
            ActivityUtils.to(context, CommonContactActivity.class);
        });

        // Enters search mode: focuses the box, toggles the soft keyboard and clears any previous
        // keyword. setText("") runs the text watcher, and fillData then hides the background and
        // shows both result lists, so the visibility calls that follow must come after it to leave
        // the overlay idle, with the contact list still showing.
        binding.rlSearch.setOnClickListener(v -> {
            binding.edtSearch.setFocusable(true);
            binding.edtSearch.setFocusableInTouchMode(true);
            binding.edtSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput switches the keyboard's current state instead of forcing it open.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            binding.edtSearch.setText("");
            binding.uiLlSearch.setVisibility(View.VISIBLE);
            binding.viewSearchBg.setVisibility(View.VISIBLE);
            binding.rvSearchContact.setVisibility(View.GONE);
            binding.rvSearchDept.setVisibility(View.GONE);
            binding.llContact.setVisibility(View.VISIBLE);
        });

        // Same steps as tapping the search row, so both entry points leave the overlay in the same
        // state.
        binding.titleBar.ivSearch.setOnClickListener(v -> {
            binding.edtSearch.setFocusable(true);
            binding.edtSearch.setFocusableInTouchMode(true);
            binding.edtSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            binding.edtSearch.setText("");
            binding.uiLlSearch.setVisibility(View.VISIBLE);
            binding.viewSearchBg.setVisibility(View.VISIBLE);
            binding.rvSearchContact.setVisibility(View.GONE);
            binding.rvSearchDept.setVisibility(View.GONE);
            binding.llContact.setVisibility(View.VISIBLE);

        });

        // initRecyclerView must precede getContact because the response writes to footerView and
        // notifies wrapper. initSearchView builds the result wrappers and headers that fillData
        // uses.
        initRecyclerView();
        getContact();
        initSearchView();
        // Registered last, so an event-driven reload always finds the list wrapper and footer
        // already built. A recreated view runs this again while the instance is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Switches the overlay into results mode on every text change. An empty keyword clears both
     * result sets and hides their headers without any request. Any other keyword starts both
     * searches.
     */
    private void fillData(String str) {
        binding.viewSearchBg.setVisibility(View.GONE);
        binding.llContact.setVisibility(View.GONE);
        binding.rvSearchContact.setVisibility(View.VISIBLE);
        binding.rvSearchDept.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty is true for both null and zero length.
        if (TextUtils.isEmpty(str)) {
            searchContactList.clear();
            searchDeptList.clear();
            searchContactWrapper.notifyDataSetChanged();
            searchDeptWrapper.notifyDataSetChanged();
            searchContactHeader.setVisibility(View.GONE);
            searchDeptHeader.setVisibility(View.GONE);
        } else{
            //搜索用户
            fillContact(str);
            //搜索部门
            fillDept(str);
        }
    }

    /**
     * Drops the previous keyword's rows before asking again, so the list holds results for only
     * one keyword at a time. Notify is only sent when something was actually removed.
     */
    private void fillContact(String str) {
        if (searchContactList != null && searchContactList.size() > 0) {
            searchContactList.clear();
            searchContactWrapper.notifyDataSetChanged();
        }
        searchContact(str);
    }

    /**
     * Department counterpart of fillContact, with the same clear-then-request order.
     */
    private void fillDept(String str){
        if (searchDeptList != null && searchDeptList.size() > 0) {
            searchDeptList.clear();
            searchDeptWrapper.notifyDataSetChanged();
        }
        searchDept(str);
    }

    /**
     * Cancel hides the overlay. Every text change goes through fillData. The two result lists are
     * then built; their wrappers are referenced by fillData and the search callbacks.
     */
    private void initSearchView() {
        // Cancel leaves the typed text and the result lists as they are; the next entry clears
        // them through setText("").
        binding.tvCancel.setOnClickListener(v -> {
            binding.uiLlSearch.setVisibility(View.GONE);
            binding.llContact.setVisibility(View.VISIBLE);
        });

        binding.edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each keystroke, so typing three characters sends six requests, two per
                // character.
                fillData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Builds searchContactWrapper, searchContactHeader and their department counterparts,
        // which the watcher's fillData relies on.
        initSearchContactRecyclerView();
        initSearchDeptRecyclerView();

    }

    /**
     * Result list for the person search, with an avatar, a name and a department line per row.
     */
    private void initSearchContactRecyclerView() {
        CommonAdapter<Contact.Datas> searchContactAdapter = new CommonAdapter<Contact.Datas>(context, R.layout.item_contact_search, searchContactList) {
            @Override
            protected void convert(ViewHolder holder, Contact.Datas datas, int pos) {
                // A null or empty avatar URL falls back to the bundled default picture. Both paths
                // apply the same center crop and rounding.
                if (!TextUtils.isEmpty(datas.getAvatar())) {
                    Glide.with(context)
                            .load(datas.getAvatar())
                            .transform(new CenterCrop(context), new GlideRoundTransform(context))
                            .into((ImageView) holder.getView(R.id.iv_head));
                } else {
                    Glide.with(context)
                            .load(R.drawable.contact_default)
                            .transform(new CenterCrop(context), new GlideRoundTransform(context))
                            .into((ImageView) holder.getView(R.id.iv_head));
                }
                holder.setText(R.id.tv_name, datas.getName());
                holder.setText(R.id.tv_domain, datas.getDept());
            }
        };
        // Inflated with no parent and hidden until the first non-empty response.
        searchContactHeader = View.inflate(context, R.layout.header_recyclerview, null);
        searchContactHeader.setVisibility(View.GONE);
        TextView headerTitleTv = searchContactHeader.findViewById(R.id.tv_title);
        headerTitleTv.setText(getString(R.string.contact));
        // The header takes adapter position 0, so data row i appears at position i + 1.
        searchContactWrapper = new HeaderAndFooterWrapper<Contact.Datas>(searchContactAdapter);
        searchContactWrapper.addHeaderView(searchContactHeader);

        binding.rvSearchContact.setLayoutManager(new LinearLayoutManager(context));
        binding.rvSearchContact.setAdapter(searchContactWrapper);
        binding.rvSearchContact.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.color_cccccc)
                .marginResId(R.dimen.dp_12, R.dimen.dp_12)
                .build());
        // Rows of type 1 open ContactInfoActivity and all other types open ContactsActivity,
        // passing the tapped row as the "data" extra. For example, tapping the first result gives
        // position 1, which reads index 0.
        searchContactAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position includes the header row
                if (searchContactList.get(position - 1).getType() != 1) {
                    startActivity(new Intent(getActivity(), ContactsActivity.class)
                            .putExtra("data", searchContactList.get(position - 1)));
                } else {
                    startActivity(new Intent(getActivity(), ContactInfoActivity.class)
                            .putExtra("data", searchContactList.get(position - 1)));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    /**
     * Sends the keyword with the stored token, which defaults to an empty string. The callback
     * appends rows rather than replacing them, because fillContact has already cleared the list.
     */
    private void searchContact(String name) {
        NetService netService = NetUtil.getService(getActivity());
        Call<SearchContact> call = netService.searchContact(name, XPreferencesUtils.get(context, "token", "").toString());
        call.enqueue(new Callback<SearchContact>() {
            @Override
            public void onResponse(Call<SearchContact> call, Response<SearchContact> response) {
                // Rows are only added when status is 0 and the box still holds this keyword.
                if (response.body() != null && response.body().getStatus() == 0
                        && name.equals(binding.edtSearch.getText().toString())) {
                    // Example with "a" then "ab": each keystroke clears the list, so a late reply
                    // for "a" fails the keyword check and is dropped, while the reply for "ab" is
                    // appended to an empty list.
                    searchContactList.addAll(response.body().getData());
                    // An empty reply hides both the header and the list, so a header never shows
                    // on its own.
                    if (searchContactList.size() == 0) {
                        searchContactHeader.setVisibility(View.GONE);
                        binding.rvSearchContact.setVisibility(View.GONE);
                    } else {
                        searchContactHeader.setVisibility(View.VISIBLE);
                        binding.rvSearchContact.setVisibility(View.VISIBLE);
                    }
                    searchContactWrapper.notifyDataSetChanged();
                }
            }

            // Failures are ignored, so the list stays in the cleared state set by fillContact.
            @Override
            public void onFailure(Call<SearchContact> call, Throwable t) {

            }
        });

    }

    /**
     * Department result list; rows show only a name. The header is set up the same way as in the
     * person list.
     */
    private void initSearchDeptRecyclerView() {
        CommonAdapter<Contact.Datas> searchDeptAdapter = new CommonAdapter<Contact.Datas>(context, R.layout.item_contact, searchDeptList) {
            @Override
            protected void convert(ViewHolder holder, Contact.Datas datas, int pos) {
                holder.setText(R.id.tv_name, datas.getName());
            }
        };
        searchDeptHeader = View.inflate(context, R.layout.header_recyclerview, null);
        searchDeptHeader.setVisibility(View.GONE);
        TextView headerTitleTv = searchDeptHeader.findViewById(R.id.tv_title);
        headerTitleTv.setText(getString(R.string.dept));
        searchDeptWrapper = new HeaderAndFooterWrapper<Contact.Datas>(searchDeptAdapter);
        searchDeptWrapper.addHeaderView(searchDeptHeader);

        binding.rvSearchDept.setLayoutManager(new LinearLayoutManager(context));
        binding.rvSearchDept.setAdapter(searchDeptWrapper);
        binding.rvSearchDept.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.color_cccccc)
                .marginResId(R.dimen.dp_12, R.dimen.dp_12)
                .build());
        // Same header offset and type-based routing as the person results.
        searchDeptAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position includes the header row
                if (searchDeptList.get(position - 1).getType() != 1) {
                    startActivity(new Intent(getActivity(), ContactsActivity.class)
                            .putExtra("data", searchDeptList.get(position - 1)));
                } else {
                    startActivity(new Intent(getActivity(), ContactInfoActivity.class)
                            .putExtra("data", searchDeptList.get(position - 1)));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Department search with the same token handling, append behavior and stale-keyword guard as
     * searchContact.
     */
    private void searchDept(String name){
        NetService netService = NetUtil.getService(getActivity());
        Call<SearchContact> call = netService.searchDept(name, XPreferencesUtils.get(context, "token", "").toString());
        call.enqueue(new Callback<SearchContact>() {
            @Override
            public void onResponse(Call<SearchContact> call, Response<SearchContact> response) {
                if (response.body() != null && response.body().getStatus() == 0
                        && name.equals(binding.edtSearch.getText().toString())) {
                    // Appends to the list that fillDept cleared, so results from different
                    // keywords are not mixed.
                    searchDeptList.addAll(response.body().getData());
                    if (searchDeptList.size() == 0) {
                        searchDeptHeader.setVisibility(View.GONE);
                        binding.rvSearchDept.setVisibility(View.GONE);
                    } else {
                        searchDeptHeader.setVisibility(View.VISIBLE);
                        binding.rvSearchDept.setVisibility(View.VISIBLE);
                    }
                    searchDeptWrapper.notifyDataSetChanged();
                }
            }

            // Failures are ignored, leaving the department list empty.
            @Override
            public void onFailure(Call<SearchContact> call, Throwable t) {

            }
        });
    }

    /**
     * Main list, with a footer but no header, so click positions index contactList directly.
     */
    private void initRecyclerView() {
        CommonAdapter<Contact.Datas> commonAdapter = new CommonAdapter<Contact.Datas>(getActivity(), R.layout.item_contact, contactList) {
            @Override
            protected void convert(ViewHolder holder, Contact.Datas datas, int position) {
                holder.setText(R.id.tv_name, datas.getName());
            }
        };
        // Inflated once and reused; its count text is only set by a successful load.
        footerView = View.inflate(getActivity(), R.layout.footer_contact_rv, null);
        wrapper = new HeaderAndFooterWrapper<Contact.Datas>(commonAdapter);
        wrapper.addFootView(footerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(wrapper);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.split_line_bg)
                .marginResId(R.dimen.dp_12, R.dimen.dp_12)
                .build());
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // No header offset is needed here, because the footer comes after every data row.
                if (contactList.get(position).getType() != 1) {
                    startActivity(new Intent(getActivity(), ContactsActivity.class)
                            .putExtra("data", contactList.get(position)));
                } else {
                    startActivity(new Intent(getActivity(), ContactInfoActivity.class)
                            .putExtra("data", contactList.get(position)));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Fetches the full list with the token and an empty second argument. The list is only replaced
     * when the reply has at least one row.
     */
    private void getContact() {
        NetService service = NetUtil.getService(getActivity());
        Call<Contact> call = service.getContact(XPreferencesUtils.get(getActivity(), "token", "").toString(), "");
        call.enqueue(new Callback<Contact>() {
            @Override
            public void onResponse(Call<Contact> call, Response<Contact> response) {
                Contact.Data data = response.body() != null ? response.body().getData() : null;
                // A missing body, missing data or empty row list leaves the current rows and count
                // on screen unchanged.
                if (data != null && data.getDatas().size() > 0) {
                    contactList.clear();
                    contactList.addAll(data.getDatas());
                    ((TextView) footerView.findViewById(R.id.tv_contact_total)).setText("共" + data.getCount() + "人");
                    wrapper.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Call<Contact> call, Throwable t) {

            }
        });
    }

    /**
     * Any String posted on the default bus triggers a reload, delivered on the main thread because
     * the callback path touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String str) {
        getContact();
    }

    /**
     * Unregistering in onDestroy instead of onDestroyView keeps the subscription across view
     * recreation, which matches the isRegistered guard in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
