/*
 * Binds the contact detail layout to a Contact.Datas value. setData stores the contact, marks it
 * dirty and schedules a rebind, and executeBindings then copies six of its string getters into the
 * text views. The included title bar is observed as local field 0 and is rebound on every pass.
 * mDirtyFlags holds three bits and is guarded by synchronizing on the binding: 0x1 means the title
 * bar changed, 0x2 means the data changed, and 0x4 means a full invalidation. The button and image
 * views are only exposed, never bound here.
 */
package com.quarino.jarod.tlin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.Contact;

public class ActivityContactInfoBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Fifteen slots: 0 is the root, 1 to 6 are the bound text views, 7 is the included title
        // bar, and 8 to 14 are the views found by id below.
        includes = new ViewDataBinding.IncludedLayouts(15);
        includes.setIncludes(0, new String[]{"title_bar"}, new int[]{7}, new int[]{R.layout.title_bar});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ll_userInfo, 8);
        // This is the only id here taken from com.th.waterApp.R. It must match the inflated
        // layout's id for slot 9 to be filled.
        viewsWithIds.put(com.th.waterApp.R.id.iv_head, 9);
        viewsWithIds.put(R.id.iv_favorite, 10);
        viewsWithIds.put(R.id.iv_message, 11);
        viewsWithIds.put(R.id.iv_call, 12);
        viewsWithIds.put(R.id.iv_call_tel, 13);
        viewsWithIds.put(R.id.btn_chat, 14);
    }

    @NonNull
    public final Button btnChat;
    @NonNull
    public final ImageView ivCall;
    @NonNull
    public final ImageView ivCallTel;
    @NonNull
    public final ImageView ivFavorite;
    @NonNull
    public final ImageView ivHead;
    @NonNull
    public final ImageView ivMessage;
    @NonNull
    public final LinearLayout llUserInfo;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final TextView tvDept;
    @NonNull
    public final TextView tvDomain;
    @NonNull
    public final TextView tvEmail;
    @NonNull
    public final TextView tvMobile;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTel;
    /**
     * The contact shown on screen; null clears all six text views on the next pass.
     */
    @Nullable
    private Contact.Datas mData;
    /**
     * Holds -1 until the constructor's invalidateAll sets it to 0x4.
     */
    private long mDirtyFlags = -1;

    public ActivityContactInfoBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // One observed field: the title bar, as local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includes, viewsWithIds);
        this.btnChat = (Button) bindings[14];
        this.ivCall = (ImageView) bindings[12];
        this.ivCallTel = (ImageView) bindings[13];
        this.ivFavorite = (ImageView) bindings[10];
        this.ivHead = (ImageView) bindings[9];
        this.ivMessage = (ImageView) bindings[11];
        this.llUserInfo = (LinearLayout) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBarBinding) bindings[7];
        setContainedBinding(this.titleBar);
        // Slots 1 to 6 are absent from the id map, so mapBindings finds them by their tags. Each
        // tag is cleared here once the view is mapped.
        this.tvDept = (TextView) bindings[6];
        this.tvDept.setTag(null);
        this.tvDomain = (TextView) bindings[1];
        this.tvDomain.setTag(null);
        this.tvEmail = (TextView) bindings[5];
        this.tvEmail.setTag(null);
        this.tvMobile = (TextView) bindings[3];
        this.tvMobile.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvTel = (TextView) bindings[4];
        this.tvTel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit. It passes the 0x6 mask in executeBindings, so every
            // text view is rewritten.
            mDirtyFlags = 0x4L;
        }
        // The title bar tracks its own dirty flags, so it has to be invalidated separately.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the title bar still holds dirty bits.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 2 is the contact and goes to setData. Any other id returns false, meaning
        // the variable was not taken. A value of another type throws ClassCastException on the
        // cast.
        if (2 == variableId) {
            setData((Contact.Datas) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable final Contact.Datas Data) {
        // The field is assigned before the flag is raised, so the scheduled pass reads the new
        // contact.
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells property listeners that id 2 changed, the same id setVariable accepts.
        notifyPropertyChanged(2);
        // Schedules executeBindings instead of running it now.
        super.requestRebind();
    }

    @Nullable
    public Contact.Datas getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // Field id 0, a change to the whole title bar binding, sets bit 0x1 and returns true. Bit
        // 0x1 alone misses the 0x6 mask, so the text views are left untouched.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock lets changes made during this pass set bits for the
        // next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataMobile2 = null;
        String dataDept = null;
        String dataName = null;
        String dataMobile = null;
        // Read once into a local, so every getter in this pass works on the same contact.
        Contact.Datas data = mData;
        String dataDomain = null;
        String dataEmail = null;

        // Mask 0x6 covers data changed (0x2) and full refresh (0x4). After setData the flags are
        // 0x2, and 0x2 & 0x6 = 0x2, so the strings are fetched. After only a title bar change they
        // are 0x1, and 0x1 & 0x6 = 0, so this block is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            // When data is null, every string stays null and each text view is cleared.
            if (data != null) {
                dataMobile2 = data.getMobile2();
                dataDept = data.getDept();
                dataName = data.getName();
                dataMobile = data.getMobile();
                dataDomain = data.getDomain();
                dataEmail = data.getEmail();
            }
        }
        // Same mask as above, so the views are written exactly when the strings were just
        // computed.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.tvDept, dataDept);
            TextViewBindingAdapter.setText(this.tvDomain, dataDomain);
            TextViewBindingAdapter.setText(this.tvEmail, dataEmail);
            TextViewBindingAdapter.setText(this.tvMobile, dataMobile);
            TextViewBindingAdapter.setText(this.tvName, dataName);
            // tvTel shows getMobile2, while tvMobile shows getMobile.
            TextViewBindingAdapter.setText(this.tvTel, dataMobile2);
        }
        // Runs every pass, whatever the flags, so pending title bar changes are applied here.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static ActivityContactInfoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactInfoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Uses the layout id from com.th.waterApp.R. The cast fails if DataBindingUtil builds
        // another binding class for that layout.
        return (ActivityContactInfoBinding) DataBindingUtil.inflate(inflater, com.th.waterApp.R.layout.activity_contact_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityContactInfoBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactInfoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the tag check still applies.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_contact_info, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityContactInfoBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactInfoBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A missing or different root tag throws before any view is mapped.
        if (!"layout/activity_contact_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityContactInfoBinding(bindingComponent, view);
    }
}
