/*
 * Data-binding mapper that resolves layout tags and binding-resource ids through the lookup tables
 * and gives the framework three further mappers to consult. Both getDataBinder overloads first map
 * the layout id through viewTagLayouts. Without a positive mapping they return null. With one,
 * they return null for a tagged view and throw for an untagged one.
 */
package com.samsung.android.scpm;

import bindings.BrLookup;
import bindings.LayoutIdLookup;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an absent key, and both getDataBinder overloads treat 0 as
     * having no layout.
     */
    public static final SparseIntArray viewTagLayouts = new SparseIntArray(0);

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = viewTagLayouts.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array yields null without consulting the table, and only the first
        // view's tag is checked.
        if (views != null && views.length != 0) {
            int localizedLayoutId = viewTagLayouts.get(layoutId);
            if (localizedLayoutId <= 0) {
                return null;
            }
            if (views[0].getTag() != null) {
                return null;
            }
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        Integer num;
        int i = 0;
        // The assignment inside the condition runs only for a non-null tag, and an unknown or null
        // tag gives 0.
        if (tag != null && (num = (Integer) LayoutIdLookup.keys.get(tag)) != null) {
            i = num.intValue();
        }
        return i;
    }

    @Override
    public final String convertBrIdToString(int id) {
        return (String) BrLookup.keys.get(id);
    }

    @Override
    public final List collectDependencies() {
        // Each call returns a fresh list holding the mappers for the base adapters, the dls module
        // and the pdm.e2ee module, in that order.
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.samsung.android.scpm.dls.DataBinderMapperImpl());
        arrayList.add(new com.samsung.scpm.pdm.e2ee.DataBinderMapperImpl());
        return arrayList;
    }
}
