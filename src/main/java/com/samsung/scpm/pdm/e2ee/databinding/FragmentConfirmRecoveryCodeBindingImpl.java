/*
 * Keeps the confirm-recovery-code screen in step with a ConfirmRecoveryCodeViewModel and two
 * included layouts, a title container and a bottom button container. Setting the view model, a
 * change in its enable-next LiveData, or a whole-object change in either include sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * object lock and recomputes only what they cover. The view model's ConfirmRecoveryCodeArg picks
 * the title, the description and whether tvForgotRecovery shows, while the LiveData's Boolean
 * drives the next button's alpha and enabled state. Each pass ends by running the two includes'
 * own bindings.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.samsung.scpm.pdm.e2ee.BR;
import com.samsung.scpm.pdm.e2ee.ResourceIds;
import com.samsung.scpm.pdm.e2ee.contract.arg.ConfirmRecoveryCodeArg;
import com.samsung.scpm.pdm.e2ee.viewmodel.ConfirmRecoveryCodeViewModel;

/**
 * Meaning of the mDirtyFlags bits: 0x1 is the bottom include, 0x2 the enable-next LiveData, 0x4
 * the title include, 0x8 the view model and 0x10 a full refresh. Higher bits are only scratch
 * values inside executeBindings. The field starts at all ones, so everything counts as dirty
 * before the first pass.
 */
