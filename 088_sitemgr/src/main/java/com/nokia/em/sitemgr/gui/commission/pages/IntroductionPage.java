package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionWizardPage;

/**
 * First page of the commissioning wizard: tells what the commissioning of the chosen kind does.
 * Its view is made when the page is first shown.
 */
public class IntroductionPage extends CommissionWizardPage {

    private final CommissionSession context;

    /**
     * Volatile, so a thread other than the one running doNext() sees the current value.
     */
    private volatile boolean nextOngoing;

    public IntroductionPage(String title, String description, CommissionSession context) {
        super(title, description);
        this.context = context;
    }

    @Override
    public boolean doActivate() {
        // The view is made on the first activation and reused afterwards. Activation never
        // refuses.
        if (getView() == null) {
            setView(new IntroductionView(this));
        }
        return true;
    }

    /**
     * Going back from the first page is not possible.
     */
    @Override
    public boolean isBackEnabled() {
        return false;
    }

    /**
     * Moves on from the introduction; while it does, {@link #isNextOngoing()} answers true.
     */
    @Override
    public boolean doNext() {
        nextOngoing = true;
        try {
            return super.doNext();
        } finally {
            nextOngoing = false;
        }
    }

    /**
     * @return the commissioning session this page introduces
     */
    public CommissionSession getSession() {
        return context;
    }

    /**
     * @return true while the page is moving on to the next page
     */
    public boolean isNextOngoing() {
        return nextOngoing;
    }
}
