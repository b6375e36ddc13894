/*
 * Holds typed references to the views of an address-entry screen: two RelativeLayout panels, an
 * EditText, a delete ImageView and two Buttons. inflate builds the view tree and passes it through
 * bind, which rejects any root lacking this layout's tag. The constructor maps the tree into seven
 * slots and fills the fields. What the panels and buttons do is left to callers; the binding
 * writes nothing into the views, so its dirty flag only tracks a pending, empty rebind.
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
import android.widget.RelativeLayout;

import com.quarino.jarod.tlin.R;

/**
 * Binds activity_set_tlin_url: the logo shown while the office module starts, and the server
 * address form shown when no working address is saved.
 */
public class ActivitySetTlinUrlBinding extends ViewDataBinding {
    /**
     * Null: no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot number for each id, read by mapBindings. Each number must equal the index cast in the
     * constructor; for example, btn_exit_tlin_app at 6 becomes btnExitTlinApp.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_logo, 1);
        sViewsWithIds.put(R.id.rl_settlinurl, 2);
        sViewsWithIds.put(R.id.edt_edittlinurl, 3);
        sViewsWithIds.put(R.id.iv_url_delete, 4);
        sViewsWithIds.put(R.id.btn_settlinurl, 5);
        sViewsWithIds.put(R.id.btn_exit_tlin_app, 6);
    }

    @NonNull
    public final Button btnExitTlinApp;
    @NonNull
    public final Button btnSettlinurl;
    @NonNull
    public final EditText edtEdittlinurl;
    @NonNull
    public final ImageView ivUrlDelete;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RelativeLayout rlLogo;
    @NonNull
    public final RelativeLayout rlSettlinurl;

    /**
     * All bits are set at first; the constructor's invalidateAll replaces this with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivitySetTlinUrlBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 plus the six ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnExitTlinApp = (Button) bindings[6];
        this.btnSettlinurl = (Button) bindings[5];
        this.edtEdittlinurl = (EditText) bindings[3];
        this.ivUrlDelete = (ImageView) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's layout tag once mapping has used it; setRootTag then links this
        // binding to the root view.
        this.mboundView0.setTag(null);
        this.rlLogo = (RelativeLayout) bindings[1];
        this.rlSettlinurl = (RelativeLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivitySetTlinUrlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySetTlinUrlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySetTlinUrlBinding>inflate(inflater, com.th.waterApp.R.layout.activity_set_tlin_url, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySetTlinUrlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySetTlinUrlBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then validates the tag through bind.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_set_tlin_url, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySetTlinUrlBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySetTlinUrlBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A tag other than "layout/activity_set_tlin_url_0", including a null tag, throws a
        // RuntimeException that prints the tag found.
        if (!"layout/activity_set_tlin_url_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySetTlinUrlBinding(bindingComponent, view);
    }
}