public class FragmentConfirmRecoveryCodeBindingImpl extends FragmentConfirmRecoveryCodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The bindings array has nine slots: 0 is the root, 1 the inner ConstraintLayout, 2 a
        // TextView bound by expression, 3 and 4 the included layouts, and 5 to 8 the views found
        // by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The bottom-button include sits inside view 0 and is stored in slot 4.
        sIncludes.setIncludes(0, 
            new String[] {"layout_bottom_button_container"},
            new int[] {4},
            new int[]{ResourceIds.layout.layout_bottom_button_container});
        // The title include sits inside view 1 and is stored in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_title_container"},
            new int[] {3},
            new int[]{ResourceIds.layout.layout_title_container});
        // These views have ids but no expressions, and their slot numbers must match the casts in
        // the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.id.scroll_view, 5);
        sViewsWithIds.put(ResourceIds.id.recovery_code_container, 6);
        sViewsWithIds.put(ResourceIds.id.tv_wrong_match_recovery_code, 7);
        sViewsWithIds.put(ResourceIds.id.confirm_progress, 8);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView1;

    public FragmentConfirmRecoveryCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills the nine-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentConfirmRecoveryCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 4 is the number of observed local fields, matching ids 0 to 3 in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (LayoutBottomButtonContainerBinding) bindings[4]
            , (SeslProgressBar) bindings[8]
            , (LinearLayout) bindings[6]
            , (NestedScrollView) bindings[5]
            , (LayoutTitleContainerBinding) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[7]
            );
        setContainedBinding(this.bottomButtonContainer);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to locate this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.titleViewLayout);
        this.tvForgotRecovery.setTag(null);
        setRootTag(root);
        // Schedules the first full binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than or-ing is enough, because bit 0x10 alone makes
                // executeBindings recompute every section. It is also the only bit that sets the
                // button text.
                mDirtyFlags = 0x10L;
        }
        titleViewLayout.invalidateAll();
        bottomButtonContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own bits first and then each include, so pending work anywhere in the
            // tree counts.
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
        boolean variableSet = true;
        // Only the viewmodel variable is known here; any other id changes nothing and returns
        // false.
        if (BR.viewmodel == variableId) {
            setViewmodel((ConfirmRecoveryCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable ConfirmRecoveryCodeViewModel Viewmodel) {
        // Observes the new view model as local field 3, replacing any earlier registration in that
        // slot, so its later changes arrive through onFieldChange.
        updateRegistration(3, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x8 covers every value read from the view model: the texts, the visibility and
            // the next-button state.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed down so LiveData observed inside the included layouts also follows
        // this lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.titleViewLayout.setLifecycleOwner(lifecycleOwner);
        this.bottomButtonContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used at registration: 0 and 2 are the includes, 1 is the
        // enable-next LiveData and 3 is the view model.
        switch (localFieldId) {
            case 0 :
                return onChangeBottomButtonContainer((LayoutBottomButtonContainerBinding) object, fieldId);
            case 1 :
                return onChangeViewmodelEnableNextBtnLive((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeTitleViewLayout((LayoutTitleContainerBinding) object, fieldId);
            case 3 :
                return onChangeViewmodel((ConfirmRecoveryCodeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomButtonContainer(LayoutBottomButtonContainerBinding ViewModel, int fieldId) {
        // Only a whole-object change (BR._all) sets a bit; any other field id is ignored and
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 recomputes only the next-button state, not the texts.
     */
    private boolean onChangeViewmodelEnableNextBtnLive(LiveData<Boolean> ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 keeps hasPendingBindings true until the next pass; the title include refreshes
     * itself through executeBindingsOn.
     */
    private boolean onChangeTitleViewLayout(LayoutTitleContainerBinding ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodel(ConfirmRecoveryCodeViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that lands during this pass sets
            // fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewmodelAndTitleGetterVarViewGONEViewVISIBLE = 0;
        LiveData<Boolean> viewmodelEnableNextBtnLive = null;
        String viewmodelAndTitleGetterVarViewGETRootGetResourcesGe = null;
        ConfirmRecoveryCodeArg viewmodelConfirmRecoveryCodeArg = null;
        String viewmodelAndTitleGetterVarViewGETRootGetResources = null;
        ConfirmRecoveryCodeViewModel viewmodel = mViewmodel;
        Boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelEnableNextBtnLiveGetValue = null;
        boolean viewmodelConfirmRecoveryCodeArgDeeplinkRecoverRecovery = false;
        boolean viewmodelConfirmRecoveryCodeArgRecoverRecovery = false;
        boolean viewmodelConfirmRecoveryCodeArgRecoverRecoveryAndTurnOn = false;
        float viewmodelEnableNextBtnCastingFloatInt0x3EcccccdX21 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelEnableNextBtnLiveGetValue2 = false;

        // 0x1a is 0x10|0x8|0x2, so this block runs on a full refresh, a new view model or a
        // LiveData change.
        if ((dirtyFlags & 0x1aL) != 0) {

            // 0x18 (full refresh or new view model) is needed for the arg-based texts; a LiveData
            // change alone skips them.
            if ((dirtyFlags & 0x18L) != 0) {

                if (viewmodel != null) {
                    viewmodelConfirmRecoveryCodeArg = viewmodel.getConfirmRecoveryCodeArg();
                }

                // A null view model leaves the arg null, which matches none of the constants, so
                // the non-deeplink texts are used.
                viewmodelConfirmRecoveryCodeArgDeeplinkRecoverRecovery = (viewmodelConfirmRecoveryCodeArg == ConfirmRecoveryCodeArg.DEEPLINK_RECOVER_RECOVERY);
                if((dirtyFlags & 0x18L) != 0) {
                    // Of these branch bits, only 0x80 is read later; it comes from the else side
                    // and enables the RECOVER_RECOVERY test.
                    if(viewmodelConfirmRecoveryCodeArgDeeplinkRecoverRecovery) {
                            dirtyFlags |= 0x4140L;
                    }
                    else {
                            dirtyFlags |= 0x20a0L;
                    }
                }

                // With DEEPLINK_RECOVER_RECOVERY the title is enter_your_recovery_code and the
                // description is to_recover_your_data_you_need. Any other arg gives
                // confirm_recovery_code and enter_your_recovery_code_to_confirm.
                viewmodelAndTitleGetterVarViewGETRootGetResourcesGe = getRoot().getResources().getString((viewmodelConfirmRecoveryCodeArgDeeplinkRecoverRecovery) ? (ResourceIds.string.to_recover_your_data_you_need) : (ResourceIds.string.enter_your_recovery_code_to_confirm));
                viewmodelAndTitleGetterVarViewGETRootGetResources = getRoot().getResources().getString((viewmodelConfirmRecoveryCodeArgDeeplinkRecoverRecovery) ? (ResourceIds.string.enter_your_recovery_code) : (ResourceIds.string.confirm_recovery_code));
            }

                if (viewmodel != null) {
                    viewmodelEnableNextBtnLive = viewmodel.getEnableNextBtnLive();
                }
                // Registering as local field 1 moves the observer to the current LiveData, or
                // drops it when the view model or its LiveData is null.
                updateLiveDataRegistration(1, viewmodelEnableNextBtnLive);


                if (viewmodelEnableNextBtnLive != null) {
                    androidxDatabindingViewDataBindingSafeUnboxViewmodelEnableNextBtnLiveGetValue = viewmodelEnableNextBtnLive.getValue();
                }
                // safeUnbox turns a null value into false.
                androidxDatabindingViewDataBindingSafeUnboxViewmodelEnableNextBtnLiveGetValue2 = ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxViewmodelEnableNextBtnLiveGetValue);
            if((dirtyFlags & 0x1aL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewmodelEnableNextBtnLiveGetValue2) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // A true value gives alpha 1.0; false or null gives 0.4.
                viewmodelEnableNextBtnCastingFloatInt0x3EcccccdX21 = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelEnableNextBtnLiveGetValue2) ? (1.0f) : (0.4f));
        }

        // only checked when the deeplink comparison was false
        if ((dirtyFlags & 0x80L) != 0) {
                viewmodelConfirmRecoveryCodeArgRecoverRecovery = (viewmodelConfirmRecoveryCodeArg == ConfirmRecoveryCodeArg.RECOVER_RECOVERY);
        }

        if ((dirtyFlags & 0x18L) != 0) {
                // The three comparisons chain as an OR: a deeplink arg forces true here without
                // running the RECOVER_RECOVERY test.
                viewmodelConfirmRecoveryCodeArgRecoverRecovery = viewmodelConfirmRecoveryCodeArgDeeplinkRecoverRecovery ? true : viewmodelConfirmRecoveryCodeArgRecoverRecovery;
            if((dirtyFlags & 0x18L) != 0) {
                if(viewmodelConfirmRecoveryCodeArgRecoverRecovery) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        else {
                // Without 0x18 the arg was never read, so the flag is reset. The visibility below
                // is not applied in that case either.
                viewmodelConfirmRecoveryCodeArgRecoverRecovery = false;
        }

        // 0x200 is set only when the chain so far is false, so this last comparison runs only when
        // it is needed.
        if ((dirtyFlags & 0x200L) != 0) {
                viewmodelConfirmRecoveryCodeArgRecoverRecoveryAndTurnOn = (viewmodelConfirmRecoveryCodeArg == ConfirmRecoveryCodeArg.RECOVER_RECOVERY_AND_TURN_ON);
        }

        if ((dirtyFlags & 0x18L) != 0) {
                viewmodelConfirmRecoveryCodeArgRecoverRecoveryAndTurnOn = viewmodelConfirmRecoveryCodeArgRecoverRecovery ? true : viewmodelConfirmRecoveryCodeArgRecoverRecoveryAndTurnOn;
            if((dirtyFlags & 0x18L) != 0) {
                if(viewmodelConfirmRecoveryCodeArgRecoverRecoveryAndTurnOn) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }

                // Example: RECOVER_RECOVERY_AND_TURN_ON fails the first two tests, passes the
                // third and shows tvForgotRecovery. A null arg fails all three and hides it with
                // GONE, which also frees its space.
                viewmodelAndTitleGetterVarViewGONEViewVISIBLE = ((viewmodelConfirmRecoveryCodeArgRecoverRecoveryAndTurnOn) ? (View.VISIBLE) : (View.GONE));
        }

        // The button text does not depend on data, so it is set only on a full refresh.
        if ((dirtyFlags & 0x10L) != 0) {
            this.bottomButtonContainer.setButtonText(getRoot().getResources().getString(ResourceIds.string.next));
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // setAlpha needs API 11, hence the runtime check.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                    this.bottomButtonContainer.getRoot().setAlpha(viewmodelEnableNextBtnCastingFloatInt0x3EcccccdX21);
            }

            this.bottomButtonContainer.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewmodelEnableNextBtnLiveGetValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.titleViewLayout.setTitleText(viewmodelAndTitleGetterVarViewGETRootGetResources);
            this.titleViewLayout.setDescriptionText(viewmodelAndTitleGetterVarViewGETRootGetResourcesGe);
            this.tvForgotRecovery.setVisibility(viewmodelAndTitleGetterVarViewGONEViewVISIBLE);
        }
        // The includes run last so the values just pushed into them are bound in this same pass.
        executeBindingsOn(titleViewLayout);
        executeBindingsOn(bottomButtonContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
