/*
 * Registers the app's own binding mapper with the merged mapper, so that binding lookups for the
 * app's layouts reach it.
 */
package androidx.databinding;

/**
 * What the Android Gradle plugin generates for an app with data binding (no data binding compiler
 * runs here): DataBindingUtil instantiates it and finds the app's mapper through it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welrerel.picturebook.DataBinderMapperImpl());
    }
}
