/*
 * Maps the inflated activity_update_name layout onto typed fields: the root LinearLayout, an
 * included title bar binding, an EditText and an ImageView. The constructor resolves the views
 * into a four-slot array using the static include and id tables, registers the title bar as a
 * child binding, then invalidates everything. mDirtyFlags is the shared state, always guarded by
 * synchronized(this): invalidateAll and title bar change callbacks set bits, hasPendingBindings
 * reads them, and executeBindings clears them before it runs the title bar. The static inflate
 * overloads feed into bind or DataBindingUtil, and bind refuses any view whose root tag is not
 * this layout's.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarino.jarod.tlin.R;

public class ActivityUpdateNameBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final EditText tvInfo;

    /**
     * Bit 0x1 records a title bar change and bit 0x2 a full invalidation, per the flag mapping
     * below. The initial -1 sets every bit, and invalidateAll in the constructor replaces it with
     * 2.
     */
    private long mDirtyFlags = -1L;

    public ActivityUpdateNameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root, slot 1 the included title bar, and slots 2 and 3 come from
        // sViewsWithIds. For example, the view with R.id.tv_info lands in slot 2 and is cast to
        // the EditText tvInfo.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivDelete = (ImageView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag after bind has checked it, so setRootTag can store this
        // binding on the root.
        this.mboundView0.setTag((Object) null);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Makes the title bar a child, so its rebind requests are routed through this binding.
        this.setContainedBinding(this.titleBar);
        this.tvInfo = (EditText) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Nothing is stored, and the call reports true for every id and object.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        return true;
    }

    static {
        // The size matches the four binding slots. Include entry 0 says the root view in slot 0
        // holds one title_bar include, placed in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_info, 2);
        sViewsWithIds.put(R.id.iv_delete, 3);
    }


    /**
     * Assigns the full-invalidate bit rather than OR-ing it in. The title bar is invalidated on
     * its own, and requestRebind schedules executeBindings.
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
        synchronized (this) {
            // Any dirty bit here means work is pending. Otherwise the answer falls to the title
            // bar, which is checked outside the lock.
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
        // Local field 0 is the title bar, the one observed field counted in the super call.
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true, which asks for a rebind. Every other id
        // is ignored.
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
            // The flags are copied and zeroed under the lock, so a change arriving mid-rebind sets
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ActivityUpdateNameBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUpdateNameBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot,
                                                    @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityUpdateNameBinding>inflate(inflater,
                com.th.waterApp.R.layout.activity_update_name, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityUpdateNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUpdateNameBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the view to bind for the tag
        // check.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_update_name, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityUpdateNameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUpdateNameBinding bind(@NonNull View view,
                                                 @Nullable DataBindingComponent bindingComponent) {
        // A null tag or a view from another layout fails the equals test and throws a
        // RuntimeException that quotes the tag.
        if (!"layout/activity_update_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUpdateNameBinding(bindingComponent, view);
    }
}
