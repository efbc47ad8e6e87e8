package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionWizardPage;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The commissioning wizard (the site manager's commission controller): the wizard controller over the wizard model of a commissioning
 * session. The pages of the steps are made by {@link #createPage}; a page that asks the user
 * where to go moves the wizard with {@link #navigate(NavigationState)}.
 */
public class CommissionController extends PWizardController {

    /**
     * Where the wizard goes after a page asked the user.
     */
    public enum NavigationState {
        /** Stay on the page */
        RETURN,
        /** To the previous page */
        BACK,
        /** Leave the wizard */
        CANCEL
    }

    private final CommissionSession context;

    public CommissionController(String title, String description, CommissionSession context) {
        super(title, description, context);
        this.context = context;
        SwingUtilities.invokeLater(new StartTask(this));
    }

    /**
     * @return the commissioning session of the wizard
     */
    public CommissionSession getContext() {
        return context;
    }

    /**
     * Creates the page of a step.
     *
     * @param wizard the wizard the page belongs to
     * @param name name of the page
     * @param description description of the page
     * @return the page
     */
    protected PWizardPage createPage(PWizardController wizard, String name, String description) {
        return new CommissionWizardPage(name, description);
    }

    /**
     * Starts the commissioning session: the wizard shows its current page.
     */
    public void sendInitMessage() {
        context.fireActivateNotify();
        refreshPanel();
    }

    /**
     * Shows the current state of the session in the wizard.
     */
    public void refreshPanel() {
        modelUpdated(context);
    }

    /**
     * Refreshes the wizard later on the event thread.
     */
    public void reload() {
        SwingUtilities.invokeLater(new ReloadTask(this));
    }

    /**
     * Commissions the elements the user picked, in the session's mode.
     */
    public void processTargets(List<CommissionableElement> targets) {
        context.commission(targets, context.getMode(), null);
    }

    /**
     * Moves the wizard as the user chose.
     */
    public void navigate(NavigationState state) {
        switch (state) {
            case BACK:
                previousRequest();
                break;
            case CANCEL:
                cancelRequest();
                break;
            default:
                break;
        }
    }
}
