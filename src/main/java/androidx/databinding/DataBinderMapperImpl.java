package androidx.databinding;

/**
 * The root mapper that DataBindingUtil instantiates; the data-binding compiler normally writes it
 * into the app. It joins the mappers of the app's modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Only the mappers added here are consulted when binding this app's layouts.
    addMapper(new com.melletra.mobile.qa.DataBinderMapperImpl());
  }
}
