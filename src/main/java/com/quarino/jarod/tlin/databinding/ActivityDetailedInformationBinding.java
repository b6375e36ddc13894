/*
 * Fills six TextViews from a MeBean.Date record and keeps an embedded title bar binding up to
 * date. setData stores the record, raises dirty bit 0x2 and asks for a rebind. executeBindings
 * then snapshots and clears the bits under the instance lock, reads the record's getters, and
 * pushes the strings into the text views only when bit 0x2 or 0x4 is set. Bit 0x1 comes from the
 * title bar's change callback and bit 0x4 from invalidateAll. The static inflate and bind methods
 * all build the binding through the constructor once the root's tag has been checked.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.MeBean;

public class ActivityDetailedInformationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots: the root (slot 0) includes the title bar, whose binding goes to slot 7;
        // slots 1 to 6 hold the expression-bound text views, and slots 8 to 12 hold the views
        // found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes
                (0, new String[]{"title_bar"}, new int[]{7}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        // These five ids map to slots 8 to 12, for views the constructor exposes without binding
        // any value to them.
        sViewsWithIds.put(com.th.waterApp.R.id.rl_head, 8);
        sViewsWithIds.put(com.th.waterApp.R.id.iv_head, 9);
        sViewsWithIds.put(R.id.rl_name, 10);
        sViewsWithIds.put(com.th.waterApp.R.id.rl_mobile, 11);
        sViewsWithIds.put(com.th.waterApp.R.id.rl_email, 12);
    }

    // 各种View
    @NonNull
    public final ImageView ivHead;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlEmail;
    @NonNull
    public final RelativeLayout rlHead;
    @NonNull
    public final RelativeLayout rlMobile;
    @NonNull
    public final RelativeLayout rlName;
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final TextView tvAccount;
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


    /**
     * 数据
     */
    // 监听的数据
    @Nullable
    private MeBean.Date mData;

    /**
     * Bit layout: 0x1 means the title bar changed, 0x2 the data was replaced, 0x4 a full refresh;
     * all ones at the start keeps the binding pending until the constructor's invalidateAll sets
     * 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivityDetailedInformationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.ivHead = (ImageView) bindings[9];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tags that mapBindings used to locate the root and the six text views are cleared once
        // their slots are read.
        this.mboundView0.setTag(null);
        this.rlEmail = (RelativeLayout) bindings[12];
        this.rlHead = (RelativeLayout) bindings[8];
        this.rlMobile = (RelativeLayout) bindings[11];
        this.rlName = (RelativeLayout) bindings[10];
        this.titleBar = (TitleBarBinding) bindings[7];
        // From here on, title bar changes reach onFieldChange as local field 0.
        setContainedBinding(this.titleBar);
        this.tvAccount = (TextView) bindings[2];
        this.tvAccount.setTag(null);
        this.tvDept = (TextView) bindings[5];
        this.tvDept.setTag(null);
        this.tvDomain = (TextView) bindings[6];
        this.tvDomain.setTag(null);
        this.tvEmail = (TextView) bindings[4];
        this.tvEmail.setTag(null);
        this.tvMobile = (TextView) bindings[3];
        this.tvMobile.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x6 mask in executeBindings, so a full refresh rewrites all
                // six texts.
                mDirtyFlags = 0x4L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no local bits set, a pending change inside the title bar still counts.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the "data" variable
        if (2 == variableId) {
            // A value of any other type throws ClassCastException here; null is accepted and makes
            // every text null on the next pass.
            setData((MeBean.Date) variable);
        }
        else {
            // Unknown ids return false, telling the caller the variable does not belong to this
            // layout.
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable MeBean.Date Data) {
        // The field is written before the bit is raised, so the rebind that follows reads the new
        // record.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding's property 2 are told before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public MeBean.Date getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // 0 is the id for "all properties changed"
        if (fieldId == 0) {
            synchronized(this) {
                // Only bit 0x1 is raised, which the 0x6 mask ignores, so a title bar change reruns
                // the child's bindings but leaves the six texts untouched.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and reset under the lock; a setData arriving mid-pass raises its bit again and
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String dataDept = null;
        String dataName = null;
        String dataMobile = null;
        String dataLoginNo = null;
        // Read once into a local, so all six getters work on the same record even if setData
        // replaces it meanwhile.
        MeBean.Date data = mData;
        String dataDomain = null;
        String dataEmail = null;

        // Worked example: after setData the snapshot is 0x2, and 0x2 & 0x6 = 2, so the getters
        // run; a title-bar-only snapshot of 0x1 gives 0x1 & 0x6 = 0 and skips them. With null
        // data, all six strings stay null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (data != null) {
                    // read data.dept
                    dataDept = data.getDept();
                    // read data.name
                    dataName = data.getName();
                    // read data.mobile
                    dataMobile = data.getMobile();
                    // read data.loginNo
                    dataLoginNo = data.getLoginNo();
                    // read data.domain
                    dataDomain = data.getDomain();
                    // read data.email
                    dataEmail = data.getEmail();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The same mask again, so each text view receives the value read above, or null when
            // the record was null.
            TextViewBindingAdapter.setText(this.tvAccount, dataLoginNo);
            TextViewBindingAdapter.setText(this.tvDept, dataDept);
            TextViewBindingAdapter.setText(this.tvDomain, dataDomain);
            TextViewBindingAdapter.setText(this.tvEmail, dataEmail);
            TextViewBindingAdapter.setText(this.tvMobile, dataMobile);
            TextViewBindingAdapter.setText(this.tvName, dataName);
        }
        // Runs last and unconditionally, so the child rebinds even when the mask skipped the text
        // updates.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static ActivityDetailedInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailedInformationBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then relies on bind's tag check to confirm the layout.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_detailed_information, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDetailedInformationBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailedInformationBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup root, boolean attachToRoot,
                                                             @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityDetailedInformationBinding>inflate(inflater,
                com.th.waterApp.R.layout.activity_detailed_information, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDetailedInformationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailedInformationBinding bind(@NonNull View view,
                                                          @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; otherwise a RuntimeException reports the
        // tag that was found.
        if (!"layout/activity_detailed_information_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDetailedInformationBinding(bindingComponent, view);
    }
}
