package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.view.RFMainView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * This class will handle changes regarding whether the view provider is shown on the screen or if another provider is
 * shown instead.
 */
public class RFViewProviderChangeHandler implements PropertyChangeListener {
    private RFMainView myMainView;
    private boolean isViewProviderShown;

    /**
     * Create a new handler listening for changes in the UI
     *
     * @param mainView the view which will be updated when changes are detected
     */
    public RFViewProviderChangeHandler(RFMainView mainView) {
        myMainView = mainView;

        // Registers this handler with the SemUI service at construction, so every handler created
        // keeps receiving UI property changes; nothing shown removes it.
        SemUI semService = PoseidonRuntime.getRuntime().getService(SemUI.class);
        semService.addPropertyChangeListener(this);
    }

    public boolean isViewProviderShown() {
        return isViewProviderShown;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Let's check that the change is caused by displaying the view provider
        if (evt.getPropertyName().equals("ActiveView")) {
            // Any other active view value, including null, counts as hidden.
            isViewProviderShown = "RFViewAction".equals(evt.getNewValue());
            // Runs on every ActiveView change, even when the shown state did not change, so the
            // popup may be reopened or closed repeatedly.
            triggerUpdate();
        }
    }

    private void triggerUpdate() {
        if (isViewProviderShown) {
            viewProviderIsShown();
        } else {
            viewProviderIsHidden();
        }
    }

    private void viewProviderIsShown() {
        // Schedule the following operations to the GUI thread, after the already queued events.

        SwingUtilities.invokeLater(() -> {
            myMainView.refreshTabUI();
            myMainView.openTabPopup();
            myMainView.requestFocus();
        });
    }

    private void viewProviderIsHidden() {
        // Same comment as in viewProviderIsShown

        SwingUtilities.invokeLater(() -> myMainView.closeTabPopup());
    }

}
