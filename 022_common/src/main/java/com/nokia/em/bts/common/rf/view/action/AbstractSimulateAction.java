package com.nokia.em.bts.common.rf.view.action;

import java.awt.event.ActionEvent;

/**
 * Defines Simulate action with additional simulate() method
 * that is called when action is taken.
 */
public abstract class AbstractSimulateAction extends AbstractLocalizableAction {

    public AbstractSimulateAction(String i18nSubKey) {
        super(i18nSubKey);
        // Simulate actions start disabled and stay so until some caller enables them.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        simulate();
    }

    /**
     * Makes sure that each simulate action defines
     * simulate() to take action when simulate button is pressed.
     */
    public abstract void simulate();
}
