/*
 * Binds a layout whose root includes a title bar and holds one RecyclerView, exposing both as
 * fields. mapBindings fills a three-slot array that the constructor casts into fields before
 * calling invalidateAll. Change tracking lives in mDirtyFlags, guarded by the instance lock, and
 * executeBindings only forwards to the title bar binding. The inflate and bind overloads all reach
 * the constructor after the root's tag has been checked.
 */
package com.quarino.jarod.tlin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarino.jarod.tlin.R;

public class ActivityCorporateDomainListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root, which includes the title bar in slot 1; the RecyclerView id
        // maps to slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes
                (0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.th.waterApp.R.id.recyclerView, 2);
    }
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    public final TitleBarBinding titleBar;

    /**
     * Bit 0x1 is set when the title bar reports all properties changed, and 0x2 by invalidateAll;
     * the all-ones start keeps the binding pending until the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout mboundView0;


    public ActivityCorporateDomainListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, id 0, is reserved for the contained title bar binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tag that bind checked is cleared once mapping has used it.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.titleBar = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // Rebinding the child is the only visible work, so a full refresh must reach it as well.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked under the lock first; with none set, pending work can still sit
            // in the title bar.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no declared variables, the method stores nothing and returns true for any id.
        boolean variableSet = true;

        return variableSet;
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
                // ORed in, so an earlier 0x2 from invalidateAll is kept.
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
            // Read and zeroed together under the lock, so a bit raised during the pass survives
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        executeBindingsOn(titleBar);
    }

    @NonNull
    public static ActivityCorporateDomainListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCorporateDomainListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so no container layout params are applied; bind then verifies
        // the tag.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_corporate_domain_list, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCorporateDomainListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCorporateDomainListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityCorporateDomainListBinding)DataBindingUtil.<ActivityCorporateDomainListBinding>inflate(inflater, com.th.waterApp.R.layout.activity_corporate_domain_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCorporateDomainListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCorporateDomainListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout throws, and the message names the tag it did carry.
        if (!"layout/activity_corporate_domain_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCorporateDomainListBinding(bindingComponent, view);
    }
}
