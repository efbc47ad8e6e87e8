package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionWizardPage;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;

import java.util.List;
import java.util.function.Function;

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

    /**
     * Kept with its session type so session calls such as commission and getMode need no cast. It
     * is the same object passed to the superclass constructor.
     */
    public CommissionController(String title, String description, CommissionSession context) {
        super(title, description, context);
        this.context = context;
        // The start is queued on the event thread instead of being run here, so it never runs
        // inside this constructor.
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
        // The session hears of the activation before the panel is refreshed, so the refresh shows
        // the state after activation.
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
        // RETURN falls to the default and leaves the wizard where it is. A null state throws
        // NullPointerException at the switch.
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

    /**
     * Goes forward in the wizard to the page whose name, as the given function tells it, is the
     * target name. With throughPages each page on the way is left as Next leaves it (a page that
     * refuses stops the way there) and each next page is activated; without it the target page
     * is made current and activated directly. Nothing happens when no later page has the name.
     * 
     * @param targetName the name of the page to go to
     * @param pageName gives the name a page is compared by
     * @param throughPages true to pass every page on the way as Next does
     */
    public void gotoRequest(final String targetName, final Function<PWizardPage, String> pageName,
            final boolean throughPages) {
        invokePageChange(new Runnable() {
            public void run() {
                // The search starts after the current page, so the current page is never the
                // target. It ends before anything moves, so a missing target changes nothing.
                PWizardPage page = myModel.getNextEnabledPage(getCurrentPage());
                while (page != null && !targetName.equals(pageName.apply(page))) {
                    page = myModel.getNextEnabledPage(page);
                }
                if (page == null) {
                    return;
                }
                if (throughPages) {
                    while (!targetName.equals(pageName.apply(getCurrentPage()))) {
                        PWizardPage curPage = getCurrentPage();
                        // A page that refuses Next stops the walk, and the pages already passed
                        // stay passed.
                        if (!curPage.doNext()) {
                            return;
                        }
                        PWizardPage nextPage = myModel.getNextEnabledPage(curPage);
                        // A null next page ends the walk without reaching the target.
                        if (nextPage == null || !changePage(curPage, nextPage)) {
                            return;
                        }
                    }
                } else {
                    // The result is not checked: if the target refuses activation, the old page
                    // stays current.
                    changePage(getCurrentPage(), page);
                }
            }
        });
    }

    /**
     * Makes the page current and activates it, as Next does.
     * 
     * @return false when the page refused the activation and the old page stays current
     */
    private boolean changePage(PWizardPage curPage, PWizardPage nextPage) {
        // The controller stops listening to the model while it switches the current page, so the
        // switch does not come back to it as a property change. It listens again before the
        // notifications below.
        myModel.removePropertyChangeListener(this);
        setCurrentPage(nextPage);
        boolean activated = nextPage.doActivate();
        if (!activated) {
            setCurrentPage(curPage);
        }
        myModel.addPropertyChangeListener(this);
        // The view update and the notifications run whether or not the activation succeeded. After
        // a refusal the old page is shown again.
        myView.showPage(getCurrentPage(), curPage);
        myModel.fireNextNotify();
        myModel.fireActivateNotify();
        return activated;
    }
}
