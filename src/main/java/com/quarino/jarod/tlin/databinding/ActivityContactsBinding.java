/*
 * Binds a layout with an embedded title bar to typed fields for its views: an EditText, three
 * RecyclerViews, a TextView and several containers. Static tables tell mapBindings which array
 * slot each tagged or id-bearing view lands in, and the constructor casts each slot into a field
 * before calling invalidateAll. Dirty bits in mDirtyFlags, written under the instance lock, record
 * a title bar change or a requested full refresh. executeBindings clears them and then runs the
 * title bar's bindings. The static inflate and bind methods all end in the constructor.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarino.jarod.tlin.R;

public class ActivityContactsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots for mapBindings; slot 1, the llContact view, hosts the included title
        // bar, whose binding is placed in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes
                (1, new String[]{"title_bar"}, new int[]{2}, new int[]{R.layout.title_bar});
        // Views found only by id, mapped to slots 3 to 13; the constructor reads each field back
        // from the same slot number.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_search, 3);
        sViewsWithIds.put(com.th.waterApp.R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.rl_no_message, 5);
        sViewsWithIds.put(R.id.rl_no_net, 6);
        sViewsWithIds.put(R.id.ui_ll_search, 7);
        sViewsWithIds.put(R.id.ll_search, 8);
        sViewsWithIds.put(R.id.edt_search, 9);
        sViewsWithIds.put(R.id.tv_cancel, 10);
        sViewsWithIds.put(R.id.view_search_bg, 11);
        sViewsWithIds.put(R.id.rv_search_contact, 12);
        sViewsWithIds.put(R.id.rv_search_dept, 13);
    }

    // 各种View
    @NonNull
    public final EditText edtSearch;

    @NonNull
    public final LinearLayout llContact;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rlNoMessage;
    @NonNull
    public final RelativeLayout rlNoNet;
    @NonNull
    public final RelativeLayout rlSearch;
    @NonNull
    public final RecyclerView rvSearchContact;
    @NonNull
    public final RecyclerView rvSearchDept;
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final LinearLayout uiLlSearch;
    @NonNull
    public final View viewSearchBg;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x2; bit 0x1 marks a title bar change and 0x2 a full refresh.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout mboundView0;


    public ActivityContactsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed local field, id 0, which setContainedBinding below fills
        // with the title bar.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.edtSearch = (EditText) bindings[9];
        this.llContact = (LinearLayout) bindings[1];
        this.llContact.setTag(null);
        this.llSearch = (LinearLayout) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.rlNoMessage = (RelativeLayout) bindings[5];
        this.rlNoNet = (RelativeLayout) bindings[6];
        this.rlSearch = (RelativeLayout) bindings[3];
        this.rvSearchContact = (RecyclerView) bindings[12];
        this.rvSearchDept = (RecyclerView) bindings[13];
        this.titleBar = (TitleBarBinding) bindings[2];
        // Registers the child so that its property changes arrive in onFieldChange as local field
        // 0.
        setContainedBinding(this.titleBar);
        this.tvCancel = (TextView) bindings[10];
        this.uiLlSearch = (LinearLayout) bindings[7];
        this.viewSearchBg = (View) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // The child is refreshed too, because executeBindings here does nothing but forward to it.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, counts as pending; with none set,
            // the answer comes from the title bar.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables exist here, so nothing is stored and every id is reported as set.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // 0 is the id for "all properties changed"
        if (fieldId == 0) {
            synchronized(this) {
                // Setting 0x1 and returning true makes the framework schedule a rebind; other
                // field ids return false and leave the flags as they were.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and resetting under the lock means a bit raised during the pass
            // stays set for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The layout has no expressions of its own, so only the title bar's pending bindings are
        // executed.
        executeBindingsOn(titleBar);
    }

    @NonNull
    public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_contacts, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding from the layout id; the generic argument gives the
        // result this type.
        return DataBindingUtil.<ActivityContactsBinding>inflate(inflater, com.th.waterApp.R.layout.activity_contacts, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityContactsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityContactsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout's tag; a view from any other layout fails, and
        // the message names the tag it actually carried.
        if (!"layout/activity_contacts_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityContactsBinding(bindingComponent, view);
    }
}
