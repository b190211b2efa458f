// Stand-in for data binding's runtime (androidx.databinding:databinding-runtime, not served): the
// component interface that generated bindings take; this app's bindings use no adapter instances.
package androidx.databinding;

public interface DataBindingComponent {
}
