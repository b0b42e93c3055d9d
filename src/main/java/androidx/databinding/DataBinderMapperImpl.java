package androidx.databinding;

/** The merged mapper that DataBindingUtil loads by name; it hands over the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.velmezo.DataBinderMapperImpl());
    }
}
