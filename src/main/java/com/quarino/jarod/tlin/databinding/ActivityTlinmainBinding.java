/*
 * Holds typed references to the views of the activity_tlinmain layout and tracks whether a rebind
 * is pending. You get an instance in one of two ways: inflate the layout through an inflate
 * overload, or pass an already inflated root to bind, which checks the root's tag first. The
 * constructor looks up each view through mapBindings, using the slot table built in the static
 * block, and then invalidates everything. The dirty state is a single long guarded by the instance
 * lock: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package com.quarino.jarod.tlin.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class ActivityTlinmainBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no sub-layouts, so mapBindings only resolves views by id.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 holds the root, so the ten
        // ids take slots 1 to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.th.waterApp.R.id.MyViewPager, 1);
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.tabLayout, 2);
        sViewsWithIds.put(com.th.waterApp.R.id.firstLayout, 3);
        sViewsWithIds.put(com.th.waterApp.R.id.newsLayout, 4);
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.iv_news, 5);
        sViewsWithIds.put(com.th.waterApp.R.id.tv_news_num, 6);
        sViewsWithIds.put(com.th.waterApp.R.id.mailLayout, 7);
        sViewsWithIds.put(com.th.waterApp.R.id.worksLayout, 8);
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.imageView, 9);
        sViewsWithIds.put(com.th.waterApp.R.id.myLayout, 10);
    }
    // views
    @android.support.annotation.NonNull
    public final com.quarino.jarod.tlin.ui.widget.CustomViewPager MyViewPager;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout firstLayout;
    @android.support.annotation.NonNull
    public final android.widget.ImageView imageView;
    @android.support.annotation.NonNull
    public final android.widget.ImageView ivNews;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout mailLayout;
    /**
     * The layout root from slot 0. It is kept private because callers reach it through the
     * binding's root.
     */
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout myLayout;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout newsLayout;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout tabLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvNewsNum;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout worksLayout;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * The third super argument is the number of observed local fields. It is zero here, so no
     * field changes are routed to onFieldChange.
     */
    public ActivityTlinmainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 is the slot count: the root plus the ten ids above. Each cast below must use the slot
        // put for that id in the static block, or it reads the wrong view.
        final java.lang.Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.MyViewPager = (com.quarino.jarod.tlin.ui.widget.CustomViewPager) bindings[1];
        this.firstLayout = (android.widget.LinearLayout) bindings[3];
        this.imageView = (android.widget.ImageView) bindings[9];
        this.ivNews = (android.widget.ImageView) bindings[5];
        this.mailLayout = (android.widget.LinearLayout) bindings[7];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag that bind matched against, once the views are mapped. setRootTag
        // then links the root to this binding.
        this.mboundView0.setTag(null);
        this.myLayout = (android.widget.LinearLayout) bindings[10];
        this.newsLayout = (android.widget.LinearLayout) bindings[4];
        this.tabLayout = (android.widget.LinearLayout) bindings[2];
        this.tvNewsNum = (android.widget.TextView) bindings[6];
        this.worksLayout = (android.widget.LinearLayout) bindings[8];
        setRootTag(root);
        // Replaces the all-ones initial flag value with the single invalidate bit and schedules
        // the first rebind.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is flag 0, the invalidate-all bit in the flag mapping at the end. It is
                // assigned rather than ORed in, because a full rebind covers everything.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock. It schedules executeBindings rather than running it inline.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind is pending, including the all-ones value set at
            // construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        // Stores nothing and returns true for any id or value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so every id returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags together under the lock, so a call to invalidateAll after
            // this point sets them again and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ActivityTlinmainBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTlinmainBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root only if attachToRoot is true,
        // and returns its binding.
        return android.databinding.DataBindingUtil.<ActivityTlinmainBinding>inflate(inflater, com.th.waterApp.R.layout.activity_tlinmain, root, attachToRoot, bindingComponent);
    }
    public static ActivityTlinmainBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTlinmainBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, and then binds the
        // result.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_tlinmain, null, false), bindingComponent);
    }
    public static ActivityTlinmainBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTlinmainBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag names the layout it came from. Any other tag, including null, is rejected
        // before the constructor casts slots.
        if (!"layout/activity_tlinmain_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTlinmainBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
