/*
 * Binds the recovery-code screen to its view model. A bit set of pending changes is read and
 * cleared by executeBindings, which turns the set bits into updates on a checkbox, a progress view
 * and two included sub-layouts. Setting the view model, or a change reported by the view model,
 * its recovery-code LiveData or either included binding, sets one bit through onFieldChange.
 * invalidateAll sets only the full-bind bit 0x20, and every expression mask includes that bit. The
 * checkbox writes its state back into the view model through an inverse listener, and the checked
 * value drives the bottom button's alpha and enabled state.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.scpm.pdm.e2ee.BR;

@SuppressWarnings("unchecked")
public class FragmentShowRecoveryCodeBindingImpl extends FragmentShowRecoveryCodeBinding  {

    /**
     * Records that binding slot 0 (the root RelativeLayout) holds the bottom button layout as slot
     * 5, and slot 1 (the ConstraintLayout) holds the title layout as slot 4; mapBindings uses this
     * to create the nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that have no binding expressions to array slots 6 to 9, so mapBindings can
     * still place them in the bindings array passed to the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 10 must match the slot count passed to mapBindings in the public constructor;
        // slots run from 0 to 9.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"layout_bottom_button_container"},
            new int[] {5},
            new int[] {com.samsung.scpm.pdm.e2ee.ResourceIds.layout.layout_bottom_button_container});
        sIncludes.setIncludes(1, 
            new String[] {"layout_title_container"},
            new int[] {4},
            new int[] {com.samsung.scpm.pdm.e2ee.ResourceIds.layout.layout_title_container});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.samsung.scpm.pdm.e2ee.ResourceIds.id.scroll_view, 6);
        sViewsWithIds.put(com.samsung.scpm.pdm.e2ee.ResourceIds.id.recovery_code_container, 7);
        sViewsWithIds.put(com.samsung.scpm.pdm.e2ee.ResourceIds.id.recovery_information_container, 8);
        sViewsWithIds.put(com.samsung.scpm.pdm.e2ee.ResourceIds.id.tv_warning_show_recovery_code, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener cbWarningShowRecoveryCodeandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the checkbox's checked attribute changes; executeBindings registers it on a
        // full bind. It copies isChecked into the view model and drops the change while no view
        // model is set.
        @Override
        public void onChange() {
            // Inverse of viewmodel.checked
            boolean viewmodelChecked = cbWarningShowRecoveryCode.isChecked();
            // viewmodel
            com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                viewmodel.setChecked(viewmodelChecked);
            }
        }
    };

    /**
     * mapBindings walks the inflated view tree and fills a 10-slot array, using sIncludes and
     * sViewsWithIds for slots 4 to 9 and view tags for the rest.
     */
    public FragmentShowRecoveryCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentShowRecoveryCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed fields, matching onFieldChange ids 0 to 3. The slot
        // indices cast here must match those in sIncludes, sViewsWithIds and the layout tags.
        super(bindingComponent, root, 4
            , (com.samsung.scpm.pdm.e2ee.databinding.LayoutBottomButtonContainerBinding) bindings[5]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (androidx.appcompat.widget.SeslProgressBar) bindings[3]
            , (com.samsung.scpm.pdm.e2ee.databinding.LayoutTitleContainerBinding) bindings[4]
            , (android.widget.TextView) bindings[9]
            );
        // Links the included binding to this one as its parent, so it is driven from this
        // binding's pass.
        setContainedBinding(this.bottomButtonContainer);
        // Clears the tag left on the view by layout processing, so it no longer reads as a binding
        // marker.
        this.cbWarningShowRecoveryCode.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.showProgress.setTag(null);
        setContainedBinding(this.titleViewLayout);
        // Stores this binding on the root view so a later bind lookup on that view finds it.
        setRootTag(root);
        // Forces a first full bind so the fixed strings and the listener are applied before any
        // variable is set.
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags with 0x20. That is enough for a full refresh because 0x20
     * lies inside the masks 0x3c, 0x2c and 0x38. Both children are invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        titleViewLayout.invalidateAll();
        bottomButtonContainer.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding or either included binding still has work, so a caller waiting for a
     * settled UI checks the whole tree.
     */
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

    /**
     * Only BR.viewmodel is accepted. Any other id returns false so the caller learns the variable
     * is not in this layout, and a value of the wrong type fails on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewmodel == variableId) {
            setViewmodel((com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Observing the new view model as field 3 replaces any earlier registration in that slot, so
     * its change events arrive at onFieldChange case 3. Bit 0x8 then refreshes both the LiveData
     * and the checked expressions.
     */
    @Override
    public void setViewmodel(@Nullable com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel Viewmodel) {
        updateRegistration(3, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    /**
     * Passes the owner on to both children so LiveData they observe follows the same lifecycle as
     * this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleViewLayout.setLifecycleOwner(lifecycleOwner);
        bottomButtonContainer.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change by registration slot, which matches the flag mapping below: 0 bottom
     * container, 1 title, 2 recovery-code LiveData, 3 view model. Returning false leaves the flags
     * untouched.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottomButtonContainer((com.samsung.scpm.pdm.e2ee.databinding.LayoutBottomButtonContainerBinding) object, fieldId);
            case 1 :
                return onChangeTitleViewLayout((com.samsung.scpm.pdm.e2ee.databinding.LayoutTitleContainerBinding) object, fieldId);
            case 2 :
                return onChangeViewmodelRecoveryCodeLive((androidx.lifecycle.LiveData<com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel.RecoveryCodeResult>) object, fieldId);
            case 3 :
                return onChangeViewmodel((com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel) object, fieldId);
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
    private boolean onChangeViewmodelRecoveryCodeLive(androidx.lifecycle.LiveData<com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel.RecoveryCodeResult> ViewmodelRecoveryCodeLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change sets 0x8, which reruns both view-model blocks. A change to only
     * checked sets 0x10, which falls inside 0x38 but not 0x2c, so only the alpha, enabled and
     * checkbox updates rerun.
     */
    private boolean onChangeViewmodel(com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel Viewmodel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and zeroed under the lock, so a change that arrives while views are
     * being updated sets fresh bits for the next pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelRecoveryCodeLiveValueRecoveryCode = null;
        com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel.RecoveryCodeResult viewmodelRecoveryCodeLiveValue = null;
        boolean viewmodelChecked = false;
        int viewmodelRecoveryCodeLiveValueRecoveryCodeEmptyInt0OrInt8 = 0;
        com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel viewmodel = mViewmodel;
        boolean viewmodelRecoveryCodeLiveValueRecoveryCodeEmpty = false;
        androidx.lifecycle.LiveData<com.samsung.scpm.pdm.e2ee.viewmodel.ShowRecoveryCodeViewModel.RecoveryCodeResult> viewmodelRecoveryCodeLive = null;
        float viewmodelCheckedFloat1ViewmodelCheckedFloat0p4f = 0;

        // 0x3c covers the LiveData, view-model, checked and full-bind bits. When only the child
        // bits 0x1 or 0x2 are set, the view model is not read at all.
        if ((dirtyFlags & 0x3cL) != 0) {



                // 0x2c covers LiveData, view model and full bind. A null at any step of view
                // model, LiveData, value or code leaves the code null, and isEmpty treats null and
                // "" alike as empty.
                if ((dirtyFlags & 0x2cL) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.recoveryCodeLive
                            viewmodelRecoveryCodeLive = viewmodel.getRecoveryCodeLive();
                        }
                        // Called even when the LiveData is null, so a LiveData from an earlier
                        // view model stops being observed in slot 2.
                        updateLiveDataRegistration(2, viewmodelRecoveryCodeLive);


                        if (viewmodelRecoveryCodeLive != null) {
                            // read viewmodel.recoveryCodeLive.getValue()
                            viewmodelRecoveryCodeLiveValue = viewmodelRecoveryCodeLive.getValue();
                        }


                        if (viewmodelRecoveryCodeLiveValue != null) {
                            // read viewmodel.recoveryCodeLive.getValue().recoveryCode
                            viewmodelRecoveryCodeLiveValueRecoveryCode = viewmodelRecoveryCodeLiveValue.getRecoveryCode();
                        }
                        // read TextUtils.isEmpty(viewmodel.recoveryCodeLive.getValue().recoveryCode)
                        viewmodelRecoveryCodeLiveValueRecoveryCodeEmpty = android.text.TextUtils.isEmpty(viewmodelRecoveryCodeLiveValueRecoveryCode);
                    if((dirtyFlags & 0x2cL) != 0) {
                        if(viewmodelRecoveryCodeLiveValueRecoveryCodeEmpty) {
                                dirtyFlags |= 0x80L;
                                    dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                                    dirtyFlags |= 0x400L;
                        }
                    }


                    // read TextUtils.isEmpty(viewmodel.recoveryCodeLive.getValue().recoveryCode) ? 0 : 8
                    viewmodelRecoveryCodeLiveValueRecoveryCodeEmptyInt0OrInt8 = ((viewmodelRecoveryCodeLiveValueRecoveryCodeEmpty) ? (0) : (8));
                }

                // 0x38 covers checked, view model and full bind. Without a view model, checked
                // stays false, so the button gets alpha 0.4 and is disabled.
                if ((dirtyFlags & 0x38L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.checked
                            viewmodelChecked = viewmodel.getChecked();
                        }
                    if((dirtyFlags & 0x38L) != 0) {
                        if(viewmodelChecked) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                    // read viewmodel.checked ? 1.0f : 0.4f
                    viewmodelCheckedFloat1ViewmodelCheckedFloat0p4f = ((viewmodelChecked) ? (1.0f) : (0.4f));
                }
        }
        // batch finished

        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            this.bottomButtonContainer.setButtonText(getRoot().getResources().getString(com.samsung.scpm.pdm.e2ee.ResourceIds.string.next));
            // Only the inverse listener is installed, with no forward listener. It runs only on a
            // full bind because the listener object never changes.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.cbWarningShowRecoveryCode, (android.widget.CompoundButton.OnCheckedChangeListener)null, cbWarningShowRecoveryCodeandroidCheckedAttrChanged);
            this.titleViewLayout.setTitleText(getRoot().getResources().getString(com.samsung.scpm.pdm.e2ee.ResourceIds.string.copy_your_recovery_code));
            this.titleViewLayout.setDescriptionText(getRoot().getResources().getString(com.samsung.scpm.pdm.e2ee.ResourceIds.string.write_down_the_code_below));
        }
        // setAlpha is applied only when the build SDK is 11 or higher, while the enabled and
        // checked updates below always run.
        if ((dirtyFlags & 0x38L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {

                    this.bottomButtonContainer.getRoot().setAlpha(viewmodelCheckedFloat1ViewmodelCheckedFloat0p4f);
            }
            // Passes checked into the child's enabled variable, which sets the child's 0x2 bit so
            // the child enables its button.
            this.bottomButtonContainer.setEnabled(viewmodelChecked);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbWarningShowRecoveryCode, viewmodelChecked);
        }
        // While the code is empty the progress view is visible and the checkbox cannot be clicked.
        // Once a code such as "X" arrives, the progress view is gone and the checkbox becomes
        // clickable.
        if ((dirtyFlags & 0x2cL) != 0) {
            // api target 1

            this.cbWarningShowRecoveryCode.setClickable(!viewmodelRecoveryCodeLiveValueRecoveryCodeEmpty);
            // 0 and 8 are View.VISIBLE and View.GONE.
            this.showProgress.setVisibility(viewmodelRecoveryCodeLiveValueRecoveryCodeEmptyInt0OrInt8);
        }
        // The children run after this binding has pushed text and enabled values into them, so
        // they show those values in the same pass.
        executeBindingsOn(titleViewLayout);
        executeBindingsOn(bottomButtonContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomButtonContainer
        flag 1 (0x2L): titleViewLayout
        flag 2 (0x4L): viewmodel.recoveryCodeLive
        flag 3 (0x8L): viewmodel
        flag 4 (0x10L): viewmodel.checked
        flag 5 (0x20L): null
    flag mapping end*/
}
