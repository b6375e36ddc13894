/*
 * Binds the activity_chat layout. The static block tells mapBindings which slot each view goes
 * into, and the constructor casts those slots into fields. The dirty-flag methods pass
 * invalidation and pending checks on to the title bar binding. Since the layout declares no
 * variables, executeBindings only clears the flags and rebinds the title bar. The inflate
 * overloads either let DataBindingUtil inflate and bind, or inflate the view directly and hand it
 * to bind, which checks the root's tag.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quarino.jarod.tlin.R;

/**
 * Binds activity_chat: a root LinearLayout, an included title bar, the message list recyclerView,
 * the input edtMessage and the send button btnSend.
 */
public class ActivityChatBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnSend;
    @NonNull
    public final EditText edtMessage;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final TitleBarBinding titleBar;

    static {
        // Slots: 0 is the root, 1 the title bar, then the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The title_bar include sits under the root (index 0) and goes into slot 1, using the
        // title_bar layout.
        ActivityChatBinding.sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        // Maps the ids of recyclerView, edt_message and btn_send to slots 2, 3 and 4; the count 5
        // passed to mapBindings covers slots 0 through 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.edt_message, 3);
        sViewsWithIds.put(R.id.btn_send, 4);
    }

    /**
     * Bit 1 (value 2) marks the whole layout for rebinding and bit 0 (value 1) marks a title bar
     * field change; 0 means nothing is pending.
     */
    private long mDirtyFlags;

    public ActivityChatBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 1 is the number of observed local fields, matching the single local field id 0 that
        // onFieldChange accepts.
        super(bindingComponent, root, 1);
        // Starts with every bit set; invalidateAll, called at the end of the constructor, then
        // replaces this with 2.
        this.mDirtyFlags = -1L;
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, ActivityChatBinding.sIncludes, ActivityChatBinding.sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[2];
        this.edtMessage = (EditText) bindings[3];
        this.btnSend = (Button) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag on the root, which is the tag that bind compares against, once
        // mapping is done.
        this.mboundView0.setTag((Object) null);
        // Registers the title bar as a contained binding so that it takes part in this binding's
        // rebinds.
        this.setContainedBinding(this.titleBar = (TitleBarBinding) bindings[1]);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 1 alone, replacing any earlier flags; the title bar is then invalidated
            // too, so both rebind on the next pass.
            this.mDirtyFlags = 2L;
        }
        this.titleBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the title bar also counts as pending work for this binding.
        return this.titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // The layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Title bar field id 0 marks bit 1 dirty.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Any other field change is reported as unhandled and sets no flag.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the title bar is rebound, so a change that arrives
            // meanwhile sets a new bit and schedules another pass.
            this.mDirtyFlags = 0L;
        }
        this.executeBindingsOn(this.titleBar);
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil does the inflating and binding here; the layout id comes from the
        // com.th.waterApp R class, not from this package's R.
        return DataBindingUtil.inflate(inflater, com.th.waterApp.R.layout.activity_chat, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through the tag-checked bind.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_chat, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityChatBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Binding succeeds only on a root tagged for activity_chat; any other tag throws.
        if ("layout/activity_chat_0".equals(view.getTag())) {
            return new ActivityChatBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
