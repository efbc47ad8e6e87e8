package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;

/**
 * Superclass for all Actions invoked from rdn extension frame.
 * Basically handles invocation of <code>SetRndController</code> methods.
 */
public abstract class BaseAction {
    protected SetRndController controller;
    /** Shared switch read by the actions and flipped by the export action. */
    public static boolean toggle;

    public BaseAction(SetRndController ctrl) {
        controller = ctrl;
    }

    public abstract void perform();
}
