/*
 * Wraps an inflated fragment_works layout, exposing the application container, the recycler view,
 * the empty-state layout and the embedded title bar as fields. Every static inflate or bind path
 * ends in the constructor, which maps five slots, registers the title bar as a child binding and
 * invalidates both. A rebind writes to none of this layout's own views: executeBindings clears the
 * flags and runs the title bar's pass, and hasPendingBindings asks both objects. Nothing here
 * decides whether the list or the empty view is visible; callers use the fields for that.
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
 * Binds fragment_works: the application list under an included title bar, and the view shown
 * when there is no application.
 */
public class FragmentWorksBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 5 binding slots; the title bar included under slot 0 is stored at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 0 (the root) includes title_bar and its binding lands in slot 1; slots 2 to 4 below
        // are views found by id.
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_application, 2);
        sViewsWithIds.put(com.th.waterApp.R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.rl_no_message, 4);
    }

    /**
     * Container at slot 2, mapped by the ll_application id.
     */
    @NonNull
    public final LinearLayout llApplication;
    /**
     * Root LinearLayout at slot 0; its tag is cleared once mapping is done.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rlNoMessage;
    /**
     * Title bar binding from slot 1; it is registered as contained, so invalidating or rebinding
     * this object reaches it too.
     */
    @Nullable
    public final TitleBarBinding titleBar;

    /**
     * Bit 0x1 comes from a title bar change, 0x2 from invalidateAll; the initial -1 keeps every
     * bit set until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public FragmentWorksBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, the title bar under local id 0.
        super(bindingComponent, root, 1);
        // Returns five entries, one per slot: 0 root, 1 title bar, 2 application container, 3
        // recycler view, 4 empty-state layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.llApplication = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.rlNoMessage = (RelativeLayout) bindings[4];
        this.titleBar = (TitleBarBinding) bindings[1];
        setContainedBinding(this.titleBar);
        // Attaches this binding to the root so DataBindingUtil can look it up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2, which stands for a full rebind.
            mDirtyFlags = 0x2L;
        }
        // Without this the child's next pass would not treat its views as all dirty.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags first; only when they are 0 does the answer depend on the title bar.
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
        // Local id 0 is the only observed field; any other id returns false and leaves the flags
        // alone.
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true; any other field id of the title bar is not
        // treated as a change.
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
            // Copy and clear happen together under the lock, so a change made during the pass is
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The pass consists only of the title bar's bindings.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static FragmentWorksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWorksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates and binds in one step; attachToRoot decides whether the result
        // is added to root.
        return DataBindingUtil.<FragmentWorksBinding>inflate(inflater, com.th.waterApp.R.layout.fragment_works, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentWorksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWorksBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked by bind.
        return bind(inflater.inflate(com.th.waterApp.R.layout.fragment_works, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentWorksBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWorksBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be this layout's root, known by its layout tag; a different or null tag
        // throws.
        if (!"layout/fragment_works_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWorksBinding(bindingComponent, view);
    }
}
