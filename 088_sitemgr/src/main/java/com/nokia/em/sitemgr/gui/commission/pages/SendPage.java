package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.services.commission.CommissionWizardPage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The commissioning wizard's page on which the parameters are sent to the base station; its Next
 * is enabled once sending has finished.
 */
public class SendPage extends CommissionWizardPage {

    /**
     * Copy-on-write, so listeners may be added while the list is being iterated; an iteration sees
     * the list as it was when it began. Adding a listener twice keeps both copies.
     */
    private final List<ParameterSendingActionListener> parameterSendingListeners =
            new CopyOnWriteArrayList<ParameterSendingActionListener>();

    public SendPage(String title, String description) {
        super(title, description);
    }

    public void addParameterSendingActionListener(ParameterSendingActionListener listener) {
        parameterSendingListeners.add(listener);
    }
}
