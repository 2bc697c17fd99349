package androidx.databinding;

/**
 * Test stand-in for the app-level mapper that the data-binding compiler writes
 * (src/main/java/androidx/databinding/DataBinderMapperImpl.java stays out of the build until
 * qa_authentication's mapper compiles): the module mappers that compile today. Delete this file
 * when the main one enters the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    addMapper(new com.melletra.mobile.calibration.DataBinderMapperImpl());
    addMapper(new com.melletra.mobile.core.DataBinderMapperImpl());
    addMapper(new com.melletra.mobile.production.DataBinderMapperImpl());
  }
}
