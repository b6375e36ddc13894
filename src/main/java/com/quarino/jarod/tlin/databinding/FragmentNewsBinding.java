/*
 * Exposes a list layout with an included title bar as typed fields: two RelativeLayouts and a
 * RecyclerView. The title bar binding is registered as a contained binding in the constructor.
 * invalidateAll, hasPendingBindings and executeBindings each pass through to it, so both are
 * rebound in one pass. mDirtyFlags uses 0x2 for a full invalidation and 0x1 for a change reported
 * by the title bar; neither leads to values being written into this layout's own views.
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
import android.widget.RelativeLayout;

import com.quarino.jarod.tlin.R;

/**
 * Binds fragment_news: a root LinearLayout, an included title bar, the search bar rlSearch, the
 * message list recyclerView and the empty view rlNoMessage.
 */
public class FragmentNewsBinding extends ViewDataBinding {
    /**
     * Five-slot include table. It is non-null, unlike in a plain layout, because the root hosts an
     * include.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids for the three directly referenced views, slots 2 to 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rlNoMessage;
    @NonNull
    public final RelativeLayout rlSearch;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Included title bar binding from slot 1, assigned together with setContainedBinding in the
     * constructor.
     */
    @Nullable
    public final TitleBarBinding titleBar;

    static {
        // Slots: 0 is the root, 1 the title bar, then the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The first argument is the index of the view hosting the include. Here it is the root, so
        // the constructor has no other parent tag to clear.
        FragmentNewsBinding.sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_search, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.rl_no_message, 4);
    }

    /**
     * Bit 0x2 means full invalidation and 0x1 a title-bar change; the constructor sets it to -1L.
     */
    private long mDirtyFlags;

    public FragmentNewsBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // One observable local field, the title bar, at local id 0.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Five slots in all; each cast below must match the type of the view the layout puts in
        // that slot.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, FragmentNewsBinding.sIncludes, FragmentNewsBinding.sViewsWithIds);
        this.rlSearch = (RelativeLayout) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.rlNoMessage = (RelativeLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        // Casts slot 1, stores it in titleBar and makes this binding its parent in one statement.
        this.setContainedBinding(this.titleBar = (TitleBarBinding) bindings[1]);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-invalidation bit, then invalidates the title bar so the next pass
            // refreshes both.
            this.mDirtyFlags = 2L;
        }
        this.titleBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // When this binding's flags are 0, the answer comes from the title bar alone.
        return this.titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // The layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Title bar field id 0 marks bit 1 dirty.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                // For example, flags of 0 become 0x1, so hasPendingBindings returns true until
                // executeBindings runs.
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the flags before running the title bar; none of this layout's own views are
            // bound.
            this.mDirtyFlags = 0L;
        }
        this.executeBindingsOn(this.titleBar);
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates fragment_news with the given component and attaches it only when attachToRoot
        // is true.
        return DataBindingUtil.inflate(inflater, com.th.waterApp.R.layout.fragment_news, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNewsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // No parent and no attachment; bind then checks the root tag.
        return bind(inflater.inflate(com.th.waterApp.R.layout.fragment_news, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static FragmentNewsBinding bind(@NonNull final View view) {
        // Uses DataBindingUtil's default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNewsBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Binding succeeds only on a root tagged for fragment_news; any other tag throws.
        if ("layout/fragment_news_0".equals(view.getTag())) {
            return new FragmentNewsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
