package androidx.databinding;

/**
 * Generated per app by the data binding compiler (not in databinding-runtime); the app has no
 * instance binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
