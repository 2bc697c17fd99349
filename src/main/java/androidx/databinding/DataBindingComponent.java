package androidx.databinding;

/**
 * Written by the data-binding compiler in a Gradle build (getters for instance binding adapters);
 * in no AAR, so the build supplies it. Empty: every binding adapter of the app is static.
 */
public interface DataBindingComponent {
}
