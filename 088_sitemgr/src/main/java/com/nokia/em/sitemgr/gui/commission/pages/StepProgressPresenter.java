/*
 * Mirrors the step progress of a CommissionSession in a step progress widget. setProgressTasks
 * adds one widget step per task and starts the widget. show registers this presenter as a progress
 * listener on the session; the session's callbacks then update the matching widget step and attach
 * messages as sub steps, and failures or completion stop the widget and inform the StepController.
 * Tasks find their widget step through stepLabels, so only tasks passed to setProgressTasks have a
 * step ID. hide stops, resets and reconfigures the widget so the presenter can be reused; show and
 * hide cast myView, so the view must be a StepProgressView.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.progress.step.PProgressError;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.AbstractProgressUI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class StepProgressPresenter extends ControllerBase implements PStepProgressListener {

    private Logger logger;
    private CommissionSession commissionService;
    /**
     * Maps each session task to the widget step ID that setProgressTasks generated for it.
     */
    protected Map<PStepProgressTask, String> stepLabels;
    protected ProgressController progressComponent;
    private StepController controller;
    /**
     * Message ID to the action that opens that message's validation details; filled by addMessage
     * and read by getMessageAction.
     */
    private final Map<String, Action> messageActions = new HashMap<String, Action>();
    /**
     * Shared counter across all steps, so every message ID is unique for the life of the
     * presenter; hide does not reset it.
     */
    private int messageCount;
    protected ResourceBundle messages;
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    // strings are stored XOR-encoded
    private static String decode(String text) {
        // Same position-cycled XOR as in ReconfigurationProgressPage, with its own five keys;
        // applying it twice gives back the input.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a step progress presenter.
     * 
     * @param commissionService Commission context.
     * @param controller Controller to inform about finished steps and warnings.
     */
    public StepProgressPresenter(CommissionSession commissionService, StepController controller) {
        this.commissionService = commissionService;
        this.controller = controller;
        logger = Logger.getLogger(getClass());
        stepLabels = new HashMap<PStepProgressTask, String>();
        messages = I18n.getI18n().getBundle(getClass());

        // One widget is created per presenter and reused across show/hide cycles;
        // configureProgressModel hides its action button, time field and estimated duration.
        progressComponent = ProgressFactory.createStepProgressControl();
        configureProgressModel();
        logger.debug(STRINGS[4]);
    }

    public void show() {
        ((StepProgressView) myView).setProgressComponentsVisible(true);
        // myView must already be a StepProgressView; events reach taskUpdated and the other
        // callbacks only after this registration.
        commissionService.addProgressListener(this);
    }

    public void hide() {
        // Stops the widget, hides it and resets the model twice, through resetView and the cast,
        // then reapplies the hidden-field configuration so that the next run starts like a new
        // presenter.
        progressComponent.stop();
        ((StepProgressView) myView).setProgressComponentsVisible(false);
        resetView();
        ((StepProgressModel) progressComponent.getModel()).reset();
        configureProgressModel();
    }

    public void resetView() {
        progressComponent.getModel().reset();
    }

    protected void configureProgressModel() {
        StepProgressModel progressModel = (StepProgressModel) progressComponent.getModel();
        progressModel.setProperty(StepProgressModel.ACTION_BUTTON_VISIBLE, Boolean.FALSE);
        progressModel.setProperty(StepProgressModel.TIME_FIELD_VISIBLE, Boolean.FALSE);
        progressModel.setProperty(StepProgressModel.ESTIMATED_DURATION_VISIBLE, Boolean.FALSE);
    }

    @Override
    public void setView(View view) {
        // The widget's panel is handed to a StepProgressView before the base class stores the
        // view; any other kind of view is stored without the panel.
        if (view instanceof StepProgressView) {
            ((StepProgressView) view).setProgressPanel(progressComponent.getView());
        }

        super.setView(view);
    }

    @Override
    public void destroy() {
        // The widget is destroyed before the base controller is torn down.
        progressComponent.destroy();
        super.destroy();
    }

    public void setProgressTasks(List<PStepProgressTask> steps) {
        // IDs are pre-incremented from 10000, so three tasks get "10001", "10002" and "10003";
        // when Flags.value is nonzero the loop stops after the first task.
        int flag = Flags.value;
        int count = 10000;
        // A null list adds nothing and leaves the widget unstarted; an empty list starts the
        // widget with no steps.
        if (steps != null) {
            StepProgressModel progressModel = (StepProgressModel) progressComponent.getModel();
            for (PStepProgressTask step : steps) {
                String name = String.valueOf(++count);
                progressModel.addStep(new StepProgressTask(name, step.getOperationName()));
                stepLabels.put(step, name);
                if (flag != 0) {
                    break;
                }
            }

            progressComponent.start();
        }
    }

    public void taskUpdated(PStepProgressEvent step) {
        int flag = Flags.value;
        PStepProgressTask.State status = step.getUpdatedTask().getState();
        // The step name is refreshed from the task's operation name on every event.
        String stepName = stepLabels.get(step.getUpdatedTask());

        StepProgressModel progressModel = (StepProgressModel) progressComponent
                .getModel();
        progressModel.getStep(stepName).setName(step.getUpdatedTask().getOperationName());
        // With Flags.value 0, STARTED only starts the step, CANCELLED only cancels it, and any
        // other state stops it, marking success only when the state is COMPLETED. With a nonzero
        // value, STARTED falls through to cancel and then stop, and CANCELLED also cancels and
        // then stops.
        switch (status) {
            case STARTED:
                progressModel.startStep(stepName);
                if (flag != 0) {
                    break;
                }
                return;

            case CANCELLED:
                break;

            default:
                progressModel.stopStep(stepName,
                        PStepProgressTask.State.COMPLETED.equals(step.getUpdatedTask().getState()));
                return;
        }
        progressModel.cancelStep(stepName);
        if (flag == 0) {
            return;
        }
        progressModel.stopStep(stepName,
                        PStepProgressTask.State.COMPLETED.equals(step.getUpdatedTask().getState()));
    }

    public void operationFailed(PStepProgressErrorEvent warning) {
        int flag = Flags.value;
        String stepName = stepLabels.get(warning.getUpdatedTask());
        PProgressError summmary = warning.getMyProgressError();
        // The detailed information is cast to String; a null or blank value leaves no validation
        // context, so the message is added without a link.
        String context = (String) summmary.getDetailedInformation();
        RAMLValidationContext validationContext = null;
        if (context != null && context.trim().length() != 0) {
            validationContext = new RAMLValidationContext(getClass().getName(), context);
        }

        if (validationContext != null && !validationContext.getResults().isEmpty()) {
            String linkText;
            // The link text depends on whether the event's operation equals the localized
            // STRINGS[1]; a nonzero Flags.value always uses STRINGS[2].
            if (messages.getString(STRINGS[1]).equals(warning.getOperation())) {
                linkText = messages.getString(STRINGS[0]);
                if (flag != 0) {
                    linkText = messages.getString(STRINGS[2]);
                }
            } else {
                linkText = messages.getString(STRINGS[2]);
            }

            addMessage(stepName, summmary.getErrorHeader(), summmary.getErrorMessage(),
                    createAction(validationContext, linkText));
            // With a nonzero Flags.value, a second copy of the message is added without a link.
            if (flag != 0) {
                addMessage(stepName, summmary.getErrorHeader(), summmary.getErrorMessage(), null);
            }
        } else {
            addMessage(stepName, summmary.getErrorHeader(), summmary.getErrorMessage(), null);
        }

        // update step status
        taskUpdated(warning);
        progressComponent.stop();

        // inform controller
        controller.handleWarning(warning.getMyProgressError().isAllowContinue());
    }

    /**
     * Updates the final step and stops the widget before the controller handles completion.
     */
    public void operationCompleted(PStepProgressEvent step) {
        // update step status
        taskUpdated(step);
        progressComponent.stop();

        // inform controller that the step has completed
        controller.handleCompletion();
    }

    public void addStepWarning(PStepProgressErrorEvent warning) {
        // Unlike operationFailed, adds a message only when there are validation results, and
        // neither stops the widget nor informs the controller.
        String stepName = stepLabels.get(warning.getUpdatedTask());
        PProgressError summmary = warning.getMyProgressError();
        String context = (String) summmary.getDetailedInformation();
        RAMLValidationContext validationContext = null;
        if (context != null && context.trim().length() != 0) {
            validationContext = new RAMLValidationContext(getClass().getName(), context);
        }

        if (validationContext != null && !validationContext.getResults().isEmpty()) {
            String linkText = messages.getString(STRINGS[3]);
            addMessage(stepName, summmary.getErrorHeader(), summmary.getErrorMessage(),
                    createAction(validationContext, linkText));
        }

        // update step status
        taskUpdated(warning);
    }

    /**
     * Shows a message of a step as a sub step of it, with the message as its description. The
     * action that opens the details of a linked message is kept by the message's id.
     */
    private void addMessage(String stepName, String title, String description, Action action) {
        StepProgressModel progressModel = (StepProgressModel) progressComponent.getModel();
        // IDs nest under the step ID; for example, step "10002" with the third message overall
        // gives "10002.3", which is also added as a sub step of "10002".
        String messageId = stepName + "." + (++messageCount);
        StepProgressTask message = new StepProgressTask(messageId, title);
        message.setDescription(description);
        progressModel.addStep(message, stepName);
        if (action != null) {
            messageActions.put(messageId, action);
        }
    }

    /**
     * @return the action that opens the details of the linked message, or null
     */
    public Action getMessageAction(String messageId) {
        return messageActions.get(messageId);
    }

    private Action createAction(RAMLValidationContext validationContext, String linkText) {
        Action action = new ValidationAction(this, linkText, validationContext);
        // Besides the link title, the action carries the localized STRINGS[6] under the property
        // key STRINGS[5].
        action.putValue(STRINGS[5], messages.getString(STRINGS[6]));
        return action;
    }

    /**
     * Shows how far the activation of the sent file has gone, as the description of the step that
     * runs now.
     *
     * @param operationName name of the activation operation
     * @param percentage activation progress in percent
     */
    public void updateFileActivationProgress(String operationName, double percentage) {
        StepProgressModel progressModel = (StepProgressModel) progressComponent.getModel();
        StepProgressTask current = progressModel.getCurrentStep();
        if (current != null) {
            // The percentage is truncated by the int cast, so 42.9 is shown as 42%; when no step
            // is current, nothing changes.
            progressModel.setStepDescription(current.getID(), operationName + " " + (int) percentage + "%");
        }
    }

    public ProgressController getProgressComponent() {
        return progressComponent;
    }
}
