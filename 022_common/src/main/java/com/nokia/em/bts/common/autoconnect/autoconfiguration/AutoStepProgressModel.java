package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;

/**
 * Base of the autoconfiguration progress bullets (autoconnection and autoconfiguration): the
 * subclass adds its steps in {@link #initSteps()} and sets their statuses from the
 * autoconfiguration model in {@link #updateBulletSteps(AutoconfigurationModel)}.
 */
public abstract class AutoStepProgressModel extends StepProgressModel
{
    /**
     * Builds the bullets: no scrolling, action button, time field or estimated duration; the
     * steps are added once here.
     */
    public AutoStepProgressModel()
    {
        setUseScrolling(false);
        setActionButtonVisible(false);
        setTimeFieldVisible(false);
        setEstimatedDurationVisible(false);

        initSteps();
    }

    /**
     * @param aKey resource key
     * @return the text of the key; the texts are in the AutoconfigurationStepProgressModel bundle
     *         for every subclass
     */
    protected String getString(String aKey)
    {
        return I18n.getI18n().getBundle(AutoconfigurationStepProgressModel.class).getString(aKey);
    }

    /**
     * Sets the status of a step from the state the model reports for it. A missing step or state
     * leaves the bullets as they are.
     *
     * @param aStepID step id
     * @param aState state of the step
     */
    protected void updateStep(String aStepID, StepState aState)
    {
        StepProgressTask task = getStep(aStepID);
        if (task == null || aState == null)
        {
            return;
        }
        switch (aState)
        {
            case SUCCEEDED:
                task.setStatus(StepProgressTask.Status.COMPLETED);
                break;
            case FAILED:
                task.setStatus(StepProgressTask.Status.FAILED);
                break;
            case PROBING:
                task.setStatus(StepProgressTask.Status.STARTED);
                break;
            case STOPPED:
                task.setStatus(StepProgressTask.Status.STOPPED);
                break;
            case SKIPPED:
                task.setStatus(StepProgressTask.Status.CANCELLED);
                break;
            default:
                task.setStatus(StepProgressTask.Status.NOT_STARTED);
                break;
        }
        modelUpdated();
    }

    /**
     * Adds the steps of the bullets.
     */
    protected abstract void initSteps();

    /**
     * Sets the step statuses from the model.
     *
     * @param model autoconfiguration model
     */
    protected abstract void updateBulletSteps(AutoconfigurationModel model);
}
