package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.widgets.progress.views.AbstractProgressUI;

/**
 * A page view that shows the step progress of a commissioning.
 */
public interface StepProgressView extends View {

    /**
     * Sets the panel that shows the steps.
     */
    public void setProgressPanel(AbstractProgressUI panel);

    /**
     * Shows or hides the progress components.
     */
    public void setProgressComponentsVisible(boolean visible);
}
