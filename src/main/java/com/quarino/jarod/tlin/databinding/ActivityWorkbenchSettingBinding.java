/*
 * Connects the activity_workbench_setting layout to typed fields: two ImageViews, two TextViews
 * and a clickable-area LinearLayout, plus the root LinearLayout and an included title bar binding.
 * The constructor pulls views into a seven-slot array guided by sIncludes and sViewsWithIds,
 * registers the title bar as a contained binding, and calls invalidateAll. State is held in
 * mDirtyFlags and touched only inside synchronized(this). Callbacks from the title bar and
 * invalidateAll set bits, hasPendingBindings checks both levels, and executeBindings clears the
 * bits and then runs the title bar. Static inflate and bind methods build instances, with bind
 * requiring this layout's root tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarino.jarod.tlin.R;

public class ActivityWorkbenchSettingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivSmgSwitch;
    @NonNull
    public final ImageView ivWork;
    @NonNull
    public final LinearLayout llGoApplication;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvWork;

    /**
     * Bit 0x1 tracks the title bar and bit 0x2 full invalidation. The -1 start sets every bit
     * until the constructor's invalidateAll stores 2.
     */
    private long mDirtyFlags = -1L;

    public ActivityWorkbenchSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Seven slots: the root at 0, the title bar at 1, and five id-mapped views at 2 to 6. For
        // example, R.id.iv_smg_switch is mapped to slot 5 and cast to the ImageView ivSmgSwitch.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivSmgSwitch = (ImageView) bindings[5];
        this.ivWork = (ImageView) bindings[2];
        this.llGoApplication = (LinearLayout) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root tag, already validated by bind, before setRootTag stores this binding on
        // that view.
        this.mboundView0.setTag((Object) null);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Registers the title bar as a child binding so its rebinds are requested through this
        // one.
        this.setContainedBinding(this.titleBar);
        this.tvDescription = (TextView) bindings[4];
        this.tvWork = (TextView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Accepts every id and object, storing nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        return true;
    }

    static {
        // Sized for seven slots. The include entry places one title_bar layout, found under the
        // root at slot 0, into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        // The constructor reads these slot numbers directly, so changing a number here requires
        // the matching cast index to change too.
        sViewsWithIds.put(R.id.iv_work, 2);
        sViewsWithIds.put(R.id.tv_work, 3);
        sViewsWithIds.put(R.id.tv_description, 4);
        sViewsWithIds.put(R.id.iv_smg_switch, 5);
        sViewsWithIds.put(R.id.ll_go_application, 6);
    }


    /**
     * Replaces the flags with 2 instead of adding to them. The title bar is then invalidated and
     * requestRebind schedules executeBindings.
     */
    @Override

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override

    public boolean hasPendingBindings() {
        // This binding's nonzero flags are enough. Failing that, the title bar's own pending state
        // decides, read outside this lock.
        synchronized (this) {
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

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title bar, the only observed field given to super.
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // Only field id 0 sets 0x1 and returns true to trigger a rebind. Any other id returns
        // false.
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
            // Copy-then-zero under one lock keeps changes that arrive during the pass from being
            // wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Nothing is bound at this level beyond running the title bar's bindings.
        executeBindingsOn(titleBar);
    }
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ActivityWorkbenchSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWorkbenchSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot,
                                                          @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil does the inflation and returns the binding, attaching to root only if
        // requested.
        return DataBindingUtil.<ActivityWorkbenchSettingBinding>inflate(inflater,
                com.th.waterApp.R.layout.activity_workbench_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityWorkbenchSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWorkbenchSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent, then validates the result through bind.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_workbench_setting, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityWorkbenchSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWorkbenchSettingBinding bind(@NonNull View view,
                                                       @Nullable DataBindingComponent bindingComponent) {
        // A missing tag or one from another layout fails equals and throws a RuntimeException
        // quoting the tag.
        if (!"layout/activity_workbench_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWorkbenchSettingBinding(bindingComponent, view);
    }
}
