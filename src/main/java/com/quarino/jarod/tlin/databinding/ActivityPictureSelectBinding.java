/*
 * Gives typed access to the picture screen's views, a root RelativeLayout, an included title bar
 * and an image view, and keeps the nested title bar binding in step. mapBindings fills three slots
 * from the static tables, and the constructor casts each slot to its field. mDirtyFlags collects
 * pending work from invalidateAll and from title bar changes. executeBindings clears those flags
 * and runs the title bar's bindings, and the static bind checks the root tag before building an
 * instance.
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

import com.quarino.jarod.tlin.R;

public class ActivityPictureSelectBinding extends ViewDataBinding {
    /**
     * Three slots: 0 is the root, 1 is the included title bar, and 2 is the image view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivPic;
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    public final TitleBarBinding titleBar;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include named title_bar sits inside the root at slot 0, and its binding lands in
        // slot 1.
        ActivityPictureSelectBinding.sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        (sViewsWithIds = new SparseIntArray()).put(R.id.iv_pic, 2);
    }

    /**
     * Bit 0 is set by a title bar change and bit 1 by invalidateAll.
     */
    private long mDirtyFlags;

    public ActivityPictureSelectBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // One local observable field is reserved, id 0, for the title bar.
        super(bindingComponent, root, 1);
        // All bits set, so the first pass is never skipped.
        this.mDirtyFlags = -1L;
        // The count 3 must match sIncludes, or the slot casts below read the wrong slots.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, ActivityPictureSelectBinding.sIncludes, ActivityPictureSelectBinding.sViewsWithIds);
        this.ivPic = (ImageView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's marker tag is cleared once mapping has used it.
        this.mboundView0.setTag((Object) null);
        // The contained title bar reports its changes back through onFieldChange.
        this.setContainedBinding(this.titleBar = (TitleBarBinding) bindings[1]);
        // Links this binding to the root view for later lookup.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // For example, invalidateAll leaves 2, a title bar change then makes it 3, and the
            // next pass resets it to 0.
            this.mDirtyFlags = 2L;
        }
        // Invalidates the nested binding as well, so its views rebind in the same pass.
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
        // Pending work in the title bar counts as pending here too.
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Accepts any variable id without storing a value.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Id 0 is the title bar registered in the constructor. Other ids report no change.
                return this.onChangeTitleBar((TitleBarBinding) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeTitleBar(final TitleBarBinding TitleBar, final int fieldId) {
        // Only field id 0, a change to the whole nested binding, marks this binding dirty.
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
        // Takes and clears the flags atomically, so updates made while binding are not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Hands the pass on to the title bar binding.
        this.executeBindingsOn(this.titleBar);
    }

    @NonNull
    public static ActivityPictureSelectBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPictureSelectBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which attaches to root only when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, com.th.waterApp.R.layout.activity_picture_select, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPictureSelectBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPictureSelectBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates without a parent, and bind then checks the layout tag.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_picture_select, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPictureSelectBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPictureSelectBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A view from a different layout, or one with no tag, causes the exception below.
        if ("layout/activity_picture_select_0".equals(view.getTag())) {
            return new ActivityPictureSelectBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
