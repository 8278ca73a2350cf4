/*
 * Collects a state holder and an enabled flow through chained setters. build then checks both and
 * returns a FormViewModelSubcomponent bound to the parent given at construction.
 */
package paymentsheet.injection;

import kotlinx.coroutines.flow.Flow;

import r.ErrorMapper;

import y3.FormStateHolder;

public final class FormViewModelSubcomponentBuilder implements FormViewModelComponent.Builder {
    public Flow<Boolean> enabledFlow;
    public FormStateHolder stateHolder;
    public final FormParentComponent parentComponent;

    public FormViewModelSubcomponentBuilder(FormParentComponent parentComponent) {
        this.parentComponent = parentComponent;
    }

    @Override
    public final FormViewModelComponent.Builder setEnabledFlow(Flow enabledFlow) {
        // Calling getClass on null throws NullPointerException, so a null flow is rejected here
        // rather than stored.
        enabledFlow.getClass();
        this.enabledFlow = enabledFlow;
        return this;
    }

    @Override
    public final FormViewModelComponent.Builder setStateHolder(FormStateHolder stateHolder) {
        // Same null rejection as in setEnabledFlow.
        stateHolder.getClass();
        this.stateHolder = stateHolder;
        return this;
    }

    @Override
    public final FormViewModelComponent build() {
        // Each required value is passed with its type to checkBuilderRequirement before the
        // subcomponent is constructed.
        ErrorMapper.checkBuilderRequirement(this.stateHolder, FormStateHolder.class);
        ErrorMapper.checkBuilderRequirement(this.enabledFlow, Flow.class);
        FormStateHolder stateHolder = this.stateHolder;
        Flow<Boolean> enabledFlow = this.enabledFlow;
        FormParentComponent parent = parentComponent;
        return new FormViewModelSubcomponent(parent, stateHolder, enabledFlow);
    }
}
