package com.nokia.em.bts.common.rf.view.action;

import java.awt.event.ActionEvent;

/**
 * Defines Visualize action with additional visualize() method that
 * is called when action is taken.
 */
public abstract class AbstractVisualizeAction extends AbstractLocalizableAction {

    /**
     * Constructor.
     * @param actionKey
     */
    public AbstractVisualizeAction(String actionKey) {
        super(actionKey);
        // Visualize actions start disabled; the owning view enables them once a selection allows
        // it.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        visualize();
    }

    /**
     * Makes sure that each visualize action defines
     * visualize() to take action when visualize button is pressed.
     */
    public abstract void visualize();
}
