/*
 * Maps the file preview screen's root LinearLayout, its included title bar and an inner
 * LinearLayout to fields, and keeps the title bar binding in step with it. The static include and
 * id tables decide the slot each view takes in the array from mapBindings. Requests to rebind
 * collect as bits in mDirtyFlags. executeBindings clears them and runs the title bar's pending
 * work, and the static factories go through bind, which checks the root tag.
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

import com.quarino.jarod.tlin.R;

public class ActivityPreviewFileBinding extends ViewDataBinding {
    /**
     * Slot 0 is the root, slot 1 is the included title bar, and slot 2 is the inner layout found
     * by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout llRoot;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final TitleBarBinding titleBar;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include tagged title_bar inside slot 0 is bound at slot 1 with the title bar layout.
        ActivityPreviewFileBinding.sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        (sViewsWithIds = new SparseIntArray()).put(R.id.ll_root, 2);
    }

    /**
     * Bit 0 means the title bar changed and bit 1 means everything was invalidated.
     */
    private long mDirtyFlags;

    public ActivityPreviewFileBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 1 is the number of local observables, and the title bar uses id 0.
        super(bindingComponent, root, 1);
        // Begins with every bit set so the first pass runs.
        this.mDirtyFlags = -1L;
        // The three slots here match the IncludedLayouts size above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, ActivityPreviewFileBinding.sIncludes, ActivityPreviewFileBinding.sViewsWithIds);
        this.llRoot = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Slot 0 is the root. Its layout marker tag is cleared after mapping.
        this.mboundView0.setTag((Object) null);
        // Once the title bar is contained, its changes come back as local field 0.
        this.setContainedBinding(this.titleBar = (TitleBarBinding) bindings[1]);
        // Stores this binding on the root view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier bits with 2. A title bar change later ORs in 1, making 3.
            this.mDirtyFlags = 2L;
        }
        // Without this, the title bar's own views would not be refreshed.
        this.titleBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards only this binding's flags. The child is queried after it is released.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Reports success for every variable id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only local field 0, the title bar, is observed.
        switch (localFieldId) {
            case 0: {
                return this.onChangeTitleBar((TitleBarBinding) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeTitleBar(final TitleBarBinding TitleBar, final int fieldId) {
        // Field id 0 stands for a change to the whole nested binding, and only that case returns
        // true.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Copying and zeroing the flags under one lock keeps bits set during the pass for the next
        // one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The title bar binding is the only thing updated here.
        this.executeBindingsOn(this.titleBar);
    }

    @NonNull
    public static ActivityPreviewFileBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPreviewFileBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil does the inflation and attaches to root only when asked.
        return DataBindingUtil.inflate(inflater, com.th.waterApp.R.layout.activity_preview_file, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPreviewFileBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPreviewFileBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates detached, and bind then checks the tag.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_preview_file, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPreviewFileBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPreviewFileBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted. Anything else throws.
        if ("layout/activity_preview_file_0".equals(view.getTag())) {
            return new ActivityPreviewFileBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
