/*
 * Holds typed references to the views of the activity_update_email layout: an editable text field,
 * a delete icon and an included title_bar binding. You get an instance through inflate, or through
 * bind after the root's tag is checked. The constructor fills four slots through mapBindings,
 * registers the title bar as a contained binding, and then invalidates. invalidateAll and
 * hasPendingBindings cascade into the title bar binding. A title bar change sets flag 0, and
 * executeBindings clears the flags before running the title bar's bindings.
 */
package com.quarino.jarod.tlin.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class ActivityUpdateEmailBinding extends ViewDataBinding {
    /**
     * Four slots: the root at 0, the title bar at 1, tv_info at 2 and iv_delete at 3.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root in slot 0 includes title_bar, whose binding goes into slot 1 and is cast in the
        // constructor.
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {1},
            new int[] {com.quarino.jarod.tlin.R.layout.title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.tv_info, 2);
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.iv_delete, 3);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.ImageView ivDelete;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The binding of the included title_bar layout, read from slot 1.
     */
    @android.support.annotation.Nullable
    public final com.quarino.jarod.tlin.databinding.TitleBarBinding titleBar;
    @android.support.annotation.NonNull
    public final android.widget.EditText tvInfo;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public ActivityUpdateEmailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field: the title bar binding, as field 0.
        super(bindingComponent, root, 1);
        // The slot count of 4 must equal the highest slot used plus one, or mapBindings has no
        // room for iv_delete.
        final java.lang.Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivDelete = (android.widget.ImageView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBar = (com.quarino.jarod.tlin.databinding.TitleBarBinding) bindings[1];
        // Routes the included binding's rebind requests through this binding.
        setContainedBinding(this.titleBar);
        this.tvInfo = (android.widget.EditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2), the invalidate-all bit, and leaves flag 0 for title bar
                // changes.
                mDirtyFlags = 0x2L;
        }
        // Cascades the invalidate so the included layout is also rebound in the next pass.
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
        // A pending rebind in the title bar also makes this binding report pending work.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the title bar binding.
                return onChangeTitleBar((com.quarino.jarod.tlin.databinding.TitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.quarino.jarod.tlin.databinding.TitleBarBinding TitleBar, int fieldId) {
        // Field id 0 ORs in flag 0 and returns true. Other ids return false without touching the
        // flags.
        if (fieldId == 0) {
            synchronized(this) {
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
            // Reads and clears the flags under the lock, so a later invalidate sets them again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Passes control to the included title bar binding even when the local flags are zero.
        executeBindingsOn(titleBar);
    }
    public static ActivityUpdateEmailBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUpdateEmailBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityUpdateEmailBinding>inflate(inflater, com.th.waterApp.R.layout.activity_update_email, root, attachToRoot, bindingComponent);
    }
    public static ActivityUpdateEmailBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUpdateEmailBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_update_email, null, false), bindingComponent);
    }
    public static ActivityUpdateEmailBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUpdateEmailBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for this layout, including one with a null tag.
        if (!"layout/activity_update_email_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUpdateEmailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): null
    flag mapping end*/
}
