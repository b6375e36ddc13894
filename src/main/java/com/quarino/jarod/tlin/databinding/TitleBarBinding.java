/*
 * Wraps one inflated title_bar, exposing its five views found by id so host code can reach them
 * directly. It is used on its own through the static inflate and bind methods and also as a
 * contained binding of screens that include it, whose invalidateAll and passes call into it. Its
 * flag holds one bit, 0x1 for invalidation, and every pass only clears it, because nothing in the
 * bar is bound by expression. With no observed fields, only invalidateAll marks it dirty.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarino.jarod.tlin.R;

/**
 * Binds title_bar, the bar included at the top of most screens: back icon, title, a right-hand
 * label and two right-hand icons. No variables; the hosts set text and visibility themselves.
 */
public class TitleBarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Six slots: 0 is the root, 1 to 5 are the views found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.tv_right, 3);
        sViewsWithIds.put(R.id.iv_right, 4);
        sViewsWithIds.put(R.id.iv_search, 5);
    }

    /**
     * Back icon at slot 1.
     */
    @NonNull
    public final ImageView ivBack;
    /**
     * Right-hand icon at slot 4.
     */
    @NonNull
    public final ImageView ivRight;
    /**
     * Search icon at slot 5.
     */
    @NonNull
    public final ImageView ivSearch;
    /**
     * Root RelativeLayout at slot 0; its tag is cleared after mapping.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Title text at slot 2.
     */
    @NonNull
    public final TextView title;
    /**
     * Right-hand label at slot 3.
     */
    @NonNull
    public final TextView tvRight;

    /**
     * One meaningful bit, 0x1; -1 keeps a pass pending from creation until invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1L;

    public TitleBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No local fields are observed.
        super(bindingComponent, root, 0);
        // mapBindings fills six entries from the table above, e.g. iv_search lands in bindings[5].
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivBack = (ImageView) bindings[1];
        this.ivRight = (ImageView) bindings[4];
        this.ivSearch = (ImageView) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title = (TextView) bindings[2];
        this.tvRight = (TextView) bindings[3];
        // Lets DataBindingUtil find this binding from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit; a host's invalidateAll reaches here through its contained
            // binding.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from creation or invalidation until the next pass clears the bit.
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
        // No field is observed, so no outside change marks the bar dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Nothing is bound by expression, so a pass only clears the flags.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the bar and builds this binding; attachToRoot decides whether
        // it is added to root.
        return DataBindingUtil.<TitleBarBinding>inflate(inflater, com.th.waterApp.R.layout.title_bar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind for the tag check.
        return bind(inflater.inflate(com.th.waterApp.R.layout.title_bar, null, false), bindingComponent);
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View view) {
        // Default-component form of bind; the same tag rule applies.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of title_bar carries this tag; any other view is rejected.
        if (!"layout/title_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TitleBarBinding(bindingComponent, view);
    }
}
