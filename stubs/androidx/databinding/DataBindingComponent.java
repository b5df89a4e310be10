package androidx.databinding;

/**
 * Stand-in for the androidx data binding runtime's component, written from its callers in this
 * project (com.dratetro.DataBinderMapperImpl): the binding adapters' holder, passed to mappers.
 */
public interface DataBindingComponent {
}
