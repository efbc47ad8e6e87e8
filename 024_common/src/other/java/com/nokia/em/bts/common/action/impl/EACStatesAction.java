/*
 * Binds a status-information action to a StatusController. Each createTask call builds a fresh
 * controller and keeps it in a field, so onInterrupt can destroy the one most recently created.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.eac.controller.StatusController;

/**
 *  This class represents EAC states information action.
 */
public class EACStatesAction extends BTSAction<StatusController> {

    /** Operation controller */
    private StatusController controller;

    /**
     * Default constructor. 
     *
     */
    public EACStatesAction() {
        super(EACStatesAction.class, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected StatusController createTask() {
        // The field is overwritten on each call, so only the latest controller can still be
        // destroyed.
        controller = new StatusController();
        return controller;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onInterrupt() {
        // Covers an interrupt that arrives before any task was created, while the field is still
        // null.
        if (controller != null) {
            controller.destroy();
        }
    }
}
