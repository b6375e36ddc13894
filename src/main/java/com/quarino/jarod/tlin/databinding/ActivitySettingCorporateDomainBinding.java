/*
 * Maps a small form layout, an EditText and a Button under a LinearLayout root, to typed fields.
 * inflate and bind both end in the constructor, after bind checks the root's layout tag. The
 * constructor maps three slots, clears that tag and schedules a rebind. No values are bound, so
 * executeBindings only clears the dirty flag that invalidateAll set.
 */
package com.quarino.jarod.tlin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quarino.jarod.tlin.R;

/**
 * Binds activity_setting_corporate_domain: the server address box and its confirm button.
 */
public class ActivitySettingCorporateDomainBinding extends ViewDataBinding {
    /**
     * Null: this layout has no includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * edt_url takes slot 1 and btn_setting slot 2; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edt_url, 1);
        sViewsWithIds.put(R.id.btn_setting, 2);
    }

    @NonNull
    public final Button btnSetting;
    @NonNull
    public final EditText edtUrl;
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts fully dirty (-1L) until the constructor's invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivitySettingCorporateDomainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots; the casts below assume slot 1 holds an EditText and slot 2 a Button.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnSetting = (Button) bindings[2];
        this.edtUrl = (EditText) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // After this the root's tag is null, so bind rejects the same view if it is called again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivitySettingCorporateDomainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingCorporateDomainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySettingCorporateDomainBinding>inflate(inflater, com.th.waterApp.R.layout.activity_setting_corporate_domain, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySettingCorporateDomainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingCorporateDomainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with a null parent and not attached, then checked by bind.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_setting_corporate_domain, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySettingCorporateDomainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingCorporateDomainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Requires the tag "layout/activity_setting_corporate_domain_0"; any other tag throws a
        // RuntimeException with the tag found.
        if (!"layout/activity_setting_corporate_domain_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingCorporateDomainBinding(bindingComponent, view);
    }
}
