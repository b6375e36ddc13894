/*
 * Wraps an inflated view_word_web layout and hands out its left title TextView and WebView as
 * fields. The constructor maps three slots, 0 the root LinearLayout, 1 title_left and 2 web, then
 * sets bit 0x1 and requests a pass. Passes only clear that bit since no view takes an expression,
 * and nothing is observed. Loading pages and reacting to taps are left to whoever holds the
 * fields.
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
import android.widget.TextView;

import com.quarino.jarod.tlin.R;

/**
 * Binds view_word_web: a back control over a web view (NewsWebActivity sets it as plain content).
 */
public class ViewWordWebBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Two views found by id, in slots 1 and 2; slot 0 is the root.
        sViewsWithIds.put(R.id.title_left, 1);
        sViewsWithIds.put(R.id.web, 2);
    }

    /**
     * Root LinearLayout at slot 0; its tag is cleared after mapping.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Left title TextView from slot 1.
     */
    @NonNull
    public final TextView titleLeft;
    /**
     * WebView from slot 2.
     */
    @NonNull
    public final WebView web;

    /**
     * -1 keeps a pass pending from creation; invalidateAll then narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ViewWordWebBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields, so the flag changes only through invalidateAll.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleLeft = (TextView) bindings[1];
        this.web = (WebView) bindings[2];
        // Attaches this binding to the root for later lookup by DataBindingUtil.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit needed, since there are no variables.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from creation or invalidation until a pass runs.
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
            // Clearing the bit is all a pass does here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewWordWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Default-component form of inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewWordWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding; attachToRoot decides
        // whether it joins root.
        return DataBindingUtil.<ViewWordWebBinding>inflate(inflater, com.th.waterApp.R.layout.view_word_web, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewWordWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewWordWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the root through bind.
        return bind(inflater.inflate(com.th.waterApp.R.layout.view_word_web, null, false), bindingComponent);
    }

    @NonNull
    public static ViewWordWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewWordWebBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only this layout's root, known by its tag; any other view, or a null tag,
        // throws.
        if (!"layout/view_word_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewWordWebBinding(bindingComponent, view);
    }
}
