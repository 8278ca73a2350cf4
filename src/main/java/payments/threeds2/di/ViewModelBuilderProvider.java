/*
 * Returns a new ViewModelBuilder for its ViewModelComponent on every get, so callers never share
 * partly filled builder state.
 */
package payments.threeds2.di;

public final class ViewModelBuilderProvider implements w5.a_2 {
    public final ViewModelComponent component;

    public ViewModelBuilderProvider(ViewModelComponent viewModelComponent) {
        this.component = viewModelComponent;
    }

    @Override
    public final Object get() {
        return new ViewModelBuilder(this.component.self);
    }
}
