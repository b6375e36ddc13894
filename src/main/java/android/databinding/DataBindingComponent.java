package android.databinding;

/**
 * The component handed to every binding; this app declares no instance binding adapters, so it
 * has no members.
 */
public interface DataBindingComponent {
}
