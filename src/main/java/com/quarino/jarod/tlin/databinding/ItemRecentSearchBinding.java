/*
 * Wraps one recent-search row, a root LinearLayout holding tv_keyword, exposed as a field. The
 * keyWord variable can be set directly or through setVariable with id 3; each set marks bit 0x1,
 * notifies property 3 and requests a rebind. The pass only clears the flags, so the stored string
 * is returned by getKeyWord and written to no view. Nothing is observed.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarino.jarod.tlin.R;

/**
 * Binds item_recent_search, one recent keyword. The keyWord variable is kept for BaseAdapter;
 * RecentSearchAdapter sets the text itself, so tv_keyword is found by id and bound to no expression.
 */
public class ItemRecentSearchBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // tv_keyword goes to slot 1; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_keyword, 1);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Slot 1 TextView, public so callers can set its text.
     */
    @NonNull
    public final TextView tvKeyword;
    /**
     * Last keyword set, null included; read back only through getKeyWord.
     */
    @Nullable
    private String mKeyWord;

    /**
     * 0x1 for a new keyword, 0x2 for invalidateAll; -1 keeps a pass pending until the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemRecentSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvKeyword = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 3 is keyWord; other ids change nothing and return false.
        if (3 == variableId) {
            setKeyWord((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setKeyWord(@Nullable String KeyWord) {
        // Any String is accepted, null included, and each call schedules a pass even if the value
        // is unchanged.
        this.mKeyWord = KeyWord;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn that property 3 changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Nullable
    public String getKeyWord() {
        return mKeyWord;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flags is the whole pass, as no expression reads keyWord.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which builds this binding for the root.
        return DataBindingUtil.<ItemRecentSearchBinding>inflate(inflater, com.th.waterApp.R.layout.item_recent_search, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then validates through bind.
        return bind(inflater.inflate(com.th.waterApp.R.layout.item_recent_search, null, false), bindingComponent);
    }

    @NonNull
    public static ItemRecentSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecentSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view that is not this layout's root, or has a null tag, makes bind throw.
        if (!"layout/item_recent_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRecentSearchBinding(bindingComponent, view);
    }
}
