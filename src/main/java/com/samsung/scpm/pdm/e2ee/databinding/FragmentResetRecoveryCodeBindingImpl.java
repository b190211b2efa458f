/*
 * Binds the reset-recovery-code layout, which has no variables of its own. It wires the title and
 * bottom button child bindings into itself, and on the first pass or after invalidateAll it sets
 * the bottom button container enabled. Dirty bits 0x1 and 0x2 mark a change in the bottom or title
 * child, and 0x4 marks a full invalidation. Only 0x4 drives a view update, while the other bits
 * just cause a pass that rebinds both children.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.scpm.pdm.e2ee.BR;

public class FragmentResetRecoveryCodeBindingImpl extends FragmentResetRecoveryCodeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots. The root (slot 0) includes the bottom button container in slot 3, and the
        // scroll view (slot 1) includes the title container in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_bottom_button_container"},
            new int[] {3},
            new int[] {com.samsung.scpm.pdm.e2ee.ResourceIds.layout.layout_bottom_button_container});
        sIncludes.setIncludes(1, 
            new String[] {"layout_title_container"},
            new int[] {2},
            new int[] {com.samsung.scpm.pdm.e2ee.ResourceIds.layout.layout_title_container});
        // No views are looked up by resource id. Every slot is reached through tags or includes.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.RelativeLayout mRootLayout;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView1;

    public FragmentResetRecoveryCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentResetRecoveryCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, ids 0 and 1, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.samsung.scpm.pdm.e2ee.databinding.LayoutBottomButtonContainerBinding) bindings[3]
            , (com.samsung.scpm.pdm.e2ee.databinding.LayoutTitleContainerBinding) bindings[2]
            );
        setContainedBinding(this.bottomButtonContainer);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mboundView1 = (androidx.core.widget.NestedScrollView) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.titleViewLayout);
        setRootTag(root);
        // Sets 0x4 so that the first pass enables the bottom button container.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x4 rather than ORing them. That single bit forces the
                // only update executeBindings makes.
                mDirtyFlags = 0x4L;
        }
        titleViewLayout.invalidateAll();
        bottomButtonContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleViewLayout.hasPendingBindings()) {
            return true;
        }
        if (bottomButtonContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleViewLayout.setLifecycleOwner(lifecycleOwner);
        bottomButtonContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown ids return false, which tells the caller that no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomButtonContainer((com.samsung.scpm.pdm.e2ee.databinding.LayoutBottomButtonContainerBinding) object, fieldId);
            case 1 :
                return onChangeTitleViewLayout((com.samsung.scpm.pdm.e2ee.databinding.LayoutTitleContainerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomButtonContainer(com.samsung.scpm.pdm.e2ee.databinding.LayoutBottomButtonContainerBinding BottomButtonContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleViewLayout(com.samsung.scpm.pdm.e2ee.databinding.LayoutTitleContainerBinding TitleViewLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a change arriving during the pass sets
        // a new bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation reaches this step. Child changes (0x1, 0x2) skip it and go
        // straight to rebinding the children.
        if ((dirtyFlags & 0x4L) != 0) {

            // Applied only on a full invalidation, so a later change made directly on the child is
            // not overwritten by an ordinary pass.
            this.bottomButtonContainer.setEnabled(true);
        }
        executeBindingsOn(titleViewLayout);
        executeBindingsOn(bottomButtonContainer);
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll replaces this with 0x4.
     */
    private  long mDirtyFlags = -1L;
}
