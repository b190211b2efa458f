/*
 * Binds the main fragment layout to a MainViewModel. It shows or hides the backup and sync item
 * rows, dims and disables the recovery row, and hides the recovery menu item when either the
 * backup or the sync state is ERROR. Changes arrive through onFieldChange, which sets bits in
 * mDirtyFlags. A later rebind runs executeBindings, which snapshots and clears those bits and
 * recomputes only the outputs whose input bits are set. Four included child bindings (backup,
 * divider, sync and recovery) share its lifecycle owner, invalidation and pending state, and are
 * rebound at the end of each pass.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.scpm.pdm.e2ee.BR;

public class FragmentMainBindingImpl extends FragmentMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot plan for mapBindings, 11 slots in all. The container in slot 1 includes the backup
        // item (slot 4), the divider (slot 5) and the sync item (slot 6). The container in slot 3
        // includes the recovery item (slot 7).
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"layout_item_container", "list_divider", "layout_item_container"},
            new int[] {4, 5, 6},
            new int[] {com.samsung.scpm.pdm.e2ee.ResourceIds.layout.layout_item_container,
                com.samsung.scpm.pdm.e2ee.ResourceIds.layout.list_divider,
                com.samsung.scpm.pdm.e2ee.ResourceIds.layout.layout_item_container});
        sIncludes.setIncludes(3, 
            new String[] {"layout_item_container"},
            new int[] {7},
            new int[] {com.samsung.scpm.pdm.e2ee.ResourceIds.layout.layout_item_container});
        // Views located by resource id get fixed slots 8 to 10. They go straight to the base
        // constructor and have no bound expressions in this class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.samsung.scpm.pdm.e2ee.ResourceIds.id.image_container, 8);
        sViewsWithIds.put(com.samsung.scpm.pdm.e2ee.ResourceIds.id.description_textview, 9);
        sViewsWithIds.put(com.samsung.scpm.pdm.e2ee.ResourceIds.id.empty_view, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    @NonNull
    private final com.samsung.scpm.pdm.e2ee.view.component.RoundCornerLinearLayout mboundView1;
    @NonNull
    private final com.samsung.scpm.pdm.e2ee.view.component.RoundCornerLinearLayout mboundView3;
    /**
     * Holds the divider binding taken from slot 5, not slot 4. Its visibility follows
     * backupEnabled.
     */
    @Nullable
    private final com.samsung.scpm.pdm.e2ee.databinding.ListDividerBinding mboundView4;

    public FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves every slot in one walk of the view tree and hands the resulting array to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 6 covers ids 0 to 5, which onFieldChange, updateRegistration
        // and updateLiveDataRegistration use.
        super(bindingComponent, root, 6
            , (com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (com.samsung.scpm.pdm.e2ee.view.component.RoundCornerLinearLayout) bindings[8]
            , (com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding) bindings[6]
            );
        setContainedBinding(this.backupContainer);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        // The tags on bound views only served to locate them during mapBindings, so they are
        // cleared once the references are held.
        this.mRootLayout.setTag(null);
        this.mboundView1 = (com.samsung.scpm.pdm.e2ee.view.component.RoundCornerLinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (com.samsung.scpm.pdm.e2ee.view.component.RoundCornerLinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.samsung.scpm.pdm.e2ee.databinding.ListDividerBinding) bindings[5];
        setContainedBinding(this.mboundView4);
        setContainedBinding(this.recoveryContainer);
        this.recoveryMenuItem.setTag(null);
        setContainedBinding(this.syncContainer);
        // Tags the root with this binding so that a later lookup on the same root view finds it.
        setRootTag(root);
        // Sets the 0x80 bit so that the first executeBindings pass computes every output,
        // including the fixed titles.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them. Bit 0x80 is part of every input mask
                // in executeBindings, so it alone forces a full recompute. The children keep their
                // own flags and are invalidated separately.
                mDirtyFlags = 0x80L;
        }
        backupContainer.invalidateAll();
        mboundView4.invalidateAll();
        syncContainer.invalidateAll();
        recoveryContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own flags under the lock first, then each child in order. It
        // returns at the first one that has work pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (backupContainer.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (syncContainer.hasPendingBindings()) {
            return true;
        }
        if (recoveryContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to each child. Without an owner, the LiveData registrations made
        // in executeBindings have no lifecycle to observe under.
        super.setLifecycleOwner(lifecycleOwner);
        backupContainer.setLifecycleOwner(lifecycleOwner);
        mboundView4.setLifecycleOwner(lifecycleOwner);
        syncContainer.setLifecycleOwner(lifecycleOwner);
        recoveryContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewmodel is handled, and any other id returns false. A value of the wrong type
        // fails the cast with ClassCastException.
        if (BR.viewmodel == variableId) {
            setViewmodel((com.samsung.scpm.pdm.e2ee.viewmodel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.samsung.scpm.pdm.e2ee.viewmodel.MainViewModel Viewmodel) {
        // Registers the view model under local field 5, which onFieldChange routes to
        // onChangeViewmodel. Any earlier registration in that slot is replaced.
        updateRegistration(5, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x20 is in masks 0xa0, 0xa3 and 0xe0, so visibility, recovery-row state and menu
            // visibility are recomputed. The fixed texts under 0x80 are not reapplied.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 are the LiveData registrations made in executeBindings, 2 to 4 are the child
        // bindings and 5 is the view model. The result tells the caller whether a rebind is
        // needed, and unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelBackupStateLive((androidx.lifecycle.LiveData<com.samsung.scpm.pdm.e2ee.contract.State>) object, fieldId);
            case 1 :
                return onChangeViewmodelSyncStateLive((androidx.lifecycle.LiveData<com.samsung.scpm.pdm.e2ee.contract.State>) object, fieldId);
            case 2 :
                return onChangeRecoveryContainer((com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding) object, fieldId);
            case 3 :
                return onChangeBackupContainer((com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding) object, fieldId);
            case 4 :
                return onChangeSyncContainer((com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding) object, fieldId);
            case 5 :
                return onChangeViewmodel((com.samsung.scpm.pdm.e2ee.viewmodel.MainViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelBackupStateLive(androidx.lifecycle.LiveData<com.samsung.scpm.pdm.e2ee.contract.State> ViewmodelBackupStateLive, int fieldId) {
        // Any change of the backup LiveData sets 0x1, which feeds mask 0xa3: the ERROR checks and
        // the menu item visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelSyncStateLive(androidx.lifecycle.LiveData<com.samsung.scpm.pdm.e2ee.contract.State> ViewmodelSyncStateLive, int fieldId) {
        // Bit 0x2 also feeds mask 0xa3, so a sync-only change rechecks the backup state too. The
        // sync value is then read only if backup is not ERROR.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Child bits 0x4, 0x8 and 0x10 match no mask in executeBindings. They only mark this binding
     * dirty so that a pass runs, and that pass ends by rebinding the children.
     */
    private boolean onChangeRecoveryContainer(com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding RecoveryContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBackupContainer(com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding BackupContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSyncContainer(com.samsung.scpm.pdm.e2ee.databinding.LayoutItemContainerBinding SyncContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodel(com.samsung.scpm.pdm.e2ee.viewmodel.MainViewModel Viewmodel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.enableChangeRecoveryCode) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. A change that arrives while views are
        // being updated sets a fresh bit and is handled in the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.scpm.pdm.e2ee.viewmodel.MainViewModel viewmodel = mViewmodel;
        boolean viewmodelSyncEnabled = false;
        boolean viewmodelBackupEnabled = false;
        int viewmodelSyncEnabledViewVISIBLEViewGONE = 0;
        int viewmodelBackupEnabledViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<com.samsung.scpm.pdm.e2ee.contract.State> viewmodelBackupStateLive = null;
        com.samsung.scpm.pdm.e2ee.contract.State viewmodelBackupStateLiveGetValue = null;
        boolean viewmodelBackupStateLiveError = false;
        androidx.lifecycle.LiveData<com.samsung.scpm.pdm.e2ee.contract.State> viewmodelSyncStateLive = null;
        com.samsung.scpm.pdm.e2ee.contract.State viewmodelSyncStateLiveGetValue = null;
        boolean viewmodelSyncStateLiveError = false;
        boolean viewmodelStateError = false;
        int viewmodelStateErrorViewGONEViewVISIBLE = 0;
        boolean viewmodelEnableChangeRecoveryCode = false;
        float viewmodelEnableChangeRecoveryCodeFloat1Float04 = 0f;
        boolean recoveryContainerDisabled = false;

        // Mask 0xe3 gathers every input bit read below (0x1, 0x2, 0x20, 0x40 and 0x80). When only
        // child bits are set, the whole block is skipped.
        if ((dirtyFlags & 0xe3L) != 0) {


            if ((dirtyFlags & 0xa0L) != 0) {
                // With a null view model both flags stay false, so the backup, divider and sync
                // rows all become GONE.
                if (viewmodel != null) {
                    // read viewmodel.syncEnabled()
                    viewmodelSyncEnabled = viewmodel.syncEnabled();
                    // read viewmodel.backupEnabled()
                    viewmodelBackupEnabled = viewmodel.backupEnabled();
                }
                if((dirtyFlags & 0xa0L) != 0) {
                    if(viewmodelSyncEnabled) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0xa0L) != 0) {
                    if(viewmodelBackupEnabled) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                // read viewmodel.syncEnabled() ? View.VISIBLE : View.GONE
                viewmodelSyncEnabledViewVISIBLEViewGONE = ((viewmodelSyncEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewmodel.backupEnabled() ? View.VISIBLE : View.GONE
                viewmodelBackupEnabledViewVISIBLEViewGONE = ((viewmodelBackupEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


            if ((dirtyFlags & 0xa3L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.backupStateLive
                        viewmodelBackupStateLive = viewmodel.getBackupStateLive();
                    }
                // Moves local field 0 to the current LiveData, so swapping the view model moves
                // observation to the new object. Passing null leaves nothing observed in that
                // slot.
                updateLiveDataRegistration(0, viewmodelBackupStateLive);


                // A null LiveData or a null value compares unequal to ERROR, so it counts as not
                // in error.
                if (viewmodelBackupStateLive != null) {
                    // read viewmodel.backupStateLive.getValue()
                    viewmodelBackupStateLiveGetValue = viewmodelBackupStateLive.getValue();
                }


                // read viewmodel.backupStateLive.getValue() == State.ERROR
                viewmodelBackupStateLiveError = viewmodelBackupStateLiveGetValue == com.samsung.scpm.pdm.e2ee.contract.State.ERROR;
                // The 0x400 or 0x800 bit recorded here decides below whether the sync state is
                // read at all.
                if((dirtyFlags & 0xa3L) != 0) {
                    if(viewmodelBackupStateLiveError) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }


            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.enableChangeRecoveryCode
                        viewmodelEnableChangeRecoveryCode = viewmodel.getEnableChangeRecoveryCode();
                    }
                if((dirtyFlags & 0xe0L) != 0) {
                    if(viewmodelEnableChangeRecoveryCode) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                // read viewmodel.enableChangeRecoveryCode ? 1.0f : 0.4f
                viewmodelEnableChangeRecoveryCodeFloat1Float04 = ((viewmodelEnableChangeRecoveryCode) ? (1.0f) : (0.4f));
                // The row is disabled exactly when enableChangeRecoveryCode is false, which also
                // gives alpha 0.4. A null view model therefore yields a dimmed, disabled recovery
                // row.
                recoveryContainerDisabled = !viewmodelEnableChangeRecoveryCode;
            }
        }

        // the sync state is only read when the backup state is not ERROR
        if ((dirtyFlags & 0x400L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.syncStateLive
                    viewmodelSyncStateLive = viewmodel.getSyncStateLive();
                }
            // Local field 1 is re-registered only on this path. While backup is ERROR, it keeps
            // the LiveData observed in the last pass that reached this point.
            updateLiveDataRegistration(1, viewmodelSyncStateLive);


            if (viewmodelSyncStateLive != null) {
                // read viewmodel.syncStateLive.getValue()
                viewmodelSyncStateLiveGetValue = viewmodelSyncStateLive.getValue();
            }


            // read viewmodel.syncStateLive.getValue() == State.ERROR
            viewmodelSyncStateLiveError = viewmodelSyncStateLiveGetValue == com.samsung.scpm.pdm.e2ee.contract.State.ERROR;
        }

        if ((dirtyFlags & 0xa3L) != 0) {

                // Short-circuits on a backup ERROR, leaving the unread sync flag false. Example:
                // backup not ERROR and sync ERROR gives true, so the menu item becomes GONE, while
                // both not ERROR gives VISIBLE.
                viewmodelStateError = ((viewmodelBackupStateLiveError) ? (true) : (viewmodelSyncStateLiveError));
            if((dirtyFlags & 0xa3L) != 0) {
                if(viewmodelStateError) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }


                // read backup or sync state is ERROR ? View.GONE : View.VISIBLE
                viewmodelStateErrorViewGONEViewVISIBLE = ((viewmodelStateError) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0xa0L) != 0) {

            // The divider shares the backup row's visibility, so hiding backup also hides the line
            // between the backup and sync rows.
            this.backupContainer.getRoot().setVisibility(viewmodelBackupEnabledViewVISIBLEViewGONE);
            this.mboundView4.getRoot().setVisibility(viewmodelBackupEnabledViewVISIBLEViewGONE);
            this.syncContainer.getRoot().setVisibility(viewmodelSyncEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // These texts and switches are set only on a full invalidation, meaning the first pass
            // and any later invalidateAll. A new view model does not reapply them.
            this.backupContainer.setNeedSwitch(true);
            this.backupContainer.setTitleText(getRoot().getResources().getString(com.samsung.scpm.pdm.e2ee.ResourceIds.string.encrypt_backup_data));
            this.recoveryContainer.setDescriptionText(getRoot().getResources().getString(com.samsung.scpm.pdm.e2ee.ResourceIds.string.change_your_recovery_code_if_its_lost));
            this.recoveryContainer.setTitleText(getRoot().getResources().getString(com.samsung.scpm.pdm.e2ee.ResourceIds.string.change_recovery_code));
            this.syncContainer.setNeedSwitch(true);
            this.syncContainer.setTitleText(getRoot().getResources().getString(com.samsung.scpm.pdm.e2ee.ResourceIds.string.encrypt_sync_data));
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // View.setAlpha exists only from API 11, hence the check. setDisabled still applies
            // below that level.
            if(getBuildSdkInt() >= 11) {

                this.recoveryContainer.getRoot().setAlpha(viewmodelEnableChangeRecoveryCodeFloat1Float04);
            }
            this.recoveryContainer.setDisabled(recoveryContainerDisabled);
        }
        if ((dirtyFlags & 0xa3L) != 0) {

            this.recoveryMenuItem.setVisibility(viewmodelStateErrorViewGONEViewVISIBLE);
        }
        // Children are rebound last, after their variables were set above, so they render with the
        // values from this pass.
        executeBindingsOn(backupContainer);
        executeBindingsOn(mboundView4);
        executeBindingsOn(syncContainer);
        executeBindingsOn(recoveryContainer);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with 0x80.
     */
    private  long mDirtyFlags = -1L;
}
