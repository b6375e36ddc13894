/*
 * Looks up the contact search screen's views and exposes them as typed fields: a root
 * LinearLayout, a search bar layout, its text field, a cancel label and a RecyclerView. No
 * includes and no observables are involved, so the binding carries no nested binding and no
 * variables. mDirtyFlags only records that an invalidation happened, and executeBindings just
 * clears it. As with the other screens, bind checks the root tag before building an instance.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarino.jarod.tlin.R;

public class ActivitySearchContactBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText edtSearch;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout rlSearch;
    @NonNull
    public final TextView tvCancel;

    static {
        // No included layouts, so mapBindings handles only the root and the id-only views.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.rl_search, 1);
        // The id table fills slots 1 to 4, matching the casts in the constructor.
        ActivitySearchContactBinding.sViewsWithIds.put(R.id.edt_search, 2);
        ActivitySearchContactBinding.sViewsWithIds.put(R.id.tv_cancel, 3);
        // The RecyclerView id comes from com.th.waterApp.R, while the others come from
        // com.quarino.jarod.tlin.R.
        ActivitySearchContactBinding.sViewsWithIds.put(com.th.waterApp.R.id.recyclerView, 4);
    }

    /**
     * Only bit 0 is used, and it marks a full invalidation.
     */
    private long mDirtyFlags;

    public ActivitySearchContactBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 0 means no observable fields are registered, so onFieldChange is never needed.
        super(bindingComponent, root, 0);
        // Starts with every bit set so a first pass is scheduled.
        this.mDirtyFlags = -1L;
        // Five slots: the root at 0 and the four views found by id at 1 to 4.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, ActivitySearchContactBinding.sIncludes, ActivitySearchContactBinding.sViewsWithIds);
        this.edtSearch = (EditText) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout marker tag is cleared after mapping.
        this.mboundView0.setTag((Object) null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.rlSearch = (LinearLayout) bindings[1];
        this.tvCancel = (TextView) bindings[3];
        // Attaches this binding to the root view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0 only, and there is no nested binding to invalidate.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists only when the flag word is nonzero.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Returns true for every variable id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing is observed here, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The flags are read and zeroed under the lock. No view expressions follow, so resetting
        // them is the whole pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivitySearchContactBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchContactBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, attaching to root only when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, com.th.waterApp.R.layout.activity_search_contact, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySearchContactBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchContactBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, and bind then validates the tag.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_search_contact, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySearchContactBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchContactBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's marker tag is accepted. Any other tag, including
        // null, throws.
        if ("layout/activity_search_contact_0".equals(view.getTag())) {
            return new ActivitySearchContactBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
