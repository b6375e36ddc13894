/*
 * Binds the common contact screen layout: it maps the layout's views into five fixed slots,
 * exposes them as fields, and hands every rebind to the included title bar binding. No expressions
 * are bound here, so a binding pass only rebinds the title bar. Dirty state lives in mDirtyFlags
 * and is guarded by synchronizing on the binding. Bit 0x1 marks a title bar change and 0x2 a full
 * invalidation. bind checks the root's layout tag before the constructor maps anything.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarino.jarod.tlin.R;

public class ActivityCommonContactBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Five slots in all: 0 is the root LinearLayout, 1 is the title_bar include placed under
        // root slot 0, and 2 to 4 are the views found by id below.
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        viewsWithIds = new SparseIntArray();
        // This id comes from the com.th.waterApp R class, while the other ids here come from
        // com.quarino.jarod.tlin.R. The two must resolve to the same view ids in the inflated layout,
        // or slot 2 stays null.
        viewsWithIds.put(com.th.waterApp.R.id.recyclerView, 2);
        viewsWithIds.put(R.id.iv_no_message, 3);
        viewsWithIds.put(R.id.iv_no_net, 4);
    }

    @NonNull
    public final ImageView ivNoMessage;
    @NonNull
    public final ImageView ivNoNet;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    public final TitleBarBinding titleBar;
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    public ActivityCommonContactBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 1 is the count of observed fields; the title bar binding is the only one and arrives
        // in onFieldChange as local field 0.
        super(bindingComponent, root, 1);
        // mapBindings walks the view tree once and fills the array by slot, using the include
        // table and the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.ivNoMessage = (ImageView) bindings[3];
        this.ivNoNet = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout marker tag that bind checked, now that mapping no longer needs it.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.titleBar = (TitleBarBinding) bindings[1];
        // Registers the title bar as a child binding, so its changes reach this binding through
        // onFieldChange.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit, one above the title bar bit 0x1.
            mDirtyFlags = 0x2L;
        }
        // The title bar keeps its own dirty flags, so it has to be invalidated separately.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding or the included title bar still holds dirty bits.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the title bar, is the only observed field; any other id reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // Field id 0 stands for a change to the whole child binding: it sets bit 0x1 and returns
        // true. Any other field id leaves the flags alone and returns false.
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
        // Flags are read and cleared under the lock, so a change that arrives during the pass sets
        // fresh bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With no expressions of its own, the pass only rebinds the included title bar.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static ActivityCommonContactBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCommonContactBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // The layout id comes from com.th.waterApp.R. The cast fails if DataBindingUtil builds
        // another binding class for that layout.
        return (ActivityCommonContactBinding) DataBindingUtil.inflate(inflater, com.th.waterApp.R.layout.activity_common_contact, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCommonContactBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCommonContactBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params are applied, then goes through
        // bind for the tag check.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_common_contact, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCommonContactBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCommonContactBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag. Any other tag, or none, throws before any view
        // lookup.
        if (!"layout/activity_common_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCommonContactBinding(bindingComponent, view);
    }
}
