/*
 * Holds a parent component plus the state holder and enabled flow from its builder, and creates
 * FormViewModel instances from them.
 */
package paymentsheet.injection;

import com.stripe.android.paymentsheet.forms.FormViewModel;

import kotlinx.coroutines.flow.Flow;

import y3.FormStateHolder;

import z4.FormArgs;

public final class FormViewModelSubcomponent implements FormViewModelComponent {
    public final FormParentComponent parentComponent;
    public final FormStateHolder stateHolder;
    public final Flow<Boolean> enabledFlow;

    public FormViewModelSubcomponent(FormParentComponent parentComponent, FormStateHolder stateHolder, Flow enabledFlow) {
        this.parentComponent = parentComponent;
        this.stateHolder = stateHolder;
        this.enabledFlow = enabledFlow;
    }

    @Override
    public final FormViewModel createFormViewModel() {
        FormParentComponent parent;
        // Each call builds a new FormViewModel, asking the parent's link subcomponent builder,
        // link config and event mode providers afresh, and passing the parent's context, the
        // stored state holder and the enabled flow.
        return new FormViewModel((parent = this.parentComponent).context, stateHolder, parent.linkSubcomponentBuilder.get(), new FormArgs(parent.linkConfigProvider.get(), parent.eventModeProvider.get()), enabledFlow);
    }
}
