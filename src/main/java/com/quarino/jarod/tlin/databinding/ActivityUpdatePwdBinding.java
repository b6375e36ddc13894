/*
 * Ties the activity_update_pwd layout to typed fields: three EditText and ImageView pairs for the
 * old, new and confirmed password, a save Button, the root LinearLayout and an included title bar
 * binding. Construction fills a nine-slot array from the static include and id tables, casts each
 * slot to its field, links the title bar as a contained binding, and finishes with invalidateAll.
 * Dirty tracking rests on mDirtyFlags under synchronized(this). Title bar callbacks and
 * invalidateAll set bits, hasPendingBindings also consults the title bar, and executeBindings
 * zeroes the flags before running the title bar's bindings. The inflate and bind factories end in
 * a constructor call only after the root tag matches this layout.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarino.jarod.tlin.R;

public class ActivityUpdatePwdBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText edtPwdNew;
    @NonNull
    public final EditText edtPwdNewConfirm;
    @NonNull
    public final EditText edtPwdOld;
    @NonNull
    public final ImageView iconPwdNew;
    @NonNull
    public final ImageView iconPwdNewConfirm;
    @NonNull
    public final ImageView iconPwdOld;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final Button save;
    @Nullable
    public final TitleBarBinding titleBar;

    /**
     * Bit 0x1 is a title bar change and 0x2 a full refresh. Starting at -1 marks everything dirty
     * until the constructor's invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1L;

    public ActivityUpdatePwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Nine slots: 0 is the root, 1 the title bar include, and 2 to 8 the id-mapped views. For
        // example, R.id.edt_pwd_new_confirm maps to slot 6, which becomes edtPwdNewConfirm.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.edtPwdNew = (EditText) bindings[4];
        this.edtPwdNewConfirm = (EditText) bindings[6];
        this.edtPwdOld = (EditText) bindings[2];
        this.iconPwdNew = (ImageView) bindings[5];
        this.iconPwdNewConfirm = (ImageView) bindings[7];
        this.iconPwdOld = (ImageView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag has served its check in bind and is cleared here before setRootTag
        // attaches this binding to the root.
        this.mboundView0.setTag((Object) null);
        this.save = (Button) bindings[8];
        this.titleBar = (TitleBarBinding) bindings[1];
        // Links the title bar as a child so its changes and rebind requests reach this binding.
        this.setContainedBinding(this.titleBar);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * No variable is kept, and true is returned whatever the id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        return true;
    }

    static {
        // The count of nine matches the slot array. Entry 0 records that slot 0, the root,
        // contains the title_bar include at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        // Each id's slot is the index the constructor reads, so a new id-mapped view needs a new
        // slot number and a larger count in both places.
        sViewsWithIds.put(R.id.edt_pwd_old, 2);
        sViewsWithIds.put(R.id.icon_pwd_old, 3);
        sViewsWithIds.put(R.id.edt_pwd_new, 4);
        sViewsWithIds.put(R.id.icon_pwd_new, 5);
        sViewsWithIds.put(R.id.edt_pwd_new_confirm, 6);
        sViewsWithIds.put(R.id.icon_pwd_new_confirm, 7);
        sViewsWithIds.put(R.id.save, 8);
    }


    /**
     * The flags become exactly 2, dropping any pending 0x1. The title bar is invalidated
     * separately before requestRebind schedules a pass.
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
        // Only this binding's flags are read under the lock. A clean state still yields true when
        // the title bar has pending work.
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
        // Local field 0 is the sole observed field, the title bar, as declared by the 1 passed to
        // super.
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // Field id 0 ORs in 0x1 and returns true so a rebind is scheduled. Other ids return false
        // and change nothing.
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
            // Reading and zeroing together under the lock means a callback during the rebind marks
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The title bar's bindings are the only work done in this pass.
        executeBindingsOn(titleBar);
    }
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot,
                                                   @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root when attachToRoot is true, and
        // returns this binding type.
        return DataBindingUtil.<ActivityUpdatePwdBinding>inflate(inflater,
                com.th.waterApp.R.layout.activity_update_pwd, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable DataBindingComponent bindingComponent) {
        // Inflated with a null parent and not attached, then passed to bind for validation.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_update_pwd, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityUpdatePwdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUpdatePwdBinding bind(@NonNull View view,
                                                @Nullable DataBindingComponent bindingComponent) {
        // The tag check turns a null tag or a foreign layout into a RuntimeException carrying the
        // actual tag.
        if (!"layout/activity_update_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUpdatePwdBinding(bindingComponent, view);
    }
}
