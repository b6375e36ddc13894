/*
 * Wraps an inflated fragment_word_web layout so callers reach its progress bar, web view and
 * embedded title bar as fields. Each static inflate and bind method ends in the constructor, which
 * maps the view tree into four slots once, ties the title bar binding to this one as a child, and
 * marks both dirty. A rebind writes to none of this layout's own views: it clears this object's
 * flags and hands the pass to the title bar. hasPendingBindings therefore checks both objects, and
 * the title bar is the only field observed for changes.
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

import com.quarino.jarod.tlin.R;

/**
 * Binds fragment_word_web: the work portal page with its load progress under an included title bar.
 */
public class FragmentWordWebBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 4 binding slots; the title bar included under slot 0 is stored at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.web_word, 3);
    }

    /**
     * Root LinearLayout at slot 0; its layout tag is cleared once mapping is done.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Binding of the included title_bar, taken from slot 1 and registered as a contained binding,
     * so its passes run through this one.
     */
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final WebView webWord;

    /**
     * Dirty bits: 0x1 is set when the title bar reports a change, 0x2 by invalidateAll. Starting
     * at -1 (all bits set) keeps a pass pending before the constructor's own invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentWordWebBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the count of observed local fields: one, the title bar under local
        // id 0.
        super(bindingComponent, root, 1);
        // mapBindings walks the tree once and returns an array indexed by the slot numbers from
        // the static tables: 0 root, 1 title bar, 2 progress bar, 3 web view.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.titleBar = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.webWord = (WebView) bindings[3];
        // Stores this binding on the root so DataBindingUtil can find it again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 from the title bar is absorbed into the
            // full rebind.
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so its next pass also runs in full.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This object's flags are checked first; the title bar is consulted only when they are
            // clear.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the title bar, the one field counted in the constructor; any other id
        // reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // Only field id 0 of the title bar marks this binding dirty and returns true; other ids
        // are ignored.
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
        synchronized (this) {
            // Flags are read and cleared under the lock, so a change arriving during the pass sets
            // them again for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only work of a pass is running the contained title bar binding.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static FragmentWordWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWordWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding; with attachToRoot false the
        // parent only supplies layout params.
        return DataBindingUtil.<FragmentWordWebBinding>inflate(inflater, com.th.waterApp.R.layout.fragment_word_web, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentWordWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWordWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the tag check still applies.
        return bind(inflater.inflate(com.th.waterApp.R.layout.fragment_word_web, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentWordWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWordWebBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only the root of this layout, recognised by its layout tag; any other view,
        // including one with a null tag, throws.
        if (!"layout/fragment_word_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWordWebBinding(bindingComponent, view);
    }
}
