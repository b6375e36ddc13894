/*
 * Wraps an inflated search-results layout so callers reach its four id-bearing views as typed
 * fields instead of looking them up by id. An instance comes from inflate, which inflates the
 * layout and then binds it, or from bind, which first checks the root's layout tag. Both paths end
 * in the constructor, which maps the view tree once, casts each slot and requests a rebind. The
 * layout declares no variables or observed fields, so the dirty flag only records that a rebind is
 * pending, and executeBindings has nothing to write into the views.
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
 * Binds activity_search_immessage_txt: the search box over the list of matching chat messages.
 */
public class ActivitySearchImmessageTxtBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array from mapBindings. Slot 0 is kept for the root, so
     * the ids use 1 to 4 and the array needs 5 entries. Renumbering an id here means changing the
     * matching cast in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edt_search, 1);
        sViewsWithIds.put(R.id.tv_cancel, 2);
        sViewsWithIds.put(com.th.waterApp.R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.line_bottom, 4);
    }

    @NonNull
    public final EditText edtSearch;
    @NonNull
    public final View lineBottom;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView tvCancel;

    /**
     * Starts with every bit set (-1L), so the binding counts as dirty from construction. After
     * that, only bit 0x1 is ever set, by invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivitySearchImmessageTxtBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills 5 slots from the id table. The casts below rely on
        // each slot holding the view type the layout declares; a mismatch fails here with
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.edtSearch = (EditText) bindings[1];
        this.lineBottom = (View) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag now that mapping has used it. setRootTag below then stores
        // this binding on the root, so it can be found again from the view.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.tvCancel = (TextView) bindings[2];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
        // the first executeBindings.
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
        // The super call registered 0 observable fields, so no change ever needs a rebind.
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
    public static ActivitySearchImmessageTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchImmessageTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySearchImmessageTxtBinding>inflate(inflater, com.th.waterApp.R.layout.activity_search_immessage_txt, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySearchImmessageTxtBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no parent layout params apply, then goes through bind and
        // its tag check.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchImmessageTxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_search_immessage_txt, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySearchImmessageTxtBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchImmessageTxtBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must still carry "layout/activity_search_immessage_txt_0". The constructor
        // clears that tag, so a view from another layout, or one already bound, fails here with a
        // RuntimeException naming the tag found.
        if (!"layout/activity_search_immessage_txt_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchImmessageTxtBinding(bindingComponent, view);
    }
}
