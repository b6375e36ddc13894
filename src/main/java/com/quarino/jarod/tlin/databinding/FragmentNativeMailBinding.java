/*
 * Binds a contacts-screen layout that embeds a title bar layout. It gives typed fields for the
 * main list, a common-contacts row, a search row and a search panel with its own two result lists.
 * The title bar is an included binding: the constructor registers it with setContainedBinding, and
 * invalidateAll, hasPendingBindings and executeBindings each forward to it, so the screen and its
 * title bar rebind together. Changes reported by the title bar arrive through onFieldChange as
 * local field 0 and set dirty bit 0x1, while bit 0x2 means invalidate all. Nothing is bound into
 * the screen's own views.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarino.jarod.tlin.R;

/**
 * Binds fragment_native_mail: the contact list under an included title bar, the common-contacts
 * row and a search panel that overlays the list while searching.
 */
public class FragmentNativeMailBinding extends ViewDataBinding {
    /**
     * Describes the single include: the title_bar layout inside the view at slot 1, with its
     * binding placed in slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table for the remaining views, slots 3 to 12.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 13 binding slots; the title bar included under slot 1 is stored at slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // llContact is mapped only because it hosts this include, which is why it has no entry in
        // the id table below.
        sIncludes.setIncludes(1, new String[]{"title_bar"}, new int[]{2}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_search, 3);
        sViewsWithIds.put(R.id.ll_contact_common, 4);
        sViewsWithIds.put(R.id.iv_common, 5);
        sViewsWithIds.put(com.th.waterApp.R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.ui_ll_search, 7);
        sViewsWithIds.put(R.id.edt_search, 8);
        sViewsWithIds.put(R.id.tv_cancel, 9);
        sViewsWithIds.put(R.id.view_search_bg, 10);
        sViewsWithIds.put(R.id.rv_search_contact, 11);
        sViewsWithIds.put(R.id.rv_search_dept, 12);
    }

    @NonNull
    public final EditText edtSearch;
    @NonNull
    public final ImageView ivCommon;
    @NonNull
    public final LinearLayout llContact;
    @NonNull
    public final LinearLayout llContactCommon;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rlSearch;
    @NonNull
    public final RecyclerView rvSearchContact;
    @NonNull
    public final RecyclerView rvSearchDept;
    /**
     * Binding of the included title bar, taken from slot 2. Its pending work is driven through
     * this binding's methods.
     */
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final LinearLayout uiLlSearch;
    @NonNull
    public final View viewSearchBg;

    /**
     * Bit 0x1 tracks a title-bar change and bit 0x2 a full invalidation. -1L sets both until the
     * constructor's invalidateAll leaves only 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentNativeMailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 declares one observable local field, the title bar binding, which is why
        // onFieldChange handles local id 0.
        super(bindingComponent, root, 1);
        // 13 slots: the root, llContact, the title bar binding and ten views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.edtSearch = (EditText) bindings[8];
        this.ivCommon = (ImageView) bindings[5];
        this.llContact = (LinearLayout) bindings[1];
        // llContact carried a tag because it hosts the include; the tag is cleared after mapping,
        // as the root's is.
        this.llContact.setTag(null);
        this.llContactCommon = (LinearLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[6];
        this.rlSearch = (RelativeLayout) bindings[3];
        this.rvSearchContact = (RecyclerView) bindings[11];
        this.rvSearchDept = (RecyclerView) bindings[12];
        this.titleBar = (TitleBarBinding) bindings[2];
        // Makes this binding the parent of the title bar binding, so the title bar's rebinds are
        // driven from here.
        setContainedBinding(this.titleBar);
        this.tvCancel = (TextView) bindings[9];
        this.uiLlSearch = (LinearLayout) bindings[7];
        this.viewSearchBg = (View) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is this binding's own invalidate bit. The title bar is invalidated separately on
            // the next line, so both rebind.
            mDirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar alone is enough to report true, even when this binding's
        // flags are 0.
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
        // Local field 0 is the title bar binding registered by the super call; other ids are
        // ignored.
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // Field id 0 is a whole-object change. It sets 0x1, so flags of 0 become 0x1 and
        // hasPendingBindings turns true. Any other field id returns false and leaves the flags
        // alone.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings after clearing this binding's flags. The screen
        // itself binds nothing, so the title bar is the only work.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static FragmentNativeMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNativeMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates fragment_native_mail with the given component; attaching depends on
        // attachToRoot.
        return DataBindingUtil.<FragmentNativeMailBinding>inflate(inflater, com.th.waterApp.R.layout.fragment_native_mail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentNativeMailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNativeMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates unattached and goes through bind's tag check.
        return bind(inflater.inflate(com.th.waterApp.R.layout.fragment_native_mail, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentNativeMailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNativeMailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry "layout/fragment_native_mail_0"; otherwise a RuntimeException
        // reports the tag found.
        if (!"layout/fragment_native_mail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNativeMailBinding(bindingComponent, view);
    }
}
