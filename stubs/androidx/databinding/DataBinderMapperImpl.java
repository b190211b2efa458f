// Stand-in for the class data binding's compiler writes into the app (no data binding compiler
// runs here): the merged mapper that starts from the app module's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.samsung.android.scpm.DataBinderMapperImpl());
    }
}
