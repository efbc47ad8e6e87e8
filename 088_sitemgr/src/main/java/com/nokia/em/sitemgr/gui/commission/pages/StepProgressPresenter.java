package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.sitemgr.gui.commission.pages.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.StepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.StepSummary;
import com.nokia.em.poseidon.frameworks.progress.step.StepWarningEvent;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.StepProgressComponent;
import com.nokia.widgets.progress.models.StepItem;
import com.nokia.widgets.progress.models.StepListModel;
import com.nokia.widgets.progress.views.StepProgressPanel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class StepProgressPresenter extends Controller implements StepProgressListener {

    private Logger logger;
    private CommissionContext commissionService;
    protected Map<ProgressStep, String> stepLabels;
    protected StepProgressComponent progressComponent;
    private StepController controller;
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
    public StepProgressPresenter(CommissionContext commissionService, StepController controller) {
        this.commissionService = commissionService;
        this.controller = controller;
        logger = Logger.getLogger(getClass());
        stepLabels = new HashMap<ProgressStep, String>();
        messages = I18n.getI18n().getBundle(getClass());

        progressComponent = ProgressFactory.createStepProgress();
        configureProgressModel();
        logger.debug(STRINGS[4]);
    }

    public void show() {
        ((StepProgressView) view).setProgressComponentsVisible(true);
        commissionService.addProgressListener(this);
    }

    public void hide() {
        progressComponent.stop();
        ((StepProgressView) view).setProgressComponentsVisible(false);
        resetView();
        ((StepListModel) progressComponent.getModel()).clear();
        configureProgressModel();
    }

    public void resetView() {
        ((StepProgressPanel) progressComponent.getView()).reset();
    }

    protected void configureProgressModel() {
        StepListModel progressModel = (StepListModel) progressComponent.getModel();
        progressModel.setCancelVisible(false);
        progressModel.setDetailsVisible(false);
        progressModel.setSummaryVisible(false);
    }

    @Override
    public void setView(View view) {
        if (view instanceof StepProgressView) {
            ((StepProgressView) view).setProgressPanel(
                    (StepProgressPanel) progressComponent.getView());
        }

        super.setView(view);
    }

    @Override
    public void destroy() {
        progressComponent.dispose();
        super.destroy();
    }

    public void addSteps(List<ProgressStep> steps) {
        int flag = Flags.value;
        int count = 10000;
        if (steps != null) {
            StepListModel progressModel = (StepListModel) progressComponent.getModel();
            for (ProgressStep step : steps) {
                String name = String.valueOf(++count);
                progressModel.addItem(new StepItem(name, step.getName()));
                stepLabels.put(step, name);
                if (flag != 0) {
                    break;
                }
            }

            progressComponent.start();
        }
    }

    public void updateStep(StepEvent step) {
        int flag = Flags.value;
        ProgressStep.Status status = step.getStep().getStatus();
        String stepName = stepLabels.get(step.getStep());

        StepListModel progressModel = (StepListModel) progressComponent
                .getModel();
        progressModel.setItemText(stepName, step.getStep().getName());
        switch (status) {
            case STARTED:
                progressModel.markStarted(stepName);
                if (flag != 0) {
                    break;
                }
                return;

            case CANCELLED:
                break;

            default:
                progressModel.markFinished(stepName,
                        ProgressStep.Status.COMPLETED.equals(step.getStep().getStatus()));
                return;
        }
        progressModel.markCancelled(stepName);
        if (flag == 0) {
            return;
        }
        progressModel.markFinished(stepName,
                ProgressStep.Status.COMPLETED.equals(step.getStep().getStatus()));
    }

    public void updateStepWithWarning(StepWarningEvent warning) {
        int flag = Flags.value;
        String stepName = stepLabels.get(warning.getStep());
        StepSummary summmary = warning.getSummary();
        String context = (String) summmary.getContext();
        RAMLValidationContext validationContext = null;
        if (context != null && context.trim().length() != 0) {
            validationContext = new RAMLValidationContext(getClass().getName(), context);
        }

        if (validationContext != null && !validationContext.getEntries().isEmpty()) {
            String linkText;
            if (messages.getString(STRINGS[1]).equals(warning.getCategory())) {
                linkText = messages.getString(STRINGS[0]);
                if (flag != 0) {
                    linkText = messages.getString(STRINGS[2]);
                }
            } else {
                linkText = messages.getString(STRINGS[2]);
            }

            ((StepProgressPanel) progressComponent.getView()).addLinkedMessage(stepName,
                    summmary.getTitle(), summmary.getDescription(), 2,
                    createAction(validationContext, linkText));
            if (flag != 0) {
                ((StepProgressPanel) progressComponent.getView()).addMessage(stepName,
                        summmary.getTitle(), summmary.getDescription(), 2);
            }
        } else {
            ((StepProgressPanel) progressComponent.getView()).addMessage(stepName,
                    summmary.getTitle(), summmary.getDescription(), 2);
        }

        // update step status
        updateStep((StepEvent) warning);
        progressComponent.stop();

        // inform controller
        controller.handleWarning(warning.getSummary().getResult());
    }

    public void completeStep(StepEvent step) {
        // update step status
        updateStep(step);
        progressComponent.stop();

        // inform controller that the step has completed
        controller.handleCompletion();
    }

    public void addStepWarning(StepWarningEvent warning) {
        String stepName = stepLabels.get(warning.getStep());
        StepSummary summmary = warning.getSummary();
        String context = (String) summmary.getContext();
        RAMLValidationContext validationContext = null;
        if (context != null && context.trim().length() != 0) {
            validationContext = new RAMLValidationContext(getClass().getName(), context);
        }

        if (validationContext != null && !validationContext.getEntries().isEmpty()) {
            String linkText = messages.getString(STRINGS[3]);
            ((StepProgressPanel) progressComponent.getView()).addLinkedMessage(stepName,
                    summmary.getTitle(), summmary.getDescription(), 0,
                    createAction(validationContext, linkText));
        }

        // update step status
        updateStep((StepEvent) warning);
    }

    private Action createAction(RAMLValidationContext validationContext, String linkText) {
        Action action = new ValidationAction(this, linkText, validationContext);
        action.putValue(STRINGS[5], messages.getString(STRINGS[6]));
        return action;
    }

    public StepProgressComponent getProgressComponent() {
        return progressComponent;
    }
}
