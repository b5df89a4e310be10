package androidx.databinding;

/**
 * Stand-in for the androidx data binding runtime's binding base, written from its callers in this
 * project (com.dratetro.DataBinderMapperImpl): what a mapper makes for a bound layout.
 */
public abstract class ViewDataBinding {
}
