/*
 * Binds the about screen's layout: a root LinearLayout holding an included title bar, a
 * ProgressBar and a WebView, which are mapped once and exposed as fields. The layout declares no
 * variables, so a rebind only passes execution on to the title bar's binding. The only change
 * watched is the title bar itself, as local field 0. Dirty state lives in mDirtyFlags under this
 * object's lock: 0x2 marks a full invalidation and 0x1 a title-bar change.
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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quarino.jarod.tlin.BR;
import com.quarino.jarod.tlin.R;

public class ActivityAboutTeemLinkBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ProgressBar progressBar;
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final WebView webView;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Four binding slots: 0 is the root, 1 the included title bar, and 2 and 3 the views found
        // by id. These indexes must match the array reads in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.webView, 3);
    }

    public ActivityAboutTeemLinkBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields; here that is only the title bar, which
        // onFieldChange sees as id 0.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Walks the view tree once and fills the array at the slot numbers set up in the static
        // block.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag, which bind checked before calling this constructor.
        this.mboundView0.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.titleBar = (TitleBarBinding) bindings[1];
        this.setContainedBinding(this.titleBar);
        this.webView = (WebView) bindings[3];
        this.setRootTag(root);
        // The -1 above set every bit; invalidateAll replaces it with 2 and schedules the first
        // rebind.
        this.invalidateAll();
    }

    @NonNull
    public static ActivityAboutTeemLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAboutTeemLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAboutTeemLinkBinding) DataBindingUtil.inflate(inflater, com.th.waterApp.R.layout.activity_about_teem_link, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAboutTeemLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAboutTeemLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_about_teem_link, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAboutTeemLinkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAboutTeemLinkBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag; any other view throws before a
        // binding is built.
        if (!"layout/activity_about_teem_link_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ActivityAboutTeemLinkBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.titleBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding's flags are set or the title bar still has work of its own.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // The layout has no variables, so every id gets true and the value is not stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // Only a whole-object change marks this binding dirty; a change to a single title-bar
        // property returns false and is left to the title bar's own binding.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a change that arrives during binding
        // sets them again for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }
}
