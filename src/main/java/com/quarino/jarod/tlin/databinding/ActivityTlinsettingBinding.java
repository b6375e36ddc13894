/*
 * Holds typed references to the views of the activity_tlinsetting layout, plus the binding of an
 * included title_bar layout, and tracks pending rebinds for both. You get an instance through
 * inflate, or through bind on an existing root whose tag is checked first. The constructor maps
 * the views and the included binding into slots, registers the title bar as a contained binding,
 * and then invalidates. Invalidation and pending checks cascade to the title bar binding. A title
 * bar change reaches onFieldChange and sets flag 0. executeBindings clears the local flags and
 * then runs the title bar's bindings.
 */
package com.quarino.jarod.tlin.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class ActivityTlinsettingBinding extends ViewDataBinding {
    /**
     * Ten slots: the root at 0, the included title bar at 1, and the eight ids at 2 to 9.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(10);
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Declares that the root in slot 0 includes title_bar, with its binding stored in slot 1.
        // This must match the cast of bindings[1] in the constructor.
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {1},
            new int[] {com.quarino.jarod.tlin.R.layout.title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        // Id slots start at 2 because slots 0 and 1 are taken by the root and the include.
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.rl_bsaeurl_set, 2);
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.rl_baseurl_title, 3);
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.rl_baseurl_show, 4);
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.rl_new_message, 5);
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.iv_msg_switch, 6);
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.rl_note, 7);
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.iv_note_switch, 8);
        sViewsWithIds.put(com.quarino.jarod.tlin.R.id.btn_logout, 9);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.Button btnLogout;
    @android.support.annotation.NonNull
    public final android.widget.ImageView ivMsgSwitch;
    @android.support.annotation.NonNull
    public final android.widget.ImageView ivNoteSwitch;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @android.support.annotation.NonNull
    public final android.widget.TextView rlBaseurlShow;
    @android.support.annotation.NonNull
    public final android.widget.TextView rlBaseurlTitle;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlBsaeurlSet;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlNewMessage;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlNote;
    /**
     * The binding of the included title_bar layout, taken from slot 1.
     */
    @android.support.annotation.Nullable
    public final com.quarino.jarod.tlin.databinding.TitleBarBinding titleBar;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public ActivityTlinsettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field, field 0, which is the title bar binding; its changes arrive in
        // onFieldChange.
        super(bindingComponent, root, 1);
        // The count of 10 must cover every slot used in the static block.
        final java.lang.Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnLogout = (android.widget.Button) bindings[9];
        this.ivMsgSwitch = (android.widget.ImageView) bindings[6];
        this.ivNoteSwitch = (android.widget.ImageView) bindings[8];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlBaseurlShow = (android.widget.TextView) bindings[4];
        this.rlBaseurlTitle = (android.widget.TextView) bindings[3];
        this.rlBsaeurlSet = (android.widget.RelativeLayout) bindings[2];
        this.rlNewMessage = (android.widget.RelativeLayout) bindings[5];
        this.rlNote = (android.widget.RelativeLayout) bindings[7];
        this.titleBar = (com.quarino.jarod.tlin.databinding.TitleBarBinding) bindings[1];
        // Links the included binding to this one, so its rebind requests are handled through this
        // binding.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the invalidate-all bit. Flag 0 (0x1) is kept for title bar
                // changes, so a full invalidate does not reuse it.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding too, so a single scheduled rebind refreshes both.
        titleBar.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts even when this binding's own flags are zero.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the title bar, matching the field count of 1 passed to super.
            case 0 :
                return onChangeTitleBar((com.quarino.jarod.tlin.databinding.TitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.quarino.jarod.tlin.databinding.TitleBarBinding TitleBar, int fieldId) {
        // Only field id 0 marks this binding dirty. It ORs in flag 0 so an invalidate bit already
        // set is kept. Any other id returns false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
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
            // Reads and clears the flags together under the lock, so changes that arrive later are
            // not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the included binding whatever the local flags were, so title bar updates apply in
        // the same pass.
        executeBindingsOn(titleBar);
    }
    public static ActivityTlinsettingBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTlinsettingBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityTlinsettingBinding>inflate(inflater, com.th.waterApp.R.layout.activity_tlinsetting, root, attachToRoot, bindingComponent);
    }
    public static ActivityTlinsettingBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTlinsettingBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then checks the tag in bind.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_tlinsetting, null, false), bindingComponent);
    }
    public static ActivityTlinsettingBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTlinsettingBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root inflated from any other layout, or with a null tag, is rejected before any cast.
        if (!"layout/activity_tlinsetting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTlinsettingBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): null
    flag mapping end*/
}
