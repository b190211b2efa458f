/*
 * Applies a text and an enabled state to a single button. Each setter stores its value, ORs in its
 * bit (0x1 text, 0x2 enabled), announces the change and requests a rebind. invalidateAll sets only
 * 0x4, and 0x4 lies inside every mask, so a full bind rewrites both values and also applies a
 * fixed text size through a project binding adapter. There are no observed fields, so values
 * arrive only through the setters or setVariable, and onFieldChange always returns false.
 */
package com.samsung.scpm.pdm.e2ee.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.scpm.pdm.e2ee.BR;

@SuppressWarnings("unchecked")
public class LayoutBottomButtonContainerBindingImpl extends LayoutBottomButtonContainerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutBottomButtonContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root LinearLayout at index 0 and the button at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutBottomButtonContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, since values are pushed in by setters rather than observed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            );
        this.bottomButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is inside 0x5, 0x6 and 0x7, so a full bind also applies the current text
                // and enabled values.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts BR.buttonText or BR.enabled and returns false for other ids. A value of the wrong
     * type fails on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.buttonText == variableId) {
            setButtonText((java.lang.String) variable);
        }
        else if (BR.enabled == variableId) {
            setEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButtonText(@Nullable java.lang.String ButtonText) {
        this.mButtonText = ButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.buttonText);
        super.requestRebind();
    }
    @Override
    public void setEnabled(@Nullable java.lang.Boolean Enabled) {
        this.mEnabled = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.enabled);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String buttonText = mButtonText;
        java.lang.Boolean enabled = mEnabled;
        boolean enabledSafeUnbox = false;
        java.lang.String bottomButtonAndroidStringEmptyStrBottomButtonAndroidStringEmptyStr = null;
        boolean buttonTextJavaLangObjectNull = false;

        // 0x7 means any bit is set. The null test on the text is computed here and used in the 0x5
        // block below.
        if ((dirtyFlags & 0x7L) != 0) {



                    // read buttonText == null
                    buttonTextJavaLangObjectNull = (buttonText) == (null);
                if((dirtyFlags & 0x5L) != 0) {
                    if(buttonTextJavaLangObjectNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }

        // 0x6 covers enabled or full bind. safeUnbox turns a null Boolean into false.
        if ((dirtyFlags & 0x6L) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(enabled)
                    enabledSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(enabled);
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            if (buttonTextJavaLangObjectNull) {

                    // Only null is replaced, by the empty_str resource. An empty string "" is
                    // passed through as is.
                    buttonText = this.bottomButton.getResources().getString(com.samsung.scpm.pdm.e2ee.ResourceIds.string.empty_str);
            }
            // read (buttonText) ?: (@android:string/empty_str)
            bottomButtonAndroidStringEmptyStrBottomButtonAndroidStringEmptyStr = buttonText;
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomButton, bottomButtonAndroidStringEmptyStrBottomButtonAndroidStringEmptyStr);
        }
        // Runs only on a full bind. It passes the button and 1.3f to the project's binding
        // adapter.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            com.samsung.scpm.pdm.e2ee.view.bindingadapter.BindingAdapter.getTextSize(this.bottomButton, 1.3f);
        }
        // Example: setEnabled(null) sets 0x2, and the pass disables the button; setEnabled(true)
        // enables it.
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.bottomButton.setEnabled(enabledSafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): buttonText
        flag 1 (0x2L): enabled
        flag 2 (0x4L): null
    flag mapping end*/
}
