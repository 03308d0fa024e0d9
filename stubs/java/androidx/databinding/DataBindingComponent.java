package androidx.databinding;

/**
 * Stands in for the interface that the data-binding compiler generates for the app (no annotation
 * processor runs in this build). The app declares no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
