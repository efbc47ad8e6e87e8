/*
 * Base for step progress displays that follow an autoconfiguration model. The constructor
 * registers an observer so each model notification calls the subclass's updateSteps. It hides the
 * scrolling, the action button and the time and duration fields, then builds the first set of
 * steps once.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.widgets.progress.models.StepProgressModel;

/**
 * Abstract class for step progress models.
 */
public abstract class AutoStepProgressModel extends StepProgressModel
{
    // autoconfiguration model
    protected AutoconfigurationModel myModel;

    /**
     * Construct the model
     * 
     * @param   aAutoconfModel autoconfiguration model
     */
    public AutoStepProgressModel(AutoconfigurationModel aAutoconfModel)
    {
        myModel = aAutoconfModel;

        myModel.addObserver(new ModelObserver()
        {
            @Override
            public void modelUpdated(Model aSource)
            {
                updateSteps();
            }
        });

        setUseScrolling(false);
        setActionButtonVisible(false);
        setTimeFieldVisible(false);
        setEstimatedDurationVisible(false);

        // Because this call runs from the base constructor, a subclass's updateSteps runs before
        // that subclass's own field initializers. It must not depend on them.
        updateSteps();
    }

    protected String getString(String aKey)
    {
        // Strings always come from the bundle of AutoconfigurationStepProgressModel, not the
        // subclass's own, so every subclass shares one set of keys.
        return I18n.getI18n().getBundle(AutoconfigurationStepProgressModel.class).getString(aKey);
    }

    /**
     * update steps for progress
     */
    protected abstract void updateSteps();

}
