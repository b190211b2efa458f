/*
 * Copies one LoadingArg into two TextViews. setViewmodel and invalidateAll set dirty bits under a
 * lock and request a rebind. executeBindings then takes and clears those bits. If any bit was set
 * and a view model is present, it passes the model's arg to the two binding adapters.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.samsung.scpm.pdm.e2ee.BR;
import com.samsung.scpm.pdm.e2ee.ResourceIds;
import com.samsung.scpm.pdm.e2ee.contract.arg.LoadingArg;
import com.samsung.scpm.pdm.e2ee.view.bindingadapter.BindingAdapter;
import com.samsung.scpm.pdm.e2ee.viewmodel.LoadingViewModel;

/** Binds fragment_loading's title (binding_1) and subtitle (binding_2) to the view model's arg. */
public class FragmentLoadingBindingImpl extends FragmentLoadingBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only slot 3 is found by id. Slots 1 and 2 are the bound text views, and slot 0 is the
        // root.
        sViewsWithIds.put(ResourceIds.id.title_view_layout, 3);
    }

    // dirty flag: 0x1 viewmodel, 0x2 invalidate all
    private long mDirtyFlags = -1L;

    public FragmentLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes in as tvSubtitle and slot 1 as tvTitle, following the parameter order of the
        // base constructor.
        super(bindingComponent, root, 0, (LinearLayout) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.tvTitle.setTag(null);
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings applies the arg as soon as a view
        // model is present.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are set, not ORed. 0x2 alone is enough, because executeBindings tests both
            // bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, which tells the caller the variable was not taken.
        if (BR.viewmodel == variableId) {
            setViewmodel((LoadingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewmodel(@Nullable LoadingViewModel Viewmodel) {
        // The model is stored before the flag, so the next pass reads the new model. Null is
        // accepted.
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Bits are read and cleared under the lock, so a change made during binding sets a bit
            // again and asks for another pass.
            mDirtyFlags = 0;
        }
        LoadingViewModel viewmodel = mViewmodel;
        // Example: 0x1 and 0x2 each pass the 0x3 mask. With a null view model, the views keep
        // whatever text they had.
        if ((dirtyFlags & 0x3L) != 0 && viewmodel != null) {
            // The arg is read once, so the title and subtitle both come from the same LoadingArg.
            LoadingArg loadingArg = viewmodel.getLoadingArg();
            BindingAdapter.applyLoadingTitle(this.tvTitle, loadingArg);
            BindingAdapter.applyLoadingSubtitle(this.tvSubtitle, loadingArg);
        }
    }
}
