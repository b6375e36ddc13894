/*
 * Binds the contact settings layout: it maps its views into nine fixed slots and exposes them for
 * the screen to wire up, and rebinds only the included title bar. No expressions are bound, so
 * tvName and the image views are never written here. mDirtyFlags is guarded by synchronizing on
 * the binding; it uses 0x1 for a title bar change and 0x2 for a full invalidation. bind checks the
 * root's layout tag before the constructor maps anything.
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

public class ActivityContactSettingBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Nine slots: 0 is the root LinearLayout, 1 is the title_bar include under root slot 0,
        // and 2 to 8 are the views found by id below.
        includes = new ViewDataBinding.IncludedLayouts(9);
        includes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ll_head, 2);
        // iv_head and tv_name are resolved from the com.th.waterApp R class, while the other ids
        // use com.quarino.jarod.tlin.R. Each must match the id in the inflated layout, or its slot is
        // null.
        viewsWithIds.put(com.th.waterApp.R.id.iv_head, 3);
        viewsWithIds.put(com.th.waterApp.R.id.tv_name, 4);
        viewsWithIds.put(R.id.iv_chat_lstop, 5);
        viewsWithIds.put(R.id.iv_smg_switch, 6);
        viewsWithIds.put(R.id.ll_find_chat_log, 7);
        viewsWithIds.put(R.id.ll_delete_chat_log, 8);
    }

    @NonNull
    public final ImageView ivChatLstop;
    @NonNull
    public final ImageView ivHead;
    @NonNull
    public final ImageView ivSmgSwitch;
    @NonNull
    public final LinearLayout llDeleteChatLog;
    @NonNull
    public final LinearLayout llFindChatLog;
    @NonNull
    public final LinearLayout llHead;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final TextView tvName;
    /**
     * Holds -1 until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    public ActivityContactSettingBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 1 is the count of observed fields: the title bar, as local field 0.
        super(bindingComponent, root, 1);
        // Fills the nine-slot array in one walk of the view tree, using the include table and the
        // id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.ivChatLstop = (ImageView) bindings[5];
        this.ivHead = (ImageView) bindings[3];
        this.ivSmgSwitch = (ImageView) bindings[6];
        this.llDeleteChatLog = (LinearLayout) bindings[8];
        this.llFindChatLog = (LinearLayout) bindings[7];
        this.llHead = (LinearLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the layout marker tag that bind checked, now that mapping is done.
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Registers the title bar as a child binding, so its changes reach onFieldChange.
        setContainedBinding(this.titleBar);
        this.tvName = (TextView) bindings[4];
        setRootTag(root);
        // Marks everything dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-refresh bit, one above the title bar bit 0x1.
            mDirtyFlags = 0x2L;
        }
        // The child's dirty state lives in its own binding, so it is invalidated separately.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if either this binding or the title bar has dirty bits.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The title bar is the only observed field; any other local id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // Field id 0, a change to the whole child, sets bit 0x1 and returns true. Other field ids
        // change nothing.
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
            // Snapshot and clear under the lock, so later changes set new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The pass has no expressions of its own and only rebinds the title bar.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static ActivityContactSettingBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactSettingBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // The layout id comes from com.th.waterApp.R. The cast fails if DataBindingUtil builds
        // another binding class for that layout.
        return (ActivityContactSettingBinding) DataBindingUtil.inflate(inflater, com.th.waterApp.R.layout.activity_contact_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityContactSettingBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactSettingBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, and the tag is then checked
        // in bind.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_contact_setting, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityContactSettingBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactSettingBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Any root without exactly this tag throws before the constructor runs.
        if (!"layout/activity_contact_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityContactSettingBinding(bindingComponent, view);
    }
}
