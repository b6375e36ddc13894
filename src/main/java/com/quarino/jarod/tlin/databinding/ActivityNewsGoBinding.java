/*
 * Binds the news screen's views to typed fields and passes rebind work on to the nested title bar
 * binding. The views are a root LinearLayout, an included title bar, a progress bar and a web
 * view. Static tables tell mapBindings which slot each view lands in, and the constructor reads
 * those slots once. Changes flow through mDirtyFlags: invalidateAll or a title bar change sets
 * bits, requestRebind schedules executeBindings, and that pass clears the bits and rebinds the
 * title bar. The static inflate and bind methods are the entry points, and bind rejects any view
 * whose tag does not name this layout.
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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quarino.jarod.tlin.R;

public class ActivityNewsGoBinding extends ViewDataBinding {
    /**
     * Four binding slots: 0 is the root, 1 is the title bar included under slot 0, and 2 and 3 are
     * views looked up by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ProgressBar progressBar;
    @Nullable
    public final TitleBarBinding titleBar;
    @NonNull
    public final WebView webView;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        ActivityNewsGoBinding.sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        (sViewsWithIds = new SparseIntArray()).put(R.id.progress_bar, 2);
        ActivityNewsGoBinding.sViewsWithIds.put(R.id.webView, 3);
    }

    /**
     * Bit 0 marks a title bar change and bit 1 marks a full invalidation; -1 means every bit is
     * set.
     */
    private long mDirtyFlags;

    public ActivityNewsGoBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 1 reserves one local observable field, id 0, which onFieldChange uses for the title
        // bar.
        super(bindingComponent, root, 1);
        // Starts fully dirty so the first binding pass runs.
        this.mDirtyFlags = -1L;
        // The length 4 must equal the slot count in sIncludes, or the casts below read the wrong
        // slots.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, ActivityNewsGoBinding.sIncludes, ActivityNewsGoBinding.sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Slot 0 is the root; clearing its plain tag removes the layout marker that bind()
        // matched.
        this.mboundView0.setTag((Object) null);
        this.progressBar = (ProgressBar) bindings[2];
        // Registering the title bar as contained routes its changes to onFieldChange with local id
        // 0.
        this.setContainedBinding(this.titleBar = (TitleBarBinding) bindings[1]);
        this.webView = (WebView) bindings[3];
        // Attaches this binding to the root view so it can be found from that view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 1. A later title bar change ORs in bit 0, giving 3, and
            // executeBindings clears the value to 0.
            this.mDirtyFlags = 2L;
        }
        // The nested binding must also be invalidated, or its own views would keep stale values on
        // the next pass.
        this.titleBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads its own flags under the lock and asks the nested binding only if they are clear.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Stores nothing and reports every variable id as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local id 0 is the title bar, the only registered observable, so any other id is ignored.
        switch (localFieldId) {
            case 0: {
                return this.onChangeTitleBar((TitleBarBinding) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeTitleBar(final TitleBarBinding TitleBar, final int fieldId) {
        // Field id 0 means the whole nested binding changed. Only that sets bit 0, and the true
        // result asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reading and resetting happen together under the lock, so a flag set during the pass
            // survives for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The only work in the pass is running the title bar binding's pending updates.
        this.executeBindingsOn(this.titleBar);
    }

    @NonNull
    public static ActivityNewsGoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Falls back to the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNewsGoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil attaches the view to root only when attachToRoot is true, and returns
        // the binding for the inflated view.
        return DataBindingUtil.inflate(inflater, com.th.waterApp.R.layout.activity_news_go, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityNewsGoBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNewsGoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates the tag through bind.
        return bind(inflater.inflate(com.th.waterApp.R.layout.activity_news_go, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityNewsGoBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNewsGoBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The root's tag names the layout the view was inflated from. Any other tag, including
        // null, throws.
        if ("layout/activity_news_go_0".equals(view.getTag())) {
            return new ActivityNewsGoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
