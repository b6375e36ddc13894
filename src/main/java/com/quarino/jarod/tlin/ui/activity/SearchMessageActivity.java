/*
 * Runs a live search screen: each edit to the search box either restores the recent-keyword panel,
 * when the box is empty, or records the keyword and fills three sections. Contacts and
 * applications come from network calls, and chat records come from a local database plus the chat
 * SDK's stored conversations. Each section is a RecyclerView whose adapter sits over a list field
 * inside a header wrapper; the fill methods change those lists in place, notify the wrapper, and
 * show the header and list only when the list has entries. Recent keywords live in a LinkedList
 * shared with a grid adapter and are saved as one serialized string under a preference key, which
 * is read back at creation. Network answers are applied only if the box still holds the keyword
 * they were requested for.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.StringObjectUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.quarino.jarod.tlin.BR;
import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.Contact;
import com.quarino.jarod.tlin.bean.NewsDetailedBean;
import com.quarino.jarod.tlin.bean.SearchContact;
import com.quarino.jarod.tlin.bean.SearchMessage;
import com.quarino.jarod.tlin.bean.URL;
import com.quarino.jarod.tlin.bean.WordsBean;
import com.quarino.jarod.tlin.databinding.ActivitySearchMessageBinding;
import com.quarino.jarod.tlin.db.BooksDB;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;
import com.quarino.jarod.tlin.ui.adapter.RecentSearchAdapter;
import com.quarino.jarod.tlin.ui.misc.GlideRoundTransform;
import com.quarino.jarod.tlin.ui.misc.RecyclerViewItemDecoration;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchMessageActivity extends Activity {
    private ActivitySearchMessageBinding binding;
    private Context context;
    private BooksDB booksDB;
    private RecentSearchAdapter recentSearchAdapter;
    /**
     * One header wrapper per section, each with a single header view, so the adapter positions
     * passed to click listeners are one past the list index.
     */
    private HeaderAndFooterWrapper applicationWrapper,contactWrapper,messageWrapper;
    /**
     * Section title views are kept as fields so the fill methods can hide or show a section's
     * header together with its list.
     */
    private View applicationHeaderView,contactHeaderView,messageHeaderView;
    /**
     * Result of the latest local message query, mapping a category key to its matching entries.
     * The message click handler looks rows up here by id, so it must stay the map that produced
     * the current rows.
     */
    private Map<String, ArrayList<NewsDetailedBean.BeanData>> map=new HashMap<>();
    /**
     * Per-category lists backing the alternative message adapter built by initMessageRecyclerView2
     * and filled by fillMessage2.
     */
    private ArrayList<ArrayList<NewsDetailedBean.BeanData>> messageList=new ArrayList<>();
    /**
     * Rows of the chat-record section: system categories first, then IM conversations, rebuilt for
     * every keyword.
     */
    private ArrayList<SearchMessage> searchMessages=new ArrayList<>();
    /**
     * The adapters hold these same list instances, so the lists are cleared and refilled, never
     * reassigned.
     */
    private ArrayList<Contact.Datas> contactList=new ArrayList<>();
    private ArrayList<WordsBean.beanData> applicationList=new ArrayList<>();
    /**
     * Recent keywords, newest first, capped at six by fillCache; the recent-search grid adapter
     * holds this same list.
     */
    private LinkedList<String> searchList=new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        context=this;
        binding= DataBindingUtil.setContentView(this,R.layout.activity_search_message);

        // initData must run before any keyword arrives because it creates recentSearchAdapter,
        // which fillCache notifies; initRecyclerView likewise builds the wrappers and header views
        // that fillData touches.
        initData();//初始化搜索记录
        initRecyclerView();//初始化搜索结果列表
        // The database is only read inside fillSystemMessage, which runs only after the user edits
        // the box, so opening it after the views are set up is enough.
        booksDB=new BooksDB(this);

        binding.tvCancel.setOnClickListener(view->{
            finish();
        });

        //清空搜索记录
        binding.btnClear.setOnClickListener(view->{
            // Clears both the in-memory list and the saved copy; storing an empty string makes
            // initRecentSearch hide the panel on the next start.
            searchList.clear();
            recentSearchAdapter.notifyDataSetChanged();
            binding.llRecentSearch.setVisibility(View.GONE);
            XPreferencesUtils.put(SearchMessageActivity.this,"SEARCH_KEYWORD_ARRAY","");
        });
        //搜索框监听事件
        binding.edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs a full search on every edit, deletions included; a box emptied by the edit
                // takes the reset branch of fillData.
                fillData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    //初始化搜索记录列表
    private void initRecentSearch(){
        // The stored value is the serialized LinkedList written by fillCache, and an empty string
        // means there is no history.
        String str=XPreferencesUtils.get(this,"SEARCH_KEYWORD_ARRAY","").toString();
        if(!TextUtils.isEmpty(str)){
            binding.llRecentSearch.setVisibility(View.VISIBLE);
            // Appends into the existing searchList instead of replacing it, because the adapter
            // built in initRecentSearchView holds that list instance; this is why initData creates
            // the view first.
            LinkedList<String> list=(LinkedList<String>)StringObjectUtils.string2Object(str);
            searchList.addAll(list);
            recentSearchAdapter.notifyDataSetChanged();
        }else{
            binding.llRecentSearch.setVisibility(View.GONE);
        }
    }

    //初始化最近搜索记录面板
    private void initRecentSearchView(){
        // Each keyword is bound through the generated BR.keyWord variable of the
        // item_recent_search layout.
        recentSearchAdapter=new RecentSearchAdapter(R.layout.item_recent_search,BR.keyWord,searchList);
        // Three keywords per row, so with the cap of six the grid shows at most two rows.
        binding.recyclerViewRecentSearch.setLayoutManager(new GridLayoutManager(this,3));
        binding.recyclerViewRecentSearch.setHasFixedSize(true);
        binding.recyclerViewRecentSearch.addItemDecoration(new RecyclerViewItemDecoration(30));
        binding.recyclerViewRecentSearch.setAdapter(recentSearchAdapter);
        recentSearchAdapter.setOnItemClickListener((view,position)->{
            // Setting the text fires the text watcher, so tapping a keyword runs a full search;
            // the keyword is already in the list, so fillCache keeps the order unchanged.
            binding.edtSearch.setText(searchList.get(position));
        });
    }


    private void initData() {
        initRecentSearchView();
        initRecentSearch();
    }

    //填充搜索结果数据
    private void fillData(String keyWord) {
        // Empty box: every result list is dropped, all section headers are hidden and the
        // recent-search panel comes back. The lists are cleared rather than replaced because the
        // adapters hold them.
        if (TextUtils.isEmpty(keyWord)) {
            binding.llRecentSearch.setVisibility(View.VISIBLE);
            map.clear();
            messageList.clear();
            searchMessages.clear();
            contactList.clear();
            applicationList.clear();
            messageWrapper.notifyDataSetChanged();
            contactWrapper.notifyDataSetChanged();
            applicationWrapper.notifyDataSetChanged();
            messageHeaderView.setVisibility(View.GONE);
            contactHeaderView.setVisibility(View.GONE);
            applicationHeaderView.setVisibility(View.GONE);
        } else{
            binding.llRecentSearch.setVisibility(View.GONE);
            // The keyword is recorded first. The two network searches are only started here and
            // finish later, while the message search completes before fillData returns.
            fillCache(keyWord);
            fillContact(keyWord);
            fillApplication(keyWord);
            fillMessage(keyWord);
        }
    }

    private void fillCache(String keyWord){
        //更新缓存
        if(!TextUtils.isEmpty(keyWord)){
            // Duplicates are not moved to the front, and the list is saved only when it changes.
            // Example with six saved [f,e,d,c,b,a]: typing g drops a and gives [g,f,e,d,c,b],
            // while typing c leaves the list as it is. Because fillData calls this on every edit,
            // typing abc one letter at a time stores a, ab and abc as three entries.
            if(!searchList.contains(keyWord)){
                if(searchList.size()<6){
                    searchList.addFirst(keyWord);
                    XPreferencesUtils.put(SearchMessageActivity.this,"SEARCH_KEYWORD_ARRAY",StringObjectUtils.object2String(searchList));
                }else{
                    searchList.removeLast();
                    searchList.addFirst(keyWord);
                    XPreferencesUtils.put(SearchMessageActivity.this,"SEARCH_KEYWORD_ARRAY",StringObjectUtils.object2String(searchList));
                }
            }
            // The adapter is notified even when the keyword was already present.
            recentSearchAdapter.notifyDataSetChanged();
        }
    }

    //查询消息
    private void fillMessage(String keyWord) {
        // The list is emptied in place before both sources append to it.
        if(searchMessages!=null&&searchMessages.size()>0){
            searchMessages.clear();
        }
        // System categories are added before IM conversations, so they appear first in the
        // section.
        fillSystemMessage(keyWord);
        fillIMMessage(keyWord);

        // The header and list are shown together only when at least one source produced a row.
        if(searchMessages.size()==0){
            messageHeaderView.setVisibility(View.GONE);
            binding.recyclerViewMessage.setVisibility(View.GONE);
        }else {
            messageHeaderView.setVisibility(View.VISIBLE);
            binding.recyclerViewMessage.setVisibility(View.VISIBLE);
        }
        messageWrapper.notifyDataSetChanged();
    }

    private void fillIMMessage(String keyWord) {
        // Scans every conversation the chat SDK holds, synchronously inside the text watcher.
        Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();
        for (EMConversation conversation : conversationMap.values()) {
            int count=0;//符合条件的消息数目
            List<EMMessage> messages = conversation.getAllMessages();
            String avatar = "", name = "";
            // Conversations with no messages are skipped and never produce a row.
            if (conversation.getAllMessages().size() != 0) {
                //只把自己的聊天记录拿出来作比较并计算总数；
                boolean isCurUserHistory = false;//用户判断当前会话是否是自己发送或接收
                // A conversation counts only if some message was sent by, or addressed to, the id
                // stored under userId. Sent messages are checked by sender and received ones by
                // recipient, and the first match ends the scan.
                for (EMMessage msgToCheck : messages) {
                    if (msgToCheck.direct() == EMMessage.Direct.SEND) {
                        if (msgToCheck.getFrom().equals(XPreferencesUtils.get(context, "userId", ""))) {
                            isCurUserHistory = true;
                            break;
                        }
                    } else {
                        if (msgToCheck.getTo().equals(XPreferencesUtils.get(context, "userId", ""))) {
                            isCurUserHistory = true;
                            break;
                        }
                    }
                }

                if (isCurUserHistory) {
                    for (EMMessage message : messages) {
                        // The keyword is matched against the easeui digest string after smiley
                        // conversion, not against raw message fields.
                        String messagesDigest = EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context)).toString();
                        if (messagesDigest.contains(keyWord)) {
                            count++;
                            // Avatar and name come from the custom attributes of the last matching
                            // message. If a lookup throws, the exception is printed and that
                            // variable keeps its value from an earlier match, or its empty
                            // default.
                            try {
                                avatar=message.getStringAttribute("avatar");
                                name=message.getStringAttribute("userName");
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // One row per conversation that has at least one match, carrying the conversation
                // id for the chat screen and the match count. Example: three matching digests give
                // count 3.
                if(count>0){
                    searchMessages.add(new SearchMessage(conversation.conversationId(),"IM",avatar,name,count));
                }
            }
        }
    }

    private void fillSystemMessage(String keyWord) {
        // Reassigns the shared map, which the message click handler later reads by category key.
        map = booksDB.fuzzyQueryMsg(keyWord);
        System.out.println("map.size()="+map.size());
        //一条消息代表一个分类
        for(Map.Entry<String, ArrayList<NewsDetailedBean.BeanData>> entry : map.entrySet()){
            // One row per category: the key becomes the row id, the module of the first entry
            // becomes the name and the entry count becomes the count. get(0) means each category
            // list is read as having at least one entry.
            searchMessages.add(new SearchMessage(entry.getKey(),"SYSTEM","",entry.getValue().get(0).getModule(),entry.getValue().size()));
        }
    }

    private void fillMessage2(String keyWord) {
        // Variant that shows one row per category list in messageList and pairs with
        // initMessageRecyclerView2; it uses the same map and header view as fillMessage.
        if(map!=null&&map.size()>0){
            map.clear();
        }
        if(messageList!=null&&messageList.size()>0){
            messageList.clear();
        }
        map = booksDB.fuzzyQueryMsg(keyWord);
        System.out.println("map.size()="+map.size());
        for(Map.Entry<String, ArrayList<NewsDetailedBean.BeanData>> entry : map.entrySet()){
            // Each category list is stored whole so that a click can open its first entry.
            messageList.add(entry.getValue());
        }
        if(messageList.size()==0){
            messageHeaderView.setVisibility(View.GONE);
            binding.recyclerViewMessage.setVisibility(View.GONE);
        }else {
            messageHeaderView.setVisibility(View.VISIBLE);
            binding.recyclerViewMessage.setVisibility(View.VISIBLE);
        }
        messageWrapper.notifyDataSetChanged();
    }

    //联系人查询
    private void fillContact(String keyWord) {
        // Old results are cleared and shown as empty at once, so earlier contacts disappear while
        // the request is in flight.
        if(contactList!=null&&contactList.size()>0){
            contactList.clear();
            contactWrapper.notifyDataSetChanged();
        }
        searchContact(keyWord);
    }

    //应用查询
    private void fillApplication(String keyWord) {
        // Same pattern as fillContact: the section is emptied at once, then refilled from the
        // asynchronous answer to getWorks.
        if(applicationList!=null&&applicationList.size()>0){
            applicationList.clear();
            applicationWrapper.notifyDataSetChanged();
        }
        getWorks(keyWord);
    }

    private void initRecyclerView() {
        initContactRecyclerView();
        initApplicationRecyclerView();
        initMessageRecyclerView();
    }

    private void initContactRecyclerView(){
        CommonAdapter contactAdapter=new CommonAdapter<Contact.Datas>(context,R.layout.item_contact,contactList) {
            @Override
            protected void convert(ViewHolder holder, Contact.Datas datas,int position) {
                // An empty avatar URL falls back to the bundled default image; both paths crop to
                // the centre and then round the corners.
                if(!TextUtils.isEmpty(datas.getAvatar())) {
                    Glide.with(context).load(datas.getAvatar()).transform(new CenterCrop(context), new GlideRoundTransform(context)).into((ImageView) holder.getView(R.id.iv_head));
                }else {
                    Glide.with(context).load(R.drawable.contact_default).transform(new CenterCrop(context), new GlideRoundTransform(context)).into((ImageView) holder.getView(R.id.iv_head));
                }
                holder.setText(R.id.tv_name,datas.getName());
            }

        };
        // Inflated without a parent and kept hidden until searchContact finds matches.
        contactHeaderView= View.inflate(this, R.layout.header_recyclerview,null);
        contactHeaderView.setVisibility(View.GONE);
        TextView headerTitleTv=contactHeaderView.findViewById(R.id.tv_title);
        headerTitleTv.setText(getString(R.string.contact));
        contactWrapper = new HeaderAndFooterWrapper(contactAdapter);
        contactWrapper.addHeaderView(contactHeaderView);
        binding.recyclerViewContact.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerViewContact.setAdapter(contactWrapper);
        binding.recyclerViewContact.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.split_line_bg).build());
        contactAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The wrapper's header takes position 0, so position-1 is the index in
                // contactList. The whole contact is passed as the data extra.
                startActivity(new Intent(context,ContactInfoActivity.class).putExtra("data",contactList.get(position-1)));
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initApplicationRecyclerView(){
        CommonAdapter applicationAdapter=new CommonAdapter<WordsBean.beanData>(context,R.layout.item_words,applicationList) {
            @Override
            protected void convert(ViewHolder holder, WordsBean.beanData datas,int position) {
                if(!TextUtils.isEmpty(datas.getLogourl())){
                    // Logo paths are joined to BASE_URL2; an item with no logo shows the default
                    // application image.
                    Glide.with(context).load(Constant.BASE_URL2+datas.getLogourl()).into((ImageView)holder.getView(R.id.image));
                }else {
                    Glide.with(context).load(R.drawable.default_application).into((ImageView)holder.getView(R.id.image));
                }

                holder.setText(R.id.title,datas.getName());
            }

        };
        applicationHeaderView= View.inflate(this, R.layout.header_recyclerview,null);
        applicationHeaderView.setVisibility(View.GONE);
        TextView headerTitleTv=applicationHeaderView.findViewById(R.id.tv_title);
        headerTitleTv.setText(getString(R.string.application));
        applicationWrapper = new HeaderAndFooterWrapper(applicationAdapter);
        applicationWrapper.addHeaderView(applicationHeaderView);
        binding.recyclerViewApplication.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerViewApplication.setAdapter(applicationWrapper);
        binding.recyclerViewApplication.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.split_line_bg).build());
        applicationAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent=new Intent(context,WordWebActivity.class);
                // position-1 skips the header, as in the contact list.
                intent.putExtra("data",applicationList.get(position-1));

                Map<String,URL> jumpToUrl=applicationList.get(position-1).getJumpToUrl();
                // Builds the page address from BASE_URL2, the url1 entry of the item's jump map
                // and two parameters joined with '&', so they extend whatever query the stored
                // path already carries. The token is read from preferences on each click.
                intent.putExtra("url",Constant.BASE_URL2+jumpToUrl.get("url1").getUrl()+"&mode=app&access_token="+ XPreferencesUtils.get(SearchMessageActivity.this, "token",""));
                startActivity(intent);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initMessageRecyclerView(){
        // Rows are SearchMessage objects from both sources, and their type tag decides the icon
        // and the click target.
        CommonAdapter messageAdapter=new CommonAdapter<SearchMessage>(context, R.layout.item_search_msg,searchMessages) {
            @Override
            protected void convert(ViewHolder holder, SearchMessage searchMessage, int position) {
                if(searchMessage.getType()=="SYSTEM"){
                    // System categories share one server-hosted icon, while IM rows use the avatar
                    // found during the search and fall back to the default image.
                    Glide.with(context).load(Constant.BASE_URL2+"/app/oa.png").transform(new CenterCrop(context), new GlideRoundTransform(context)).into((ImageView)holder.getView(R.id.iv_head));
                }else if(searchMessage.getType()=="IM"){
                    if (!TextUtils.isEmpty(searchMessage.getAvatar())) {
                        Glide.with(context).load(searchMessage.getAvatar()).transform(new CenterCrop(context), new GlideRoundTransform(context)).into((ImageView)holder.getView(R.id.iv_head));
                    }else {
                        Glide.with(context).load(R.drawable.contact_default).transform(new CenterCrop(context), new GlideRoundTransform(context)).into((ImageView)holder.getView(R.id.iv_head));
                    }
                }
                ((TextView)holder.getView(R.id.tv_name)).setText(searchMessage.getName());
                ((TextView)holder.getView(R.id.tv_content)).setText(searchMessage.getCount()+"条相关聊天记录");
            }

        };
        // Hidden until fillMessage finds at least one row.
        messageHeaderView= View.inflate(this, R.layout.header_recyclerview,null);
        messageHeaderView.setVisibility(View.GONE);
        TextView headerTitleTv=messageHeaderView.findViewById(R.id.tv_title);
        headerTitleTv.setText(getString(R.string.chat_record));
        messageWrapper = new HeaderAndFooterWrapper(messageAdapter);
        messageWrapper.addHeaderView(messageHeaderView);
        binding.recyclerViewMessage.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerViewMessage.setAdapter(messageWrapper);
        binding.recyclerViewMessage.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.split_line_bg).build());
        messageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position-1 maps past the header into searchMessages.
                SearchMessage searchMessage=searchMessages.get(position-1);
                if(searchMessage.getType()=="SYSTEM"){
                    Intent intent=new Intent(context,NewsActivity.class);
                    // System rows open NewsActivity on the first entry of their category, looked
                    // up in map by the row id. This relies on map still holding the result of the
                    // query that built the rows.
                    intent.putExtra("data",map.get(searchMessage.getId()).get(0));
                    startActivity(intent);
                }else if(searchMessage.getType()=="IM"){
                    // IM rows open the chat with the conversation id, plus the name and avatar
                    // found during the search.
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("id", searchMessage.getId()).putExtra("name",searchMessage.getName()).putExtra("head", searchMessage.getAvatar());
                    startActivity(intent);
                }
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initMessageRecyclerView2(){
        // Alternative chat-record adapter over messageList, one row per category list, showing the
        // module of its first entry and the size of the list.
        CommonAdapter messageAdapter=new CommonAdapter<ArrayList<NewsDetailedBean.BeanData>>(context,R.layout.item_search_msg,messageList) {
            @Override
            protected void convert(ViewHolder holder, ArrayList<NewsDetailedBean.BeanData> datas,int position) {
                ((TextView)holder.getView(R.id.tv_name)).setText(datas.get(0).getModule());
                ((TextView)holder.getView(R.id.tv_content)).setText(datas.size()+"条相关聊天记录");
            }

        };
        // Calling this replaces messageHeaderView and messageWrapper, the same fields that
        // initMessageRecyclerView sets.
        messageHeaderView= View.inflate(this, R.layout.header_recyclerview,null);
        messageHeaderView.setVisibility(View.GONE);
        TextView headerTitleTv=messageHeaderView.findViewById(R.id.tv_title);
        headerTitleTv.setText(getString(R.string.chat_record));
        messageWrapper = new HeaderAndFooterWrapper(messageAdapter);
        messageWrapper.addHeaderView(messageHeaderView);
        binding.recyclerViewMessage.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerViewMessage.setAdapter(messageWrapper);
        binding.recyclerViewMessage.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.split_line_bg).build());
        messageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent=new Intent(context,NewsActivity.class);
                // Opens the first entry of the clicked category.
                intent.putExtra("data",messageList.get(position-1).get(0));
                startActivity(intent);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    //查询员工
    private void searchContact(String keyWord){
        // The token is read from preferences for each request.
        NetService netService= NetUtil.getService(this);
        Call<SearchContact> call=netService.searchContact(keyWord,XPreferencesUtils.get(this, "token","").toString());
        // enqueue returns at once. On Android, Retrofit delivers the callback on the main thread,
        // which is why it can update views directly.
        call.enqueue(new Callback<SearchContact>() {
            @Override
            public void onResponse(Call<SearchContact> call, Response<SearchContact> response) {
                // Only status 0 for the box's current text is treated as success. Any other status,
                // a missing body or an answer to an earlier keyword leaves the section as it was.
                int status = response.body() == null ? -1 : response.body().getStatus();
                if (status== 0 && keyWord.equals(binding.edtSearch.getText().toString())) {
                    // Appends to the list that fillContact emptied when this request was started.
                    contactList.addAll(response.body().getData());
                    if (contactList.size() == 0) {
                        contactHeaderView.setVisibility(View.GONE);
                        binding.recyclerViewContact.setVisibility(View.GONE);
                    } else {
                        contactHeaderView.setVisibility(View.VISIBLE);
                        binding.recyclerViewContact.setVisibility(View.VISIBLE);
                    }
                    contactWrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<SearchContact> call, Throwable t) {
            }
        });
    }

    //查询应用
    private void getWorks(String keyWord) {
        NetService service = NetUtil.getService(this);
        Call<WordsBean> call = service.searchWorks(keyWord,XPreferencesUtils.get(context, "token","").toString());
        call.enqueue(new Callback<WordsBean>() {
            @Override
            public void onResponse(Call<WordsBean> call, Response<WordsBean> response) {
                WordsBean bean = response.body();
                // A missing body, a non-zero status or an answer to an earlier keyword leaves the
                // application section unchanged.
                if (bean != null && bean.getStatus() == 0 && keyWord.equals(binding.edtSearch.getText().toString())) {
                    // Visibility follows the list size after the append, so an empty result keeps
                    // the header and list hidden.
                    applicationList.addAll(bean.getData());
                    if (applicationList.size() == 0) {
                        applicationHeaderView.setVisibility(View.GONE);
                        binding.recyclerViewApplication.setVisibility(View.GONE);
                    } else {
                        applicationHeaderView.setVisibility(View.VISIBLE);
                        binding.recyclerViewApplication.setVisibility(View.VISIBLE);
                    }
                    applicationWrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<WordsBean> call, Throwable t) {

            }
        });
    }
}
