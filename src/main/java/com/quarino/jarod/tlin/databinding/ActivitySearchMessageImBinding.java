/*
 * Exposes the search box, cancel text, divider and result list of a message-search layout as typed
 * fields. Callers get an instance from inflate, which inflates and binds, or from bind, which
 * accepts only a root carrying this layout's tag; both reach the constructor. The constructor maps
 * the view tree into five slots, casts them, tags the root with this binding and marks it dirty,
 * which schedules one rebind. With no variables or observed fields, that rebind only clears the
 * dirty flag.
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

/**
 * Binds activity_search_message_im: a root LinearLayout with the search box edtSearch, tvCancel,
 * the divider lineBottom and the result list recyclerView.
 */
public class ActivitySearchMessageImBinding extends ViewDataBinding {
    /**
     * Stays null: the layout has no include tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table read by mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText edtSearch;
    @NonNull
    public final View lineBottom;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Slot 0 is the root, then the views found by id.
        sIncludes = null;
        // The numbers here must match the indexes cast in the constructor. For example,
        // line_bottom at 3 becomes lineBottom and recyclerView at 4 becomes the RecyclerView
        // field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edt_search, 1);
        sViewsWithIds.put(R.id.tv_cancel, 2);
        sViewsWithIds.put(R.id.line_bottom, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }

    /**
     * Holds the dirty bits. The constructor sets it to -1L before invalidateAll narrows it to 1.
     */
    private long mDirtyFlags;

    public ActivitySearchMessageImBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Set before mapping so the binding counts as dirty from its first moment.
        this.mDirtyFlags = -1L;
        // Requests 5 slots: one for the root and four for the ids in the table. A view whose type
        // differs from its cast below makes construction fail.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, ActivitySearchMessageImBinding.sIncludes, ActivitySearchMessageImBinding.sViewsWithIds);
        this.edtSearch = (EditText) bindings[1];
        this.tvCancel = (TextView) bindings[2];
        this.lineBottom = (View) bindings[3];
        this.recyclerView = (RecyclerView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag from the root after mapping, so a second bind on this view fails
        // the tag check.
        this.mboundView0.setTag((Object) null);
        this.setRootTag(root);
        // Leaves the flags at 1 and posts a rebind.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // The layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivitySearchMessageImBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchMessageImBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, com.th.waterApp.R.layout.activity_search_message_im, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySearchMessageImBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchMessageImBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_search_message_im, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySearchMessageImBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchMessageImBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Binding succeeds only on a root tagged for activity_search_message_im; any other tag throws.
        if ("layout/activity_search_message_im_0".equals(view.getTag())) {
            return new ActivitySearchMessageImBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
