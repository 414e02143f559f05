// Stand-in for the androidx data binding runtime's DataBindingComponent (normally generated per
// app): the component handed to bindings. No binding adapter here needs instance methods, so it
// carries none.
package androidx.databinding;

public interface DataBindingComponent {
}
