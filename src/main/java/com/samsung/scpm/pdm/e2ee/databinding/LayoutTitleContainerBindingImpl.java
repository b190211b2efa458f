/*
 * Binds two nullable strings, a title and a description, to the two text views of a title layout,
 * and hides each view whose string is null. Each setter stores its value, sets its own dirty bit
 * (0x1 for the title, 0x2 for the description) and asks for a rebind. executeBindings later reads
 * and clears the flags, then updates only the views whose bit is set. Bit 0x4 is the
 * invalidate-all bit and is part of both masks, 0x5 and 0x6, so a full invalidation refreshes both
 * views.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.scpm.pdm.e2ee.BR;

public class LayoutTitleContainerBindingImpl extends LayoutTitleContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The view with this id goes into binding slot 3, which the constructor casts to the
        // container LinearLayout. Slots 0 to 2 are the root and the two text views.
        sViewsWithIds.put(com.samsung.scpm.pdm.e2ee.R.id.title_view_layout, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutTitleContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the slot count: root (0), title (1), subtitle (2) and the id-mapped container
        // (3).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutTitleContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means there are no observable fields to watch, which is why
        // onFieldChange always returns false. Note the slot order here: 3 is the container, 2 is
        // the subtitle and 1 is the title.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.samsung.scpm.pdm.e2ee.view.component.LimitedTextView) bindings[2]
            , (com.samsung.scpm.pdm.e2ee.view.component.LimitedTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Setting the tags to null clears the tags the layout gave these views for mapping, once
        // the mapping is done.
        this.mboundView0.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Starting with the invalidate bit set makes the first executeBindings apply both texts,
        // even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is neither setter's bit, but it falls inside both masks, 0x5 and 0x6, so
                // both the title branch and the description branch run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids that match neither variable leave variableSet false, which tells the caller this
        // layout does not own that variable.
        if (BR.titleText == variableId) {
            setTitleText((java.lang.String) variable);
        }
        else if (BR.descriptionText == variableId) {
            setDescriptionText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitleText(@Nullable java.lang.String TitleText) {
        this.mTitleText = TitleText;
        synchronized(this) {
            // The OR keeps a bit that is already pending. For example, setTitleText followed by
            // setDescriptionText leaves 0x3, and one pass then updates both views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.titleText);
        super.requestRebind();
    }
    @Override
    public void setDescriptionText(@Nullable java.lang.String DescriptionText) {
        this.mDescriptionText = DescriptionText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.descriptionText);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock. A setter that runs during this
        // pass then sets a fresh bit and causes another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String TitleText = mTitleText;
        java.lang.String DescriptionText = mDescriptionText;
        boolean TitleTextNull = false;
        boolean titleVisibility = false;
        int titleTv = 0;

        boolean DescriptionTextNull = false;
        boolean descriptionVisibility = false;
        int descriptionTv = 0;


        // Mask 0x5 is the title bit 0x1 or the invalidate bit 0x4.
        if ((dirtyFlags & 0x5L) != 0) {
        if (TitleText == null) {
            TitleTextNull = true;
        } else {
            TitleTextNull = false;
        }
            if((dirtyFlags & 0x5L) != 0) {
                if(TitleTextNull) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
            }
        titleVisibility = TitleTextNull;
        if (titleVisibility) {
            // Only null hides the title. A non-null string, even one with no characters, keeps the
            // view VISIBLE.
            titleTv = android.view.View.GONE;
        } else {
            titleTv = android.view.View.VISIBLE;
        }
        }
        // Mask 0x6 is the description bit 0x2 or the invalidate bit 0x4.
        if ((dirtyFlags & 0x6L) != 0) {
        if (DescriptionText == null) {
            DescriptionTextNull = true;
        } else {
            DescriptionTextNull = false;
        }
            if((dirtyFlags & 0x6L) != 0) {
                if(DescriptionTextNull) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
            }
        descriptionVisibility = DescriptionTextNull;
        if (descriptionVisibility) {
            descriptionTv = android.view.View.GONE;
        } else {
            descriptionTv = android.view.View.VISIBLE;
        }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if (TitleTextNull) {

                    // A null title is replaced with the empty_str resource, so setText receives
                    // that string instead of null while the view is gone.
                    TitleText = this.tvTitle.getResources().getString(com.samsung.scpm.pdm.e2ee.R.string.empty_str);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if (DescriptionTextNull) {

                    DescriptionText = this.tvSubtitle.getResources().getString(com.samsung.scpm.pdm.e2ee.R.string.empty_str);
            }
        }
        // Each view's visibility and text are applied under the same mask that computed them, so a
        // view is never hidden or shown using a stale value. The subtitle is applied before the
        // title.
        if ((dirtyFlags & 0x6L) != 0) {

            this.tvSubtitle.setVisibility(descriptionTv);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, DescriptionText);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.tvTitle.setVisibility(titleTv);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, TitleText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
