/*
 * A binding without variables that maps the layout's views and one included title layout; its only
 * state is a dirty flag. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each also act on the included binding, so the two refresh together. Every read and write of the
 * flag is synchronized on this binding.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.samsung.scpm.pdm.e2ee.ResourceIds;

/** fragment_ev_setup binds no expressions: its views and the included title layout. */
public class FragmentEvSetupBindingImpl extends FragmentEvSetupBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: 0 is the root, 1 the scroll view, 2 the included binding, and 3 to 5 the
        // views with ids. This matches the casts in the private constructor.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(1,
            new String[] {"layout_title_container"},
            new int[] {2},
            new int[] {ResourceIds.layout.layout_title_container});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.id.bottom_button_container, 3);
        sViewsWithIds.put(ResourceIds.id.cancel_button, 4);
        sViewsWithIds.put(ResourceIds.id.ok_button, 5);
    }

    /**
     * Every bit is set, so a rebind counts as pending from construction on.
     */
    private long mDirtyFlags = -1L;

    public FragmentEvSetupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentEvSetupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[3], (Button) bindings[4],
            (Button) bindings[5], (NestedScrollView) bindings[1], (LayoutTitleContainerBinding) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.titleContainer.setTag(null);
        setContainedBinding(this.titleViewLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used, and it only marks that a rebind is pending.
            mDirtyFlags = 0x1L;
        }
        titleViewLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings still count as pending while the included layout has some, even when this flag
        // is clear.
        return titleViewLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is refused.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so that the included layout observes the same lifecycle.
        this.titleViewLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleViewLayout);
    }
}
