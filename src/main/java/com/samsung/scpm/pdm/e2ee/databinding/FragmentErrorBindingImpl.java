/*
 * Binds the error screen, whose only own work is fixed: on a full refresh it sets the bottom
 * button's text to the ok string and enables it. A whole-object change reported by either included
 * binding sets a dirty bit and requests a rebind. Every executeBindings pass, whatever the bits,
 * finishes by running both includes' own bindings. The layout declares no variables, so no data is
 * fed in from outside.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.scpm.pdm.e2ee.BR;
import com.samsung.scpm.pdm.e2ee.ResourceIds;

/**
 * Meaning of the mDirtyFlags bits: 0x1 is the bottom include, 0x2 the title include and 0x4 a full
 * refresh. The field starts at all ones, so everything counts as dirty before the first pass.
 */
public class FragmentErrorBindingImpl extends FragmentErrorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The bindings array has six slots: 0 is the root, 1 the inner RelativeLayout, 2 the title
        // include, 3 the bottom include, and 4 and 5 the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_bottom_button_container"},
            new int[] {3},
            new int[]{ResourceIds.layout.layout_bottom_button_container});
        sIncludes.setIncludes(1, 
            new String[] {"layout_title_container"},
            new int[] {2},
            new int[]{ResourceIds.layout.layout_title_container});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.id.title_container, 4);
        sViewsWithIds.put(ResourceIds.id.remain_time_textview, 5);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;

    public FragmentErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (LayoutBottomButtonContainerBinding) bindings[3]
            , (TextView) bindings[5]
            , (NestedScrollView) bindings[4]
            , (LayoutTitleContainerBinding) bindings[2]
            );
        setContainedBinding(this.bottomButtonContainer);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to locate this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.titleViewLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 is enough, because it is the only bit executeBindings tests
                // itself.
                mDirtyFlags = 0x4L;
        }
        titleViewLayout.invalidateAll();
        bottomButtonContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own bits first and then each include's.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value, since the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed on to both includes.
        super.setLifecycleOwner(lifecycleOwner);
        this.titleViewLayout.setLifecycleOwner(lifecycleOwner);
        this.bottomButtonContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottomButtonContainer((LayoutBottomButtonContainerBinding) object, fieldId);
            case 1 :
                return onChangeTitleViewLayout((LayoutTitleContainerBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all counts; any other field id returns false.
     */
    private boolean onChangeBottomButtonContainer(LayoutBottomButtonContainerBinding ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleViewLayout(LayoutTitleContainerBinding ViewModel, int fieldId) {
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
        synchronized(this) {
            // Copying and clearing under the lock keeps changes that arrive mid-pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bits 0x1 and 0x2 from the includes skip this block and lead only to the
        // executeBindingsOn calls below.
        if ((dirtyFlags & 0x4L) != 0) {
            bottomButtonContainer.setButtonText(getRoot().getResources().getString(ResourceIds.string.ok));
            bottomButtonContainer.setEnabled(true);
        }
        executeBindingsOn(titleViewLayout);
        executeBindingsOn(bottomButtonContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
