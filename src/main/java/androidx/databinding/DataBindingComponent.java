package androidx.databinding;

/** What the Android Gradle plugin generates for an app without binding adapters: an empty component. */
public interface DataBindingComponent {
}
