/*
 * Binds the fragment_my layout to typed fields: the root LinearLayout, an included title bar
 * binding, a user-info LinearLayout, an ImageView, three TextViews and a settings RelativeLayout.
 * The constructor collects views into an eight-slot array described by sIncludes and
 * sViewsWithIds, casts each slot, registers the title bar as a contained binding, and calls
 * invalidateAll. Dirty bits live in mDirtyFlags, guarded by synchronized(this). invalidateAll and
 * title bar change callbacks set them, hasPendingBindings reads them together with the title bar's
 * state, and executeBindings clears them and runs the title bar. The inflate and bind factories
 * produce instances, and bind demands this layout's root tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarino.jarod.tlin.R;

public class FragmentMyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivHead;
    @NonNull
    public final LinearLayout llUserInfo;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlSetting;
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final TextView tvDomain;
    @NonNull
    public final TextView tvEmail;
    @NonNull
    public final TextView tvName;

    /**
     * Bit 0x1 means the title bar changed and 0x2 means everything is invalid. The -1 start has
     * all bits set until invalidateAll in the constructor writes 2.
     */
    private long mDirtyFlags = -1L;

    public FragmentMyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Eight slots: root at 0, title bar at 1, and id-mapped views at 2 to 7. Field order
        // differs from slot order; tvName reads slot 5 and tvEmail slot 6.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivHead = (ImageView) bindings[4];
        this.llUserInfo = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root tag that bind already matched, before setRootTag records this binding on
        // the root.
        this.mboundView0.setTag((Object) null);
        this.rlSetting = (RelativeLayout) bindings[7];
        this.titleBar = (TitleBarBinding) bindings[1];
        // Makes the title bar a child so its rebind requests propagate through this binding.
        this.setContainedBinding(this.titleBar);
        this.tvDomain = (TextView) bindings[3];
        this.tvEmail = (TextView) bindings[6];
        this.tvName = (TextView) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Keeps no variables and returns true for any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        return true;
    }

    static {
        // Eight matches the slot count. Entry 0 says the root in slot 0 contains one title_bar
        // include, assigned to slot 1.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must equal the indices the constructor casts. For example,
        // R.id.rl_setting maps to 7, which becomes the RelativeLayout rlSetting.
        sViewsWithIds.put(R.id.ll_userInfo, 2);
        sViewsWithIds.put(com.th.waterApp.R.id.tv_domain, 3);
        sViewsWithIds.put(com.th.waterApp.R.id.iv_head, 4);
        sViewsWithIds.put(com.th.waterApp.R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_email, 6);
        sViewsWithIds.put(R.id.rl_setting, 7);
    }


    /**
     * Sets the flags to exactly 2, discarding any 0x1 bit. The title bar gets its own invalidation
     * and requestRebind schedules a pass.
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
        // Own dirty bits win first. Otherwise the title bar's pending state is returned, checked
        // after the lock is released.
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
        // Local field 0 is the title bar, the one observed field announced in the super call.
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // Field id 0 alone sets 0x1 and returns true, requesting a rebind. Other ids leave the
        // flags untouched.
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
            // Snapshot and reset happen under the same lock, so a concurrent change re-marks the
            // binding for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The title bar's bindings are all that this pass runs.
        executeBindingsOn(titleBar);
    }
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot,
                                            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_my, attaching it to root if asked, and returns this
        // binding type.
        return DataBindingUtil.<FragmentMyBinding>inflate(inflater,
                com.th.waterApp.R.layout.fragment_my, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable DataBindingComponent bindingComponent) {
        // No parent is given and nothing is attached. The view is then checked and wrapped by
        // bind.
        return bind(inflater.inflate(com.th.waterApp.R.layout.fragment_my, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyBinding bind(@NonNull View view,
                                         @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal this layout's marker. A null or foreign tag throws a RuntimeException
        // naming what was found.
        if (!"layout/fragment_my_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyBinding(bindingComponent, view);
    }
}
