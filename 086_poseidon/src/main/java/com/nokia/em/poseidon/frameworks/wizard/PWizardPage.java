package com.nokia.em.poseidon.frameworks.wizard;

import java.awt.Component;
import java.util.List;

/**
 * A page of a wizard, held by a PWizardGroup of a PWizardModeling. The wizard's buttons follow
 * the page's state, and the navigation asks the page (doNext, doPrevious, ...) before it moves.
 */
public interface PWizardPage {

    String getId();

    String getName();

    String getDescription();

    int getIndex();

    PWizardModeling getModel();

    void setGroup(PWizardGroup group);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isInitialized();

    void setInitialized(boolean initialized);

    void resetToDefaults();

    /**
     * Each wizard button (Back, Next, Finish, Cancel) has an enabled and a visible query, and the
     * wizard's buttons follow these for this page.
     */
    boolean isBackEnabled();

    boolean isNextEnabled();

    /**
     * Turns the page's Next button on or off.
     */
    void setNextEnabled(boolean enabled);

    boolean isFinishEnabled();

    boolean isCancelEnabled();

    boolean isBackVisible();

    boolean isNextVisible();

    boolean isFinishVisible();

    boolean isCancelVisible();

    /**
     * These are the calls the navigation makes on the page before it moves.
     */
    boolean doActivate();

    boolean doNext();

    boolean doPrevious();

    boolean doCancel();

    boolean doFinish();

    void helpClicked();

    List getExtraButtons();

    Component getPageView();
}
