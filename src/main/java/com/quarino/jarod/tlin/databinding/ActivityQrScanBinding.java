/*
 * Binds the QR scan screen's root RelativeLayout, an included title bar and a ZXingView scanner
 * view to public fields, and keeps the title bar binding in step. mapBindings places the three
 * views into slots chosen by the static tables. mDirtyFlags records invalidations and title bar
 * changes until executeBindings clears them and runs the title bar's bindings. Instances come from
 * inflate or bind, and bind accepts only a root tagged with this layout.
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
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.quarino.jarod.tlin.R;

public class ActivityQrScanBinding extends ViewDataBinding {
    /**
     * Three slots: the root at 0, the included title bar at 1, and the scanner view at 2.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout rootLayout;
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final ZXingView zxingview;
    
    static {
        sIncludes = new IncludedLayouts(3);
        // The title bar include lives inside the root at slot 0, and its binding fills slot 1.
        sIncludes.setIncludes(0, new String[] { "title_bar" }, new int[] { 1 }, new int[] { R.layout.title_bar });
        (sViewsWithIds = new SparseIntArray()).put(R.id.zxingview, 2);
    }
    
    /**
     * Bit 0 tracks title bar changes and bit 1 tracks full invalidation.
     */
    private long mDirtyFlags;
    
    public ActivityQrScanBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Reserves local observable id 0 for the title bar.
        super(bindingComponent, root, 1);
        // All bits start set so the first pass always runs.
        this.mDirtyFlags = -1L;
        // Slot count 3 must agree with sIncludes and the casts that follow.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, ActivityQrScanBinding.sIncludes, ActivityQrScanBinding.sViewsWithIds);
        // Unlike the other screens, the root is exposed as a public field.
        this.rootLayout = (RelativeLayout)bindings[0];
        // Clears the layout marker tag that bind() checked.
        this.rootLayout.setTag((Object)null);
        // The title bar becomes a child binding whose changes arrive as local field 0.
        this.setContainedBinding(this.titleBar = (TitleBarBinding)bindings[1]);
        this.zxingview = (ZXingView)bindings[2];
        // Attaches this binding to the root view.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the value to 2. A title bar change would make it 3 until the next pass resets
            // it.
            this.mDirtyFlags = 2L;
        }
        // Invalidating the child too keeps its views from showing stale values.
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
        // Pending work in the title bar also counts as pending for this binding.
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Any variable id is accepted, and nothing is stored.
        return true;
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The order of the cases does not matter: 0 goes to the title bar handler and any other id
        // reports no change.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeTitleBar((TitleBarBinding)object, fieldId);
            }
        }
    }
    
    private boolean onChangeTitleBar(final TitleBarBinding TitleBar, final int fieldId) {
        // Field id 0, a change to the whole nested binding, is the only case that dirties this
        // binding.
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
        long mDirtyFlags2 = 0L;
        // Copies and clears the flags in one locked step so concurrent updates are not dropped.
        synchronized (this) {
            mDirtyFlags2 = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Runs the title bar binding's pending updates, the only work this pass has.
        this.executeBindingsOn(this.titleBar);
    }
    
    @NonNull
    public static ActivityQrScanBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ActivityQrScanBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflation is delegated to DataBindingUtil, which attaches to root only if attachToRoot
        // is true.
        return (ActivityQrScanBinding)DataBindingUtil.inflate(inflater, com.th.waterApp.R.layout.activity_qr_scan, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static ActivityQrScanBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ActivityQrScanBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent, and bind then verifies the tag.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_qr_scan, (ViewGroup)null, false), bindingComponent);
    }
    
    @NonNull
    public static ActivityQrScanBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ActivityQrScanBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A root with a different tag, or none, raises the exception below.
        if ("layout/activity_qr_scan_0".equals(view.getTag())) {
            return new ActivityQrScanBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
